package com.jaltavo.thaumicdecoration.block;

import com.jaltavo.thaumicdecoration.block.entity.KeptItemBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A placeable block that keeps the whole stack it was placed with, components and all, and gives
 * that stack back. Placement accepts stacks carrying data only for these blocks.
 */
public abstract class KeptItemBlock extends FacingPlaceableBlock implements EntityBlock {
    protected KeptItemBlock(BlockBehaviour.Properties properties, String thaumaturgeItem, VoxelShape shape) {
        super(properties, thaumaturgeItem, shape);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new KeptItemBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // One item of the stack is kept; the rest stays in the hand.
        if (level.getBlockEntity(pos) instanceof KeptItemBlockEntity kept) kept.setItem(stack.copyWithCount(1));
    }

    @Override
    protected ItemStack takenItem(LevelReader levelReader, BlockPos blockPos) {
        // A block without a kept stack gives the plain item.
        return levelReader.getBlockEntity(blockPos) instanceof KeptItemBlockEntity kept && !kept.getItem().isEmpty()
                ? kept.getItem().copy() : super.takenItem(levelReader, blockPos);
    }
}
