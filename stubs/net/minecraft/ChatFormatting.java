// Stand-in for Minecraft's ChatFormatting: text colours and their section-sign codes.
package net.minecraft;

import java.util.regex.Pattern;

import javax.annotation.Nullable;

public enum ChatFormatting {
    GRAY('7');

    private static final Pattern CODE = Pattern.compile("(?i)\u00a7[0-9a-fk-or]");

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() { return "\u00a7" + code; }

    @Nullable
    public static String stripFormatting(@Nullable String text) {
        return text == null ? null : CODE.matcher(text).replaceAll("");
    }
}
