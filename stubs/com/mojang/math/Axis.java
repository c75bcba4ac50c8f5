// Stand-in for Mojang's Axis: turns about the positive x and y axes.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis XP = degrees -> new Quaternionf().rotationX((float) Math.toRadians(degrees));
    Axis YP = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));

    /** A right-hand turn about this axis. */
    Quaternionf rotationDegrees(float degrees);
}
