// Stand-in for Minecraft's RandomSource: a seeded random number source; nothing here draws from it.
package net.minecraft.util;

public final class RandomSource {
    private RandomSource() {
    }

    public static RandomSource create(long seed) { return new RandomSource(); }
}
