// Stand-in for Blaze3D's RenderSystem: only the sampler cache; the host has no GPU, so a sampler holds nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;

public final class RenderSystem {
    private static final SamplerCache SAMPLERS = new SamplerCache();

    private RenderSystem() {}

    public static SamplerCache getSamplerCache() {
        return SAMPLERS;
    }

    public static final class SamplerCache {
        public Sampler getSampler(AddressMode u, AddressMode v, FilterMode minify, FilterMode magnify, boolean mipmaps) {
            return new Sampler();
        }
    }

    public record Sampler() {}
}
