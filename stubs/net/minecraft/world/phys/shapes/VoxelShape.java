// Stand-in for Minecraft's VoxelShape: a shape kept as a list of boxes in block units.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private static final double EPSILON = 1.0E-7;

    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<AABB> toAabbs() { return boxes; }

    /** The box around every part; an empty shape has none. */
    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for an empty shape");
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (AABB b : boxes) {
            minX = Math.min(minX, b.minX());
            minY = Math.min(minY, b.minY());
            minZ = Math.min(minZ, b.minZ());
            maxX = Math.max(maxX, b.maxX());
            maxY = Math.max(maxY, b.maxY());
            maxZ = Math.max(maxZ, b.maxZ());
        }
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * The parts lying on the block's face on that side, stretched through the whole block along
     * the face's axis, so only their extent across the face remains.
     */
    public VoxelShape getFaceShape(Direction side) {
        List<AABB> face = new ArrayList<>();
        boolean positive = side.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        for (AABB b : boxes) {
            AABB stretched = switch (side.getAxis()) {
                case X -> (positive ? b.maxX() >= 1 - EPSILON : b.minX() <= EPSILON) ? b.setMinX(0).setMaxX(1) : null;
                case Y -> (positive ? b.maxY() >= 1 - EPSILON : b.minY() <= EPSILON) ? b.setMinY(0).setMaxY(1) : null;
                case Z -> (positive ? b.maxZ() >= 1 - EPSILON : b.minZ() <= EPSILON) ? b.setMinZ(0).setMaxZ(1) : null;
            };
            if (stretched != null) face.add(stretched);
        }
        return new VoxelShape(face);
    }

    public VoxelShape move(double dx, double dy, double dz) {
        return new VoxelShape(boxes.stream().map(b -> b.move(dx, dy, dz)).toList());
    }
}
