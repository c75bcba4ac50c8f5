// Stand-in for Thaumaturge's BlockEntityAlembic: holds essentia that empty phials take out.
package com.leclowndu93150.thaumaturge.content.essentia.smeltery;

import com.leclowndu93150.thaumaturge.content.essentia.EssentiaBlockEntity;
import com.leclowndu93150.thaumaturge.registry.TTBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityAlembic extends EssentiaBlockEntity {
    public BlockEntityAlembic(BlockPos pos, BlockState state) {
        super(TTBlocks.ALEMBIC_ENTITY.get(), pos, state);
    }
}
