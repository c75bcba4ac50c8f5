// Stand-in for Mojang's Quadrant: a quarter-turn count as model JSON writes it (0, 90, 180, 270 degrees).
package com.mojang.math;

import org.joml.Quaternionf;

public enum Quadrant {
    R0, R90, R180, R270;

    /** Any multiple of 90 degrees, wrapped into one turn. */
    public static Quadrant parseJson(int degrees) {
        if (degrees % 90 != 0) throw new IllegalArgumentException("Not a quarter turn: " + degrees);
        return values()[Math.floorMod(degrees / 90, 4)];
    }

    /**
     * The model turn for JSON x and y angles: x first, then y. JSON turns are clockwise seen from
     * the axis' positive end (y 90 takes north to east), so they are negative right-hand turns.
     */
    public static Quaternionf fromXYAngles(Quadrant x, Quadrant y) {
        float quarter = (float) Math.PI / 2;
        return new Quaternionf().rotateY(-y.ordinal() * quarter).rotateX(-x.ordinal() * quarter);
    }
}
