/*
 * Runs a copper plate that sits on a floor, hangs from a ceiling or is fixed to a wall. FACE and
 * FACING decide where it is attached and which neighbour holds it up. Only floor plates stack, up
 * to three, through AdditiveBlock's counting on PLATES, while wall and ceiling plates stay single.
 * Placement picks FACE from the clicked face, and outlines are computed once per state.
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class PlateBlock extends AdditiveBlock {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<AttachFace> FACE = FaceAttachedHorizontalDirectionalBlock.FACE;
    /**
     * AdditiveBlock takes the largest of these values, 3, as the pile cap.
     */
    public static final IntegerProperty PLATES = IntegerProperty.create("plates", 1, 3);

    /**
     * Maps each state to its outline, built once after the state definition exists.
     */
    private final Function<BlockState, VoxelShape> shapes;

    public PlateBlock(BlockBehaviour.Properties properties, String thaumaturgeItem) {
        super(
                properties
                        .sound(SoundType.COPPER)
                        .strength(0.3f, 10)
                        .noOcclusion()
                        .isRedstoneConductor((bs, br, bp) -> false),
                thaumaturgeItem
        );
        this.shapes = makeShapes();

        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(FACE, AttachFace.WALL)
                .setValue(PLATES, 1));
    }

    @Override
    protected IntegerProperty countProperty() {
        return PLATES;
    }

    @Override
    protected Direction supportSide(BlockState state) {
        // Names the side whose neighbour holds the plate. Floor plates rest on the block below and
        // ceiling plates hang from above. A wall plate facing NORTH rests on its SOUTH neighbour.
        return switch (state.getValue(FACE)) {
            case FLOOR -> Direction.DOWN;
            case CEILING -> Direction.UP;
            case WALL -> state.getValue(FACING).getOpposite();
        };
    }

    /** Only a plate resting on the floor can have more plates piled on it. */
    @Override
    public boolean canStack(BlockState state) {
        // For wall and ceiling plates, canAddPiece refuses more plates and useItemOn passes a
        // piece click on instead of swallowing it.
        return state.getValue(FACE) == AttachFace.FLOOR;
    }

    private Function<BlockState, VoxelShape> makeShapes() {
        return getShapeForEachState(state -> {
            Direction facing = state.getValue(FACING);
            return switch (state.getValue(FACE)) {
                // Two plates are turned by facing.getOpposite. With FACING NORTH this turns them
                // SOUTH, which gives boxes at x 6–14 and x 3–11, both at z 4–12.
                case FLOOR -> switch (state.getValue(PLATES)) {
                    case 1 -> box(4, 0, 4, 12, 1, 12);
                    case 2 -> Shapes.or(
                            rotatedBox( facing.getOpposite(), 2,    0,  4,    10,   1,  12),
                            rotatedBox( facing.getOpposite(), 5,    0,  4,    13,   4,  12)
                    );
                    default -> box(1, 0, 1, 15, 2, 15);
                }; case CEILING -> box(4, 15, 4, 12, 16, 12);
                // Each wall box is one pixel thick against the supporting side. NORTH-facing
                // plates sit at z 15–16, beside their SOUTH neighbour.
                case WALL -> switch (facing) {
                    case NORTH -> box(4, 4, 15, 12, 12, 16);
                    case WEST -> box(15, 4, 4, 16, 12, 12);
                    case EAST -> box(0, 4, 4, 1, 12, 12);

                    // Covers SOUTH, the only horizontal facing left.
                    default -> box(4, 4, 0, 12, 12, 1);
                };
            };
        });
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return shapes.apply(state);
    }

    @Override
    public VoxelShape getVisualShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // No visual shape is reported; the outline and collision come from getShape.
        return Shapes.empty();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // PLATES is already added by super through countProperty.
        builder.add(FACING, FACE);
    }

    @Override
    protected BlockState getStateForNewPlacement(BlockState state, BlockPlaceContext context) {
        // Clicking the top of a block gives UP, whose opposite is DOWN, so the plate goes on the
        // FLOOR. Clicking a block's underside gives CEILING. Either way FACING follows the
        // player's look.
        if (context.getClickedFace().getAxis() == Direction.Axis.Y){
            return state.setValue(FACE, context.getClickedFace().getOpposite() == Direction.UP
                    ? AttachFace.CEILING : AttachFace.FLOOR)
                    .setValue(FACING, context.getHorizontalDirection());
        } else {
            // FACING is the clicked face, which points away from the holding block, so
            // supportSide's opposite finds that block again.
            return state.setValue(FACE, AttachFace.WALL)
                    .setValue(FACING, context.getClickedFace());
        }
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        // Only FACING turns. FACE and PLATES stay as they are.
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirrorIn) {
        return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
    }
}
