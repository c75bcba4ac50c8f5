/*
 * Defines a small bucket-shaped decorative block turned to one of four horizontal directions. Its
 * outline is a union of pixel boxes computed once per state into a table that getShape reads.
 * Placement points it at the player, and rotate and mirror change FACING so the pieces follow.
 */
package com.jaltavo.thaumicdecoration.block;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BucketOfLivingDeathBlock extends Block {

    // **************************************** Proprietes ****************************************
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    
    /**
     * This is computed during construction, after the parent constructor has registered FACING, so
     * later lookups are only a table read.
     */
    private final Function<BlockState, VoxelShape> shapes = makeShapes();

    // **************************************** Constructeur et Fonctions ****************************************
    public BucketOfLivingDeathBlock(BlockBehaviour.Properties properties) {
        // Metal sounds, break time 0.3 and explosion resistance 10. noOcclusion keeps surrounding
        // faces drawn, and the block never conducts redstone.
        super(properties.sound(SoundType.METAL)
                        .strength(0.3F, 10.0F)
                        .noOcclusion()
                        .isRedstoneConductor((bs, br, bp) -> false));

        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH));
    }

    private Function<BlockState, VoxelShape> makeShapes() {
        return this.getShapeForEachState(blockState -> {
            // Every branch shares the 6 by 6 foot at y 0 to 2, the 7 by 7 body from 4.5 to 11.5 up
            // to y 7, and a one-pixel rim ring at y 7 to 8. Only the last two small boxes move
            // with FACING.
            return switch (blockState.getValue(FACING)) {
                // For NORTH the larger small piece spans x and z 8.5 to 10.5 and y 6.5 to 8.5,
                // rising half a pixel above the rim.
                case NORTH -> Shapes.or(box(5, 0, 5, 11, 2, 11), box(4.5, 2, 4.5, 11.5, 7, 11.5),
                                       box(10.5, 7, 4.5, 11.5, 8, 11.5),
                                       box(4.5, 7, 4.5, 5.5, 8, 11.5), box(5.5, 7, 4.5, 10.5, 8, 5.5), box(5.5, 7, 10.5, 10.5, 8, 11.5),
                                       box(8.5, 6.5, 8.5, 10.5, 8.5, 10.5), box(6, 6.5, 6.5, 7, 7.5, 7.5));

                case EAST -> Shapes.or(box(5, 0, 5, 11, 2, 11), box(4.5, 2, 4.5, 11.5, 7, 11.5),
                                       box(4.5, 7, 4.5, 11.5, 8, 5.5),
                                       box(4.5, 7, 10.5, 11.5, 8, 11.5), box(10.5, 7, 5.5, 11.5, 8, 10.5), box(4.5, 7, 5.5, 5.5, 8, 10.5),
                                       box(5.5, 6.5, 8.5, 7.5, 8.5, 10.5), box(8.5, 6.5, 6, 9.5, 7.5, 7));

                case WEST -> Shapes.or(box(5, 0, 5, 11, 2, 11), box(4.5, 2, 4.5, 11.5, 7, 11.5),
                                       box(4.5, 7, 10.5, 11.5, 8, 11.5),
                                       box(4.5, 7, 4.5, 11.5, 8, 5.5), box(4.5, 7, 5.5, 5.5, 8, 10.5), box(10.5, 7, 5.5, 11.5, 8, 10.5),
                                       box(8.5, 6.5, 5.5, 10.5, 8.5, 7.5), box(6.5, 6.5, 9, 7.5, 7.5, 10));

                // The default branch serves SOUTH and is NORTH turned 180 degrees: each x becomes
                // 16 minus x, and likewise z, so 8.5 to 10.5 becomes 5.5 to 7.5.
                default -> Shapes.or(box(5, 0, 5, 11, 2, 11), box(4.5, 2, 4.5, 11.5, 7, 11.5),
                                       box(4.5, 7, 4.5, 5.5, 8, 11.5),
                                       box(5.5, 7, 10.5, 10.5, 8, 11.5), box(5.5, 7, 4.5, 10.5, 8, 5.5), box(10.5, 7, 4.5, 11.5, 8, 11.5),
                                       box(5.5, 6.5, 5.5, 7.5, 8.5, 7.5), box(9, 6.5, 8.5, 10, 7.5, 9.5));
            };
        });
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Empeche le joueur de traverser le bloc
        return this.shapes.apply(state);
    }

    @Override
    public VoxelShape getVisualShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Forme visuelle vide
        return Shapes.empty();
    }

    // **************************************** Configuration et Rotation ****************************************
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // FACING must be registered so the default state and placement can set it.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A null from the parent is passed on, which refuses placement.
        BlockState state = super.getStateForPlacement(context);
        if (state == null)
            return null;

        // The front faces the player: looking east places the bucket with FACING west.
        return state.setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        // CLOCKWISE_180 turns NORTH into SOUTH, which selects the other table entry.
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirrorIn) {
        return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
    }
}
