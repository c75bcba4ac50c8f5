/*
 * Defines a small pouch-shaped decorative block with a flap and clasp on its front, turned to one
 * of four horizontal directions. Shapes for all states are built once into a table that getShape
 * reads. Placement turns the front toward the player, and rotate and mirror adjust FACING.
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

public class FocusPouchBlock extends Block {

    // **************************************** Proprietes ****************************************
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    
    /**
     * This is built after the parent constructor has registered FACING, so each of the four
     * directions gets its shape up front.
     */
    private final Function<BlockState, VoxelShape> shapes = makeShapes();

    // **************************************** Constructeur et Fonctions ****************************************
    public FocusPouchBlock(BlockBehaviour.Properties properties) {
        // Wool sounds, break time 0.3 and explosion resistance 10, no occlusion and no redstone
        // conduction.
        super(properties.sound(SoundType.WOOL)
                        .strength(0.3F, 10.0F)
                        .noOcclusion()
                        .isRedstoneConductor((bs, br, bp) -> false));

        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH));
    }

    private Function<BlockState, VoxelShape> makeShapes() {
        return this.getShapeForEachState(blockState -> {
            // The flap and clasp sit on the side FACING names. For NORTH the flap spans z 5.5 to
            // 6.5, straddling the body's z 6 face, and the clasp hangs below it at y 1 to 3.
            return switch (blockState.getValue(FACING)) {
                case NORTH -> Shapes.or(box(3, 0, 6, 13, 6, 11), box(3, 3, 5.5, 13, 6, 6.5), // Corps du sac et le bord
                                       box(7, 1, 5.5, 9, 2, 6.5), box(6, 2, 5.5, 10, 3, 6.5));

                // Facing east, the body moves to x 5 to 10 and the flap to x 9.5 to 10.5, on the
                // +x side.
                case EAST -> Shapes.or(box(5, 0, 3, 10, 6, 13), box(9.5, 3, 3, 10.5, 6, 13), // Corps du sac et le bord
                                       box(9.5, 1, 7, 10.5, 2, 9), box(9.5, 2, 6, 10.5, 3, 10));

                case WEST -> Shapes.or(box(6, 0, 3, 11, 6, 13), box(5.5, 3, 3, 6.5, 6, 13), // Corps du sac et le bord
                                       box(5.5, 1, 7, 6.5, 2, 9), box(5.5, 2, 6, 6.5, 3, 10));

                // The default branch serves SOUTH, with the flap at z 9.5 to 10.5 on the south
                // face of a body spanning z 5 to 10.
                default -> Shapes.or(box(3, 0, 5, 13, 6, 10), box(3, 3, 9.5, 13, 6, 10.5), // Corps du sac et le bord
                                       box(7, 1, 9.5, 9, 2, 10.5), box(6, 2, 9.5, 10, 3, 10.5));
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
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        if (state == null)
            return null;

        // A player looking south places the pouch facing north, so the flap sits on the low z side
        // toward them.
        return state.setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        // CLOCKWISE_90 moves a NORTH pouch to EAST, which carries its flap to the +x side.
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirrorIn) {
        // The mirror becomes a rotation for the current direction, so the flap stays on the
        // block's front after mirroring.
        return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
    }
}
