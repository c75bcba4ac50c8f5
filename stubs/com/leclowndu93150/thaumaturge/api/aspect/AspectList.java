// Stand-in for Thaumaturge's aspect list: amounts of aspects, saved as {aspect id: amount}.
package com.leclowndu93150.thaumaturge.api.aspect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record AspectList(List<Entry> entries) {
    public static final AspectList EMPTY = new AspectList(List.of());

    /** Unregistered or unknown aspects fail to save or load. */
    public static final Codec<AspectList> CODEC = new Codec<>() {
        @Override
        public <T> T encode(DynamicOps<T> ops, AspectList list) {
            Map<String, T> map = new LinkedHashMap<>();
            for (Entry entry : list.entries) {
                ResourceKey<IAspect> key = entry.aspect().unwrapKey().orElseThrow(() -> new IllegalArgumentException("Unregistered aspect"));
                map.put(key.identifier().toString(), ops.createInt(entry.amount()));
            }
            return ops.createMap(map);
        }

        @Override
        public <T> AspectList decode(DynamicOps<T> ops, T input) {
            List<Entry> entries = new ArrayList<>();
            ops.getMap(input).orElseThrow(() -> new IllegalArgumentException("Not aspects: " + input)).forEach((id, amount) -> {
                ResourceKey<IAspect> key = ResourceKey.create(IAspect.REGISTRY_KEY, Identifier.parse(id));
                Holder<IAspect> aspect = BuiltInRegistries.registry(IAspect.REGISTRY_KEY).get(key)
                        .orElseThrow(() -> new IllegalArgumentException("Unknown aspect " + id));
                entries.add(new Entry(aspect, Codec.INT.decode(ops, amount)));
            });
            return new AspectList(List.copyOf(entries));
        }
    };

    public static AspectList of(Holder<IAspect> aspect, int amount) { return new AspectList(List.of(new Entry(aspect, amount))); }

    public int size() { return entries.size(); }

    public record Entry(Holder<IAspect> aspect, int amount) {
    }
}
