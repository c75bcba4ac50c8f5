// Stand-in for Minecraft's Mirror: flipping across an axis, given as the turn it means for a facing.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** A half turn when the mirror flips this facing (north/south for LEFT_RIGHT, east/west for FRONT_BACK). */
    public Rotation getRotation(Direction direction) {
        Direction.Axis flipped = switch (this) {
            case NONE -> null;
            case LEFT_RIGHT -> Direction.Axis.Z;
            case FRONT_BACK -> Direction.Axis.X;
        };
        return direction.getAxis() == flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
