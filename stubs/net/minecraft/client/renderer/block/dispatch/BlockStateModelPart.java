// Stand-in for Minecraft's BlockStateModelPart: quads by cull side (null: never culled).
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

public interface BlockStateModelPart {
    List<BakedQuad> getQuads(@Nullable Direction side);

    @Nullable Material.Baked particleMaterial();
}
