// Stand-in for Minecraft's DataComponentPatch: the data a stack carries beyond its item's defaults.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<DataComponentType<?>, Object> values) {
    public int size() { return values.size(); }
}
