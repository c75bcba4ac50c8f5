// Stand-in for Minecraft's SingleVariant: a block model of one part, the same everywhere.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public record SingleVariant(BlockStateModelPart part) implements BlockStateModel {
    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
                             List<BlockStateModelPart> parts) {
        parts.add(part);
    }

    @Override
    public @Nullable Material.Baked particleMaterial(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        return part.particleMaterial();
    }
}
