// Stand-in for Minecraft's ChatFormatting: text colours, and stripping section-sign codes.
package net.minecraft;

import java.util.regex.Pattern;

import javax.annotation.Nullable;

public enum ChatFormatting {
    GRAY;

    private static final Pattern CODE = Pattern.compile("(?i)\u00a7[0-9a-fk-or]");

    @Nullable
    public static String stripFormatting(@Nullable String text) {
        return text == null ? null : CODE.matcher(text).replaceAll("");
    }
}
