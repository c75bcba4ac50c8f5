/*
 * Gives single-item decorations one fixed outline and a horizontal FACING state. The constructor
 * adds shared properties and defaults FACING to north. Placement takes the parent's state and,
 * unless it is null, turns the block toward the placer, while rotate and mirror keep FACING in
 * step with structure transforms. The outline does not depend on facing, and every subclass passes
 * a box centred on the block with equal x and z extents.
 */
package com.jaltavo.thaumicdecoration.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A placeable block with one outline for every facing, turned toward the placer like the other
 * facing blocks. Shared by the single-item decorations.
 */
public abstract class FacingPlaceableBlock extends ThaumaturgePlaceableBlock {
    /**
     * Reuses the vanilla horizontal facing property, so only the four horizontal directions are
     * possible values.
     */
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    /**
     * Returned for every state and facing.
     */
    private final VoxelShape shape;

    protected FacingPlaceableBlock(BlockBehaviour.Properties properties, String thaumaturgeItem, VoxelShape shape) {
        // Sets a hardness of 0.3 and a blast resistance of 10. noOcclusion keeps neighbouring
        // faces drawn around the small model, and the block never conducts redstone.
        super(properties.strength(0.3f, 10).noOcclusion().isRedstoneConductor((bs, br, bp) -> false), thaumaturgeItem);
        this.shape = shape;
        // FACING already exists here because the Block constructor runs createBlockStateDefinition
        // before this line.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return shape;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling super first keeps any properties the parent adds alongside FACING.
        super.createBlockStateDefinition(builder);
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A null from the parent means placement is refused, and that null is passed through
        // unchanged.
        BlockState state = super.getStateForPlacement(context);
        // A player looking north places the block facing south, toward them.
        return state == null ? null : state.setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        // For example, a block facing north turned CLOCKWISE_90 ends up facing east.
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirrorIn) {
        // A mirror becomes a rotation that depends on the current facing. FRONT_BACK turns an
        // east-facing block 180 degrees to west but leaves a north-facing block as it is.
        return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
    }
}
