// Stand-in for Minecraft's FormattedCharSequence: a run of plain characters, readable back as its text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
    public static final FormattedCharSequence EMPTY = new FormattedCharSequence("");
}
