// Stand-in for Minecraft's BakedQuad: four corners in block units, their packed atlas UVs, face, material, normal and colour.
package net.minecraft.client.resources.model.geometry;

import com.mojang.blaze3d.platform.Transparency;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.client.model.quad.BakedColors;

import org.joml.Vector3fc;

public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
                        long packedUV0, long packedUV1, long packedUV2, long packedUV3,
                        Direction direction, MaterialInfo materialInfo, Vector3fc bakedNormals, BakedColors bakedColors) {
    public Vector3fc position(int corner) {
        return switch (corner) {
            case 0 -> position0;
            case 1 -> position1;
            case 2 -> position2;
            case 3 -> position3;
            default -> throw new IndexOutOfBoundsException(corner);
        };
    }

    public long packedUV(int corner) {
        return switch (corner) {
            case 0 -> packedUV0;
            case 1 -> packedUV1;
            case 2 -> packedUV2;
            case 3 -> packedUV3;
            default -> throw new IndexOutOfBoundsException(corner);
        };
    }

    /** How a quad is drawn: its sprite, block pass, item pass, tint slot (-1 none), shading, light and occlusion. */
    public record MaterialInfo(TextureAtlasSprite sprite, Transparency layer, Transparency itemRenderType,
                               int tintIndex, boolean shade, int lightEmission, boolean ambientOcclusion) {
        /** Items draw the block pass, or translucent when the material forces it. */
        public static MaterialInfo of(Material.Baked material, Transparency layer, int tintIndex, boolean shade,
                                      int lightEmission, boolean ambientOcclusion) {
            return new MaterialInfo(material.sprite(), layer, material.forceTranslucent() ? Transparency.TRANSLUCENT : layer,
                tintIndex, shade, lightEmission, ambientOcclusion);
        }

        public boolean isTinted() {
            return tintIndex != -1;
        }
    }
}
