/*
 * Defines a thin plate block that can lie on a floor or ceiling or hang on any of the four walls,
 * keeping a horizontal FACING and an AttachFace FACE in its state. Placement picks both values
 * from the clicked face, a cached function maps each state to its box, and rotating or mirroring
 * turns only FACING.
 */
package com.jaltavo.thaumicdecoration.block;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class VoidMetalPlateBlock extends Block{

    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<AttachFace> FACE = FaceAttachedHorizontalDirectionalBlock.FACE;
    /**
     * Filled once in the constructor, so getShape only looks up a box and builds none per call.
     */
    private final Function<BlockState, VoxelShape> shapes;

    public VoidMetalPlateBlock(BlockBehaviour.Properties properties) {
        // Copper sound, 0.3 destroy time, blast resistance 10, no occlusion of neighbours, and
        // never a redstone conductor at any position.
        super(properties.sound(SoundType.COPPER).strength(0.3f, 10).noOcclusion().isRedstoneConductor((blockState,blockGetter,blockPos) -> false));
        // Runs after super, which has already built stateDefinition from
        // createBlockStateDefinition; the shape map walks those 12 states (4 facings times 3
        // faces).
        this.shapes = this.makeShapes();
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(FACE, AttachFace.WALL));
    }

    private Function<BlockState, VoxelShape> makeShapes() {
        // Block.box takes pixel coordinates from 0 to 16, so each box is 8 by 8 pixels and
        // centred; floor and ceiling boxes are 1 pixel high.
        return this.getShapeForEachState(state -> {
            Direction facing = state.getValue(FACING);
            AttachFace face = state.getValue(FACE);
            // Floor and ceiling plates share one shape; wall plates sit against the side opposite the facing
            return switch (facing) {
                case NORTH -> switch (face) {
                    case FLOOR -> Block.box(4, 0, 4, 12, 1, 12);
                    case WALL -> Block.box(4, 4, 15, 12, 12, 16);
                    case CEILING -> Block.box(4, 15, 4, 12, 16, 12);
                };
                case EAST -> switch (face) {
                    case FLOOR -> Block.box(4, 0, 4, 12, 1, 12);
                    case WALL -> Block.box(0, 4, 4, 1, 12, 12);
                    case CEILING -> Block.box(4, 15, 4, 12, 16, 12);
                };
                case WEST -> switch (face) {
                    case FLOOR -> Block.box(4, 0, 4, 12, 1, 12);
                    case WALL -> Block.box(15, 4, 4, 16, 12, 12);
                    case CEILING -> Block.box(4, 15, 4, 12, 16, 12);
                };
                // Only SOUTH reaches this branch, since FACING holds horizontal directions alone.
                default -> switch (face) {
                    case FLOOR -> Block.box(4, 0, 4, 12, 1, 12);
                    case WALL -> Block.box(4, 4, 0, 12, 12, 1);
                    case CEILING -> Block.box(4, 15, 4, 12, 16, 12);
                };
            };
        });
    }
    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return this.shapes.apply(state);
    }

    @Override
    public VoxelShape getVisualShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Reports an empty visual shape, while getShape still gives the plate outline.
        return Shapes.empty();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Without these two properties, the setValue calls in the constructor and in placement
        // would fail on this block's states.
        builder.add(FACING, FACE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        if (state == null) {
            return null;
        } else {
            // Clicking the top of a block below gives UP, whose opposite DOWN yields FLOOR;
            // clicking the underside of a block above yields CEILING.
            if (context.getClickedFace().getAxis() == Direction.Axis.Y) {
                state = state.setValue(FACE, context.getClickedFace().getOpposite() == Direction.UP ? AttachFace.CEILING : AttachFace.FLOOR);
                state = state.setValue(FACING, context.getHorizontalDirection());
            } else {
                state = state.setValue(FACE, AttachFace.WALL);
                // Clicking the east side of a block gives EAST, whose wall box at x 0 to 1 rests
                // against that block.
                state = state.setValue(FACING, context.getClickedFace());
            }

            return state;
        }
    }
    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirrorIn) {
        // The mirror becomes a rotation of FACING, which then goes through rotate above.
        return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
    }
}
