// Stand-in for Minecraft's RenderPipelines: the named pipelines used here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    /**
     * These are built from a name alone, unlike Minecraft's pipelines, which also set shaders and
     * blending.
     */
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");
    public static final RenderPipeline TRANSLUCENT_BLOCK = new RenderPipeline("translucent_block");
    public static final RenderPipeline ENTITY_TRANSLUCENT = new RenderPipeline("entity_translucent");

    private RenderPipelines() {}
}
