package com.jaltavo.thaumicdecoration.block;

import java.util.Collections;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Blocks you can stack by right-clicking with more of the same. */
public abstract class AdditiveBlock extends ThaumaturgePlaceableBlock {
    private final int maxCount;

    protected AdditiveBlock(BlockBehaviour.Properties properties, String thaumaturgeItem) {
        super(properties, thaumaturgeItem);

        // Largest value the count property allows: a range of 1 to 3 gives 3. countProperty() runs
        // during construction, so overrides must not depend on subclass instance fields.
        maxCount = Collections.max(countProperty().getPossibleValues());
    }

    protected abstract IntegerProperty countProperty();

    /** A box drawn for a north-facing block, turned to face {@code facing}. */
    protected static VoxelShape rotatedBox(
            Direction facing, double minX, double minY, double minZ, double maxX, double maxY, double maxZ
    ) {
        // Mirrors pixel coordinates as 16 - v. For example, SOUTH maps x 2..10 to 6..14. NORTH and
        // both vertical directions keep the box as drawn.
        return switch (facing) {
            case WEST -> box(minZ, minY, 16 - maxX, maxZ, maxY, 16 - minX);
            case SOUTH -> box(16 - maxX, minY, 16 - maxZ, 16 - minX, maxY, 16 - minZ);
            case EAST -> box(16 - maxZ, minY, minX, 16 - minZ, maxY, maxX);
            default -> box(minX, minY, minZ, maxX, maxY, maxZ);
        };
    }

    protected BlockState getStateForNewPlacement(BlockState state, BlockPlaceContext context) {
        return state;
    }

    public int getCount(BlockState state) {
        return state.getValue(countProperty());
    }

    /** Whether more pieces can be piled onto this state. */
    public boolean canStack(BlockState state) {
        return true;
    }

    public boolean canAddPiece(BlockState state, ItemStack stack) {
        // A piece joins only while the state allows piling and the count is below the maximum.
        return canStack(state) && getCount(state) < maxCount && isPiece(stack)
                // Only unmodified items join a pile.
                && stack.isComponentsPatchEmpty();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(countProperty());
    }

    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // && binds before ||: sneaking skips joining the pile and leaves the decision to super.
        return !context.isSecondaryUseActive() && canAddPiece(state, context.getItemInHand())
                || super.canBeReplaced(state, context);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        // Joining a pile keeps the block already there and raises its count, capped at the
        // maximum. getStateForNewPlacement is not applied, so facing and other properties stay as
        // they were.
        if (isSamePile(state)) return state.setValue(countProperty(), Math.min(maxCount, getCount(state) + 1));

        state = super.getStateForPlacement(context);
        // A null from super means placement is refused, and it is passed on unchanged.
        return state == null ? null : getStateForNewPlacement(state, context);
    }

    @Override
    protected InteractionResult useItemOn(
            ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit
    ) {
        // A full pile takes the click of another piece without doing anything.
        if (isPiece(stack) && canStack(state) && getCount(state) >= maxCount) return InteractionResult.CONSUME;

        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    /** Whether the state already at the placement spot is a pile this block adds to. */
    protected boolean isSamePile(BlockState state) {
        return state.is(this);
    }

    /** Picking up a piece shrinks the pile by one; the last piece leaves no state. */
    @Override
    protected BlockState stateAfterPickUp(BlockState state) {
        int count = getCount(state);
        return count > 1 ? state.setValue(countProperty(), count - 1) : null;
    }
}
