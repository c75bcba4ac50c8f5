// Stand-in for NeoForge's QuadTransforms: a quad moved by a transformation.
package net.neoforged.neoforge.client.model.quad;

import com.mojang.math.Transformation;

import net.minecraft.client.resources.model.geometry.BakedQuad;

import org.joml.Matrix3f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;

public final class QuadTransforms {
    private QuadTransforms() {
    }

    /** Corners moved and the normal turned by the transformation; face, UVs and material kept. */
    public static BakedQuad applyTransformation(BakedQuad quad, Transformation transformation) {
        Matrix4fc matrix = transformation.getMatrix();
        Vector3f normal = matrix.normal(new Matrix3f()).transform(new Vector3f(quad.bakedNormals())).normalize();
        return new BakedQuad(
            matrix.transformPosition(new Vector3f(quad.position0())), matrix.transformPosition(new Vector3f(quad.position1())),
            matrix.transformPosition(new Vector3f(quad.position2())), matrix.transformPosition(new Vector3f(quad.position3())),
            quad.packedUV0(), quad.packedUV1(), quad.packedUV2(), quad.packedUV3(),
            quad.direction(), quad.materialInfo(), normal, quad.bakedColors());
    }
}
