/*
 * Defines a small decorative block that points in one of four horizontal directions, gives off
 * light and has a detailed outline built from pixel boxes. The shape table is computed once from
 * every state, and getShape only looks the current state up in it. Placement turns the block
 * toward the player, and rotate and mirror keep FACING consistent when structures are transformed.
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

public class AggressionModuleBlock extends Block {

    // **************************************** Proprietes ****************************************
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    
    /**
     * This initialiser runs after the Block constructor has built the state definition, so every
     * FACING value already exists when the table is filled. Later lookups do no geometry work.
     */
    private final Function<BlockState, VoxelShape> shapes = makeShapes();

    // **************************************** Constructeur et Fonctions ****************************************
    public AggressionModuleBlock(BlockBehaviour.Properties properties) {
        // Break time is 0.3 and explosion resistance is 10. The light level is 8 for every state.
        // noOcclusion keeps neighbouring faces from being culled against this partial block, and
        // it never conducts redstone.
        super(properties.sound(SoundType.COPPER)
                        .strength(0.3F, 10.0F)
                        .lightLevel((s) -> 8) // Luminosite de 8 (Lumiere douce)
                        .noOcclusion()
                        .isRedstoneConductor((bs, br, bp) -> false));

        // **************************************** Etat Par Defaut ****************************************
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH));
    }

    private Function<BlockState, VoxelShape> makeShapes() {
        // Box coordinates are in sixteenths of a block, so box(3, 0, 3, 13, 3, 13) is a 10 by 10
        // pixel base three pixels high, spanning 0.1875 to 0.8125 horizontally. Shapes.or merges
        // the pieces into one shape per state.
        return this.getShapeForEachState(blockState -> {
            return switch (blockState.getValue(FACING)) {
                // The NORTH and default branches hold the same boxes in a different order, so
                // north and south give one shape. EAST is this set with x and z swapped, for
                // example box(2, 6, 7, 7, 8, 9) becomes box(7, 6, 2, 9, 8, 7).
                case NORTH -> Shapes.or(box(3, 0, 3, 13, 3, 13), box(4, 3, 4, 12, 11, 12),
                                       box(2, 6, 7, 7, 8, 9), box(9, 6, 7, 14, 8, 9),
                                       box(3, 5, 6, 4, 9, 10), box(12, 5, 6, 13, 9, 10),
                                       box(2, 3, 7, 4, 4, 9), box(12, 3, 7, 14, 4, 9),
                                       box(2, 4, 7, 3, 6, 9), box(13, 4, 7, 14, 6, 9),
                                       box(4.1, 3.1, 4.1, 11.9, 10.9, 11.9));

                case EAST -> Shapes.or(box(3, 0, 3, 13, 3, 13), box(4, 3, 4, 12, 11, 12),
                                       box(7, 6, 2, 9, 8, 7), box(7, 6, 9, 9, 8, 14),
                                       box(6, 5, 3, 10, 9, 4), box(6, 5, 12, 10, 9, 13),
                                       box(7, 3, 2, 9, 4, 4), box(7, 3, 12, 9, 4, 14),
                                       box(7, 4, 2, 9, 6, 3), box(7, 4, 13, 9, 6, 14),
                                       box(4.1, 3.1, 4.1, 11.9, 10.9, 11.9));

                // These are the EAST boxes listed in another order, so the shape depends only on
                // the axis FACING lies on.
                case WEST -> Shapes.or(box(3, 0, 3, 13, 3, 13), box(4, 3, 4, 12, 11, 12),
                                       box(7, 6, 9, 9, 8, 14), box(7, 6, 2, 9, 8, 7),
                                       box(6, 5, 12, 10, 9, 13), box(6, 5, 3, 10, 9, 4),
                                       box(7, 3, 12, 9, 4, 14), box(7, 3, 2, 9, 4, 4),
                                       box(7, 4, 13, 9, 6, 14), box(7, 4, 2, 9, 6, 3),
                                       box(4.1, 3.1, 4.1, 11.9, 10.9, 11.9));

                // FACING only takes horizontal values, so this branch serves SOUTH.
                default -> Shapes.or(box(3, 0, 3, 13, 3, 13), box(4, 3, 4, 12, 11, 12),
                                       box(9, 6, 7, 14, 8, 9), box(2, 6, 7, 7, 8, 9),
                                       box(12, 5, 6, 13, 9, 10), box(3, 5, 6, 4, 9, 10),
                                       box(12, 3, 7, 14, 4, 9), box(2, 3, 7, 4, 4, 9),
                                       box(13, 4, 7, 14, 6, 9), box(2, 4, 7, 3, 6, 9),
                                       box(4.1, 3.1, 4.1, 11.9, 10.9, 11.9));
            };
        });
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Forme precise selon l'orientation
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
        // Registering FACING is what lets the constructor and placement call setValue on it;
        // setting an unregistered property throws.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Starts from the parent's choice and passes on its null, which cancels placement.
        BlockState state = super.getStateForPlacement(context);
        if (state == null)
            return null;

        // Takes the opposite of the player's look so the front faces them: a player looking north
        // places it with FACING south.
        return state.setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirrorIn) {
        // Mirroring becomes a rotation chosen for the current direction. A mirror that swaps north
        // and south turns a NORTH block 180 degrees and leaves an EAST block as it is.
        return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
    }
}
