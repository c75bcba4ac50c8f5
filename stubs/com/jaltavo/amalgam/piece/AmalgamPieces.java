// Replacement for the Amalgam library's AmalgamPieces: piece loaders by kind.
package com.jaltavo.amalgam.piece;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;

public final class AmalgamPieces {
    private static final Map<Identifier, Loader> LOADERS = new ConcurrentHashMap<>();

    private AmalgamPieces() {}

    public static void register(Identifier kind, Loader loader) { LOADERS.put(kind, loader); }

    public static Set<Identifier> kinds() { return LOADERS.keySet(); }

    /** The piece a tag saved, or null when its kind is unknown or its loader refuses it. */
    @Nullable
    public static AmalgamPiece load(CompoundTag tag, HolderLookup.Provider registries) {
        Identifier kind = Identifier.tryParse(tag.getStringOr("Kind", ""));
        Loader loader = kind == null ? null : LOADERS.get(kind);
        return loader == null ? null : loader.load(tag, registries);
    }

    public interface Loader {
        @Nullable
        AmalgamPiece load(CompoundTag tag, HolderLookup.Provider registries);
    }
}
