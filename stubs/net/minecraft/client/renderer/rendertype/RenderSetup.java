// Stand-in for Minecraft's RenderSetup: what a render type draws with; equal setups describe the same drawing.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record RenderSetup(RenderPipeline pipeline, boolean lightmap, Map<String, Identifier> textures, OutputTarget outputTarget) {
    public static Builder builder(RenderPipeline pipeline) {
        return new Builder(pipeline);
    }

    public static final class Builder {
        private final RenderPipeline pipeline;
        private boolean lightmap;
        private final Map<String, Identifier> textures = new LinkedHashMap<>();
        private OutputTarget outputTarget = OutputTarget.MAIN_TARGET;

        private Builder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public Builder useLightmap() {
            this.lightmap = true;
            return this;
        }

        /** The sampler is only asked for when drawing on a GPU, so it is not kept. */
        public Builder withTexture(String sampler, Identifier texture, Supplier<?> samplerSettings) {
            this.textures.put(sampler, texture);
            return this;
        }

        public Builder setOutputTarget(OutputTarget outputTarget) {
            this.outputTarget = outputTarget;
            return this;
        }

        public RenderSetup createRenderSetup() {
            return new RenderSetup(this.pipeline, this.lightmap, Map.copyOf(this.textures), this.outputTarget);
        }
    }
}
