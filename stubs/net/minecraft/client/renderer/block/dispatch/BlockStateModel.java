// Stand-in for Minecraft's BlockStateModel: a baked block model, made of parts chosen per position.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockStateModel {
    void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
                      List<BlockStateModelPart> parts);

    @Nullable Material.Baked particleMaterial(BlockAndTintGetter level, BlockPos pos, BlockState state);
}
