// Stand-in for Minecraft's NbtOps: codecs reading and writing saved tags.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override
    public Tag createString(String value) { return StringTag.valueOf(value); }

    @Override
    public Tag createInt(int value) { return new IntTag(value); }

    @Override
    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override
    public Optional<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
    }

    @Override
    public Optional<Number> getNumberValue(Tag input) {
        // Only an int tag gives a number; the game's NbtOps reads every numeric tag.
        return input instanceof IntTag i ? Optional.of(i.value()) : Optional.empty();
    }

    @Override
    public Optional<List<Tag>> getList(Tag input) {
        if (!(input instanceof ListTag list)) return Optional.empty();
        List<Tag> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) out.add(list.get(i));
        return Optional.of(out);
    }

    @Override
    public Optional<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag compound)) return Optional.empty();
        Map<String, Tag> out = new LinkedHashMap<>();
        for (String key : compound.keySet()) out.put(key, compound.get(key));
        return Optional.of(out);
    }
}
