// Stand-in for Mojang's Transformation: an affine transform (translate, turn, scale, turn) as one matrix.
package com.mojang.math;

import javax.annotation.Nullable;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionfc;
import org.joml.Vector3fc;

public final class Transformation {
    public static final Transformation IDENTITY = new Transformation(new Matrix4f());

    private final Matrix4f matrix;

    private Transformation(Matrix4f matrix) {
        this.matrix = matrix;
    }

    /** The matrix translation * leftRotation * scale * rightRotation: a point is turned, scaled, turned and moved. Null parts are left out. */
    public Transformation(@Nullable Vector3fc translation, @Nullable Quaternionfc leftRotation,
                          @Nullable Vector3fc scale, @Nullable Quaternionfc rightRotation) {
        this(new Matrix4f());
        if (translation != null) matrix.translate(translation);
        if (leftRotation != null) matrix.rotate(leftRotation);
        if (scale != null) matrix.scale(scale);
        if (rightRotation != null) matrix.rotate(rightRotation);
    }

    public Matrix4fc getMatrix() {
        return matrix;
    }

    /** This transform acting about the block centre (0.5, 0.5, 0.5) instead of the corner. */
    public Transformation blockCenterToCorner() {
        return new Transformation(new Matrix4f().translation(0.5F, 0.5F, 0.5F).mul(matrix).translate(-0.5F, -0.5F, -0.5F));
    }
}
