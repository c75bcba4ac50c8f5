// Replacement for the Amalgam library's Spots: where a click aims inside the space it faces.
package com.jaltavo.amalgam.piece;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class Spots {
    private static final double NUDGE = 1.0E-4;

    private Spots() {}

    /** The click point nudged off the clicked face, into the space in front of it. */
    public static Vec3 aimPoint(Vec3 click, Direction face) {
        return click.add(face.getStepX() * NUDGE, face.getStepY() * NUDGE, face.getStepZ() * NUDGE);
    }
}
