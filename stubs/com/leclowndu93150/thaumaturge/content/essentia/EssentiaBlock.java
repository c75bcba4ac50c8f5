// Stand-in for Thaumaturge's jar and alembic blocks: a block with an essentia-holding block entity.
package com.leclowndu93150.thaumaturge.content.essentia;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class EssentiaBlock extends Block implements EntityBlock {
    private final Supplier<? extends BlockEntityType<?>> type;

    public EssentiaBlock(Properties properties, Supplier<? extends BlockEntityType<?>> type) {
        super(properties);
        this.type = type;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return type.get().create(pos, state);
    }
}
