// Stand-in for Minecraft's Style: how a text is coloured.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public record Style(@Nullable ChatFormatting getColor) {
    public static final Style EMPTY = new Style(null);
}
