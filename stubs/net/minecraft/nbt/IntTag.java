// Stand-in for Minecraft's IntTag: a saved whole number (booleans are kept as 0 and 1).
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
}
