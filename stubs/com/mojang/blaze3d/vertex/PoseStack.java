// Stand-in for Blaze3D's PoseStack: a stack of model matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        this.poses.add(new Pose(new Matrix4f()));
    }

    public void pushPose() {
        this.poses.addLast(new Pose(new Matrix4f(this.last().pose())));
    }

    public void popPose() {
        this.poses.removeLast();
    }

    public Pose last() {
        return this.poses.getLast();
    }

    public void translate(double x, double y, double z) {
        this.last().pose().translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        this.last().pose().scale(x, y, z);
    }

    public void mulPose(Quaternionfc rotation) {
        this.last().pose().rotate(rotation);
    }

    /**
     * Holds only the position matrix; Minecraft's Pose also holds a normal matrix.
     */
    public record Pose(Matrix4f pose) {
    }
}
