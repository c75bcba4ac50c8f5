// Stand-in for Minecraft's DataComponents: the game's own item data kinds used here.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;


public final class DataComponents {
    public static final DataComponentType<Integer> DAMAGE = DataComponentType.<Integer>builder().persistent(Codec.INT).build();

    private DataComponents() {}
}
