/*
 * Loads OBJ models through NeoForge's ObjLoader and rewrites the baked result quad by quad. For
 * each quad it finds the rectangle of its sprite that its UVs cover and asks the sprite contents
 * what transparency that rectangle has. It then rebuilds the quad with a material of that layer,
 * keeping tint, shading, light emission and ambient occlusion. Culled faces stay on their sides
 * and unculled ones stay unculled; positions, UVs, normals and colours are copied unchanged.
 */
package com.jaltavo.thaumicdecoration.client;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.Transparency;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.geometry.UnbakedGeometry;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.model.DelegateUnbakedModel;
import net.neoforged.neoforge.client.model.ExtendedUnbakedGeometry;
import net.neoforged.neoforge.client.model.UnbakedModelLoader;
import net.neoforged.neoforge.client.model.obj.ObjLoader;

/**
 * Model loader wrapping NeoForge's OBJ loader: each baked quad gets the
 * transparency its own region of the texture needs, instead of one for the
 * whole model.
 */
final class ObjFaceLayers implements UnbakedModelLoader<UnbakedModel> {
    static final Identifier ID = Identifier.fromNamespaceAndPath("thaumic_decoration", "obj");

    /** Inset of the sampled texture region, in texels. */
    private static final float EPSILON = 0.01F;

    @Override
    public UnbakedModel read(JsonObject json, JsonDeserializationContext context) {
        // Parsing is left to ObjLoader; the wrapper only replaces how the geometry bakes.
        return new DelegateUnbakedModel(ObjLoader.INSTANCE.read(json, context)) {
            @Override
            public UnbakedGeometry geometry() {
                ExtendedUnbakedGeometry obj = (ExtendedUnbakedGeometry) super.geometry();
                // The returned geometry bakes the OBJ with the same arguments, then passes the
                // quads through layered.
                return (ExtendedUnbakedGeometry) (textures, baker, state, modelName, properties) -> layered(obj.bake(
                    textures, baker, state, modelName, properties));
            }
        };
    }

    private static QuadCollection layered(QuadCollection quads) {
        QuadCollection.Builder all = new QuadCollection.Builder();
        for (BakedQuad quad : quads.getQuads(null)) all.addUnculledFace(layered(quad));
        for (Direction side : Direction.values()) {
            for (BakedQuad quad : quads.getQuads(side)) all.addCulledFace(side, layered(quad));
        }
        return all.build();
    }

    private static BakedQuad layered(BakedQuad quad) {
        BakedQuad.MaterialInfo info = quad.materialInfo();
        TextureAtlasSprite sprite = info.sprite();

        // Min starts at 1 and max at 0, so the first corner sets both bounds.
        float minU = 1, maxU = 0, minV = 1, maxV = 0;
        for (int i = 0; i < 4; i++) {
            // Converts atlas UVs to 0–1 within the sprite: with U0 0.5 and U1 0.75, an atlas u of
            // 0.625 becomes 0.5.
            float u = (UVPair.unpackU(quad.packedUV(i)) - sprite.getU0()) / (sprite.getU1() - sprite.getU0());
            float v = (UVPair.unpackV(quad.packedUV(i)) - sprite.getV0()) / (sprite.getV1() - sprite.getV0());
            minU = Math.min(minU, u);
            maxU = Math.max(maxU, u);
            minV = Math.min(minV, v);
            maxV = Math.max(maxV, v);
        }
        // Shrink the sampled box slightly so texels just outside it don't count.
        float du = EPSILON / sprite.contents().width();
        float dv = EPSILON / sprite.contents().height();
        Transparency layer = sprite.contents().computeTransparency(minU + du, minV + dv, maxU - du, maxV - dv);

        // The material wraps the same sprite, so texture lookups are unchanged; only the layer
        // differs from the original.
        BakedQuad.MaterialInfo layered = BakedQuad.MaterialInfo.of(new Material.Baked(sprite, false), layer,
            info.tintIndex(), info.shade(), info.lightEmission(), info.ambientOcclusion());
        return new BakedQuad(quad.position0(), quad.position1(), quad.position2(), quad.position3(),
            quad.packedUV0(), quad.packedUV1(), quad.packedUV2(), quad.packedUV3(),
            quad.direction(), layered, quad.bakedNormals(), quad.bakedColors());
    }
}
