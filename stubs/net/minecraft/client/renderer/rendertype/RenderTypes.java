// Stand-in for Minecraft's RenderTypes: the entity translucent type, equal for equal textures.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {}

    public static RenderType entityTranslucent(Identifier texture) {
        return RenderType.create("entity_translucent", RenderSetup.builder(RenderPipelines.ENTITY_TRANSLUCENT)
            .useLightmap().withTexture("Sampler0", texture, () -> null).createRenderSetup());
    }
}
