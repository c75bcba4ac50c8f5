// Stand-in for Minecraft's DataComponentMap: item data by kind.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A record over a plain map; the game's DataComponentMap is an interface.
 */
public record DataComponentMap(Map<DataComponentType<?>, Object> values) {
    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            values.put(type, value);
            return this;
        }

        public DataComponentMap build() { return new DataComponentMap(Map.copyOf(values)); }
    }
}
