// Stand-in for Minecraft's Material: only its baked form, a sprite and whether items force it translucent.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public final class Material {
    private Material() {
    }

    public record Baked(TextureAtlasSprite sprite, boolean forceTranslucent) {
    }
}
