// Stand-in for Minecraft's SpriteContents: a texture's size and ARGB texels.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.Transparency;

/** Texels are ARGB, row by row from the top. */
public record SpriteContents(int width, int height, int[] pixels) {
    /** What the texels touched by a region (sprite-relative, 0..1) need: solid, cutout or translucent. */
    public Transparency computeTransparency(float minU, float minV, float maxU, float maxV) {
        int x0 = Math.clamp((long) Math.floor(minU * width), 0, width - 1);
        int x1 = Math.clamp((long) Math.ceil(maxU * width) - 1, x0, width - 1);
        int y0 = Math.clamp((long) Math.floor(minV * height), 0, height - 1);
        int y1 = Math.clamp((long) Math.ceil(maxV * height) - 1, y0, height - 1);
        Transparency found = Transparency.SOLID;
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                int alpha = pixels[y * width + x] >>> 24;
                if (alpha != 0 && alpha != 255) return Transparency.TRANSLUCENT;
                if (alpha == 0) found = Transparency.CUTOUT;
            }
        }
        return found;
    }
}
