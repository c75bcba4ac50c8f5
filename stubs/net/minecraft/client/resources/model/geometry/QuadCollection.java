// Stand-in for Minecraft's QuadCollection: baked quads, unculled and by cull side.
package net.minecraft.client.resources.model.geometry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;

public final class QuadCollection {
    private final List<BakedQuad> unculled;
    private final Map<Direction, List<BakedQuad>> culled;
    private final List<BakedQuad> all;

    private QuadCollection(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled, List<BakedQuad> all) {
        this.unculled = unculled;
        this.culled = culled;
        this.all = all;
    }

    /** The quads culled by that side, or the unculled ones for null. */
    public List<BakedQuad> getQuads(@Nullable Direction side) {
        return side == null ? unculled : culled.getOrDefault(side, List.of());
    }

    /** Every quad, in the order added. */
    public List<BakedQuad> getAll() {
        return all;
    }

    public static final class Builder {
        private final List<BakedQuad> unculled = new ArrayList<>();
        private final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
        private final List<BakedQuad> all = new ArrayList<>();

        public Builder addUnculledFace(BakedQuad quad) {
            unculled.add(quad);
            all.add(quad);
            return this;
        }

        public Builder addCulledFace(Direction side, BakedQuad quad) {
            culled.computeIfAbsent(side, key -> new ArrayList<>()).add(quad);
            all.add(quad);
            return this;
        }

        public QuadCollection build() {
            Map<Direction, List<BakedQuad>> sides = new EnumMap<>(Direction.class);
            culled.forEach((side, quads) -> sides.put(side, List.copyOf(quads)));
            return new QuadCollection(List.copyOf(unculled), sides, List.copyOf(all));
        }
    }
}
