// Stand-in for Minecraft's Shapes: building and joining box-list shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = create(new AABB(0, 0, 0, 1, 1, 1));

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape create(AABB box) { return new VoxelShape(List.of(box)); }

    /**
     * Swapped bounds are quietly sorted by AABB here; Minecraft's Shapes.box throws when any min
     * exceeds its max.
     */
    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return create(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        List<AABB> all = new ArrayList<>(first.toAabbs());
        for (VoxelShape other : others) all.addAll(other.toAabbs());
        return new VoxelShape(all);
    }

    public static boolean joinIsNotEmpty(VoxelShape a, VoxelShape b, BooleanOp op) {
        return switch (op) {
            case AND -> a.toAabbs().stream().anyMatch(x -> b.toAabbs().stream().anyMatch(x::intersects));
        };
    }
}
