// Stand-in for Minecraft's DataComponentType: a kind of data an item stack can carry.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import javax.annotation.Nullable;

import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
    @Nullable
    private final Codec<T> codec;

    private DataComponentType(@Nullable Codec<T> codec) {
        this.codec = codec;
    }

    public static <T> Builder<T> builder() { return new Builder<>(); }

    /** How it is saved; null for data that isn't saved. */
    @Nullable
    public Codec<T> codec() { return codec; }

    public static final class Builder<T> {
        private Codec<T> codec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /** Stacks never travel over this host's network, so the form is not kept. */
        public Builder<T> networkSynchronized(StreamCodec<?, T> streamCodec) {
            return this;
        }

        public DataComponentType<T> build() { return new DataComponentType<>(codec); }
    }
}
