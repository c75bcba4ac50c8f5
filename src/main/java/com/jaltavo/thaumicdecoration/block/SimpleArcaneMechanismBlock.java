/*
 * Defines a flat decorative block that turns to face the player, rests on the block beneath it,
 * and is placed and picked up through the shared placeable-block base. Placement sets FACING,
 * rotate and mirror keep FACING correct when the block is transformed, and getShape looks up one
 * of four prebuilt outlines by FACING. The outline table is built once per block instance in a
 * field initializer. That works because the Block constructor has already built the state
 * definition, including FACING, by the time field initializers run.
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

public class SimpleArcaneMechanismBlock extends ThaumaturgePlaceableBlock {

    /**
     * Reuses the vanilla horizontal facing property, so only NORTH, SOUTH, EAST and WEST can
     * occur, and the shape switch's default branch serves only SOUTH.
     */
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    /**
     * Runs after the superclass constructor returns but before registerDefaultState below; the
     * outline table only needs the possible states, not the default one.
     */
    private final Function<BlockState, VoxelShape> shapes = makeShapes();

    public SimpleArcaneMechanismBlock(BlockBehaviour.Properties properties) {
        // Sets a hardness of 1 and a blast resistance of 10. No occlusion keeps neighbouring faces
        // rendering around the partial shape, and the block never conducts redstone. The name
        // becomes the item id thaumaturge:mechanism_simple in the parent.
        super(properties.sound(SoundType.COPPER).strength(1, 10).noOcclusion().isRedstoneConductor((bs, br, bp) -> false), "mechanism_simple");
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /**
     * Boxes are in sixteenths of a block and all lie within y 0 to 3. The other facings are the
     * NORTH list turned about the vertical axis: a clockwise turn maps (x, z) to (16 - z, x), so
     * NORTH's first box, x 5..14 and z 2..6, becomes x 10..14 and z 5..14, EAST's first box. An
     * edit to one facing must be repeated, turned, in the other three.
     */
    private Function<BlockState, VoxelShape> makeShapes() {
        // getShapeForEachState evaluates this lambda once per possible state and returns a lookup,
        // so the unions are not rebuilt on every shape query.
        return getShapeForEachState(bs -> switch (bs.getValue(FACING)) {
            case NORTH -> Shapes.or(
                    box(5.0, 2.0, 2.0, 14.0, 3.0, 6.0),
                    box(14.0, 0.0, 2.0, 15.0, 1.0, 5.0),
                    box(6.0, 0.0, 1.0, 14.0, 1.0, 2.0),
                    box(6.0, 0.0, 9.0, 9.0, 1.0, 10.0),
                    box(5.0, 0.0, 6.0, 10.0, 1.0, 9.0),
                    box(5.0, 0.0, 2.0, 14.0, 1.0, 6.0),
                    box(6.0, 2.0, 1.0, 14.0, 3.0, 2.0),
                    box(14.0, 2.0, 2.0, 15.0, 3.0, 5.0),
                    box(5.0, 2.0, 6.0, 10.0, 3.0, 9.0),
                    box(6.0, 2.0, 9.0, 9.0, 3.0, 10.0),
                    box(3.0, 1.0, 3.0, 12.0, 2.0, 12.0),
                    box(6.0, 1.0, 1.0, 9.0, 2.0, 3.0),
                    box(6.0, 1.0, 12.0, 9.0, 2.0, 14.0),
                    box(1.0, 1.0, 6.0, 3.0, 2.0, 9.0),
                    box(12.0, 1.0, 6.0, 14.0, 2.0, 9.0),
                    box(3.0, 1.0, 2.0, 5.0, 2.0, 3.0),
                    box(3.0, 1.0, 12.0, 5.0, 2.0, 13.0),
                    box(10.0, 1.0, 2.0, 12.0, 2.0, 3.0),
                    box(10.0, 1.0, 12.0, 12.0, 2.0, 13.0),
                    box(2.0, 1.0, 3.0, 3.0, 2.0, 5.0),
                    box(12.0, 1.0, 3.0, 13.0, 2.0, 5.0),
                    box(12.0, 1.0, 10.0, 13.0, 2.0, 12.0),
                    box(2.0, 1.0, 10.0, 3.0, 2.0, 12.0)
            );
            case EAST -> Shapes.or(
                    box(10.0, 2.0, 5.0, 14.0, 3.0, 14.0),
                    box(11.0, 0.0, 14.0, 14.0, 1.0, 15.0),
                    box(14.0, 0.0, 6.0, 15.0, 1.0, 14.0),
                    box(6.0, 0.0, 6.0, 7.0, 1.0, 9.0),
                    box(7.0, 0.0, 5.0, 10.0, 1.0, 10.0),
                    box(10.0, 0.0, 5.0, 14.0, 1.0, 14.0),
                    box(14.0, 2.0, 6.0, 15.0, 3.0, 14.0),
                    box(11.0, 2.0, 14.0, 14.0, 3.0, 15.0),
                    box(7.0, 2.0, 5.0, 10.0, 3.0, 10.0),
                    box(6.0, 2.0, 6.0, 7.0, 3.0, 9.0),
                    box(4.0, 1.0, 3.0, 13.0, 2.0, 12.0),
                    box(13.0, 1.0, 6.0, 15.0, 2.0, 9.0),
                    box(2.0, 1.0, 6.0, 4.0, 2.0, 9.0),
                    box(7.0, 1.0, 1.0, 10.0, 2.0, 3.0),
                    box(7.0, 1.0, 12.0, 10.0, 2.0, 14.0),
                    box(13.0, 1.0, 3.0, 14.0, 2.0, 5.0),
                    box(3.0, 1.0, 3.0, 4.0, 2.0, 5.0),
                    box(13.0, 1.0, 10.0, 14.0, 2.0, 12.0),
                    box(3.0, 1.0, 10.0, 4.0, 2.0, 12.0),
                    box(11.0, 1.0, 2.0, 13.0, 2.0, 3.0),
                    box(11.0, 1.0, 12.0, 13.0, 2.0, 13.0),
                    box(4.0, 1.0, 12.0, 6.0, 2.0, 13.0),
                    box(4.0, 1.0, 2.0, 6.0, 2.0, 3.0)
            );
            // NORTH turned counter-clockwise, mapping (x, z) to (z, 16 - x).
            case WEST -> Shapes.or(
                    box(2.0, 2.0, 2.0, 6.0, 3.0, 11.0),
                    box(2.0, 0.0, 1.0, 5.0, 1.0, 2.0),
                    box(1.0, 0.0, 2.0, 2.0, 1.0, 10.0),
                    box(9.0, 0.0, 7.0, 10.0, 1.0, 10.0),
                    box(6.0, 0.0, 6.0, 9.0, 1.0, 11.0),
                    box(2.0, 0.0, 2.0, 6.0, 1.0, 11.0),
                    box(1.0, 2.0, 2.0, 2.0, 3.0, 10.0),
                    box(2.0, 2.0, 1.0, 5.0, 3.0, 2.0),
                    box(6.0, 2.0, 6.0, 9.0, 3.0, 11.0),
                    box(9.0, 2.0, 7.0, 10.0, 3.0, 10.0),
                    box(3.0, 1.0, 4.0, 12.0, 2.0, 13.0),
                    box(1.0, 1.0, 7.0, 3.0, 2.0, 10.0),
                    box(12.0, 1.0, 7.0, 14.0, 2.0, 10.0),
                    box(6.0, 1.0, 13.0, 9.0, 2.0, 15.0),
                    box(6.0, 1.0, 2.0, 9.0, 2.0, 4.0),
                    box(2.0, 1.0, 11.0, 3.0, 2.0, 13.0),
                    box(12.0, 1.0, 11.0, 13.0, 2.0, 13.0),
                    box(2.0, 1.0, 4.0, 3.0, 2.0, 6.0),
                    box(12.0, 1.0, 4.0, 13.0, 2.0, 6.0),
                    box(3.0, 1.0, 13.0, 5.0, 2.0, 14.0),
                    box(3.0, 1.0, 3.0, 5.0, 2.0, 4.0),
                    box(10.0, 1.0, 3.0, 12.0, 2.0, 4.0),
                    box(10.0, 1.0, 13.0, 12.0, 2.0, 14.0)
            );
            // Only SOUTH reaches this branch: NORTH turned 180 degrees, mapping (x, z) to (16 - x,
            // 16 - z), so x 5..14 and z 2..6 become x 2..11 and z 10..14.
            default -> Shapes.or(
                    box(2.0, 2.0, 10.0, 11.0, 3.0, 14.0),
                    box(1.0, 0.0, 11.0, 2.0, 1.0, 14.0),
                    box(2.0, 0.0, 14.0, 10.0, 1.0, 15.0),
                    box(7.0, 0.0, 6.0, 10.0, 1.0, 7.0),
                    box(6.0, 0.0, 7.0, 11.0, 1.0, 10.0),
                    box(2.0, 0.0, 10.0, 11.0, 1.0, 14.0),
                    box(2.0, 2.0, 14.0, 10.0, 3.0, 15.0),
                    box(1.0, 2.0, 11.0, 2.0, 3.0, 14.0),
                    box(6.0, 2.0, 7.0, 11.0, 3.0, 10.0),
                    box(7.0, 2.0, 6.0, 10.0, 3.0, 7.0),
                    box(4.0, 1.0, 4.0, 13.0, 2.0, 13.0),
                    box(7.0, 1.0, 13.0, 10.0, 2.0, 15.0),
                    box(7.0, 1.0, 2.0, 10.0, 2.0, 4.0),
                    box(13.0, 1.0, 7.0, 15.0, 2.0, 10.0),
                    box(2.0, 1.0, 7.0, 4.0, 2.0, 10.0),
                    box(11.0, 1.0, 13.0, 13.0, 2.0, 14.0),
                    box(11.0, 1.0, 3.0, 13.0, 2.0, 4.0),
                    box(4.0, 1.0, 13.0, 6.0, 2.0, 14.0),
                    box(4.0, 1.0, 3.0, 6.0, 2.0, 4.0),
                    box(13.0, 1.0, 11.0, 14.0, 2.0, 13.0),
                    box(3.0, 1.0, 11.0, 4.0, 2.0, 13.0),
                    box(3.0, 1.0, 4.0, 4.0, 2.0, 6.0),
                    box(13.0, 1.0, 4.0, 14.0, 2.0, 6.0)
            );
        });
    }

    @Override
    public VoxelShape getShape(BlockState bs, BlockGetter bg, BlockPos bp, CollisionContext cs) {
        // Also feeds canSurvive in the parent, which tests this outline's bounding box against the
        // support face.
        return shapes.apply(bs);
    }

    @Override
    public VoxelShape getVisualShape(BlockState bs, BlockGetter bg, BlockPos bp, CollisionContext cs) {
        return Shapes.empty();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without FACING in the definition, every setValue and getValue on FACING in this class
        // would throw.
        super.createBlockStateDefinition(builder);
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        // A null state from the parent is passed straight through, so place() treats it as a
        // refusal.
        if (state == null) return state;
        // Faces back toward the placer: a player looking north gets a SOUTH-facing block.
        return state.setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState pState, Rotation pRotation) {
        // For example, CLOCKWISE_90 turns NORTH into EAST.
        return pState.setValue(FACING, pRotation.rotate(pState.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState pState, Mirror pMirror) {
        // Mirror.getRotation gives CLOCKWISE_180 only when the mirror flips FACING's axis, so
        // LEFT_RIGHT turns NORTH into SOUTH but leaves EAST unchanged.
        return pState.rotate(pMirror.getRotation(pState.getValue(FACING)));
    }

}
