// Stand-in for Minecraft's Direction: the six block faces, their axes and turns.
package net.minecraft.core;

import javax.annotation.Nullable;

import net.minecraft.util.StringRepresentable;

import org.joml.Matrix4fc;
import org.joml.Vector3f;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getStepX() { return x; }

    public int getStepY() { return y; }

    public int getStepZ() { return z; }

    public Axis getAxis() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }

    public AxisDirection getAxisDirection() { return x + y + z > 0 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE; }

    public Direction getOpposite() { return fromStep(-x, -y, -z); }

    /** Turned a quarter clockwise seen from above; vertical directions have no such turn. */
    public Direction getClockWise() {
        if (y != 0) throw new IllegalStateException("No clockwise turn of " + this);
        return fromStep(-z, 0, x);
    }

    public Direction getCounterClockWise() {
        if (y != 0) throw new IllegalStateException("No counter-clockwise turn of " + this);
        return fromStep(z, 0, -x);
    }

    /** Degrees of yaw: south 0, west 90, north 180, east 270. */
    public float toYRot() {
        return switch (this) {
            case SOUTH -> 0;
            case WEST -> 90;
            case NORTH -> 180;
            case EAST -> 270;
            // Up and down give 0 here, where Minecraft gives 270 for vertical directions.
            default -> 0;
        };
    }

    public static Direction fromYRot(double yRot) {
        int quarter = Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4);
        return new Direction[]{SOUTH, WEST, NORTH, EAST}[quarter];
    }

    public Vector3f getUnitVec3f() { return new Vector3f(x, y, z); }

    /** The direction nearest to this one once turned by the matrix. */
    public static Direction rotate(Matrix4fc matrix, Direction direction) {
        Vector3f turned = matrix.transformDirection(direction.getUnitVec3f());
        Direction best = direction;
        float most = -Float.MAX_VALUE;
        for (Direction each : values()) {
            float dot = turned.dot(each.x, each.y, each.z);
            if (dot > most) {
                most = dot;
                best = each;
            }
        }
        return best;
    }

    private static Direction fromStep(int x, int y, int z) {
        for (Direction each : values()) if (each.x == x && each.y == y && each.z == z) return each;
        throw new IllegalArgumentException();
    }

    @Override
    public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }

    @Nullable
    public static Direction byName(String name) {
        for (Direction each : values()) if (each.getSerializedName().equals(name)) return each;
        return null;
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public double choose(double x, double y, double z) {
            return switch (this) {
                case X -> x;
                case Y -> y;
                case Z -> z;
            };
        }

        @Override
        public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }

        @Nullable
        public static Axis byName(String name) {
            for (Axis each : values()) if (each.getSerializedName().equals(name)) return each;
            return null;
        }
    }

    public enum AxisDirection {
        POSITIVE, NEGATIVE
    }
}
