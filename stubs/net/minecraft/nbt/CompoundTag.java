// Stand-in for Minecraft's CompoundTag: saved values by name.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void put(String key, Tag tag) { tags.put(key, tag); }

    public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }

    public void putInt(String key, int value) { put(key, new IntTag(value)); }

    /**
     * The game saves a boolean as a byte tag; here it becomes an int tag.
     */
    public void putBoolean(String key, boolean value) { put(key, new IntTag(value ? 1 : 0)); }

    public Tag get(String key) { return tags.get(key); }

    public Set<String> keySet() { return tags.keySet(); }

    public Optional<String> getString(String key) {
        return tags.get(key) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
    }

    public String getStringOr(String key, String fallback) { return getString(key).orElse(fallback); }

    /**
     * Only an int tag counts here; the game reads any numeric tag.
     */
    public int getIntOr(String key, int fallback) { return tags.get(key) instanceof IntTag i ? i.value() : fallback; }

    public boolean getBooleanOr(String key, boolean fallback) {
        return tags.get(key) instanceof IntTag i ? i.value() != 0 : fallback;
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    public ListTag getListOrEmpty(String key) { return tags.get(key) instanceof ListTag l ? l : new ListTag(); }

    public <T> void store(String key, Codec<T> codec, DynamicOps<Tag> ops, T value) { put(key, codec.encode(ops, value)); }

    /** Empty when the key is missing or its value can't be read. */
    public <T> Optional<T> read(String key, Codec<T> codec, DynamicOps<Tag> ops) {
        Tag tag = tags.get(key);
        if (tag == null) return Optional.empty();
        try {
            return Optional.of(codec.decode(ops, tag));
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }
}
