// Stand-in for Blaze3D's VertexConsumer: records the vertices and baked quads put into a buffer, already posed.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();
    public final List<Quad> quads = new ArrayList<>();

    /** Starts a vertex at the position moved by the pose; the colour and light setters fill in the last vertex. */
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        this.vertices.add(new Vertex(pose.pose().transformPosition(x, y, z, new Vector3f())));
        return this;
    }

    public VertexConsumer setColor(int argb) {
        this.vertices.getLast().color = argb;
        return this;
    }

    public VertexConsumer setUv(float u, float v) { return this; }

    public VertexConsumer setOverlay(int overlay) { return this; }

    public VertexConsumer setLight(int packedLight) {
        this.vertices.getLast().light = packedLight;
        return this;
    }

    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }

    public void putBakedQuad(PoseStack.Pose pose, BakedQuad quad, int packedLight) {
        this.quads.add(new Quad(new Matrix4f(pose.pose()), quad));
    }

    public static final class Vertex {
        public final Vector3f position;
        public int color;
        public int light;

        Vertex(Vector3f position) {
            this.position = position;
        }
    }

    /** A baked quad put in with the pose it is drawn under. */
    public record Quad(Matrix4f pose, BakedQuad quad) {}
}
