/*
 * Defines a thin plate that can hang on a wall, lie on a floor or stick to a ceiling, with FACE
 * choosing the surface and FACING the horizontal direction. getStateForPlacement derives both from
 * the clicked face. The shape table built once from all states turns them into a one-pixel-thick 8
 * by 8 box. rotate and mirror change only FACING, leaving FACE as placed.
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

public class BrassPlateBlock extends Block {

    // **************************************** Proprietes ****************************************
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<AttachFace> FACE = FaceAttachedHorizontalDirectionalBlock.FACE;
    
    /**
     * This is filled after the Block constructor has registered both properties, so it covers all
     * twelve combinations of four facings and three faces.
     */
    private final Function<BlockState, VoxelShape> shapes = makeShapes();

    // **************************************** Constructeur et Fonctions ****************************************
    public BrassPlateBlock(BlockBehaviour.Properties properties) {
        // noOcclusion keeps neighbouring faces drawn behind the thin plate, and the plate never
        // conducts redstone.
        super(properties.sound(SoundType.COPPER)
                        .strength(0.3F, 10.0F)
                        .noOcclusion()
                        .isRedstoneConductor((bs, br, bp) -> false));

        // Etat par defaut : Oriente au Nord, collé au Mur
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(FACE, AttachFace.WALL));
    }

    private Function<BlockState, VoxelShape> makeShapes() {
        return this.getShapeForEachState(blockState -> {
            // Valeurs propres a l'epaisseur et l'ancrage de la plaque
            return switch (blockState.getValue(FACING)) {
                // FLOOR and CEILING give the same centred square in the bottom or top pixel
                // whatever FACING holds, so only WALL depends on it. Each inner switch covers all
                // three AttachFace values, so it needs no default.
                case NORTH -> switch (blockState.getValue(FACE)) {
                    case FLOOR -> box(4, 0, 4, 12, 1, 12);
                    // A WALL plate sits on the cell side opposite FACING. Facing north it fills z
                    // 15 to 16, against the block to the south that was clicked.
                    case WALL -> box(4, 4, 15, 12, 12, 16);
                    case CEILING -> box(4, 15, 4, 12, 16, 12);
                };
                case EAST -> switch (blockState.getValue(FACE)) {
                    case FLOOR -> box(4, 0, 4, 12, 1, 12);
                    // Facing east, the plate lies on the west side, at x 0 to 1.
                    case WALL -> box(0, 4, 4, 1, 12, 12);
                    case CEILING -> box(4, 15, 4, 12, 16, 12);
                };
                case WEST -> switch (blockState.getValue(FACE)) {
                    case FLOOR -> box(4, 0, 4, 12, 1, 12);
                    case WALL -> box(15, 4, 4, 16, 12, 12);
                    case CEILING -> box(4, 15, 4, 12, 16, 12);
                };
                default -> switch (blockState.getValue(FACE)) {
                    case FLOOR -> box(4, 0, 4, 12, 1, 12);
                    // The default branch serves SOUTH, with the plate at z 0 to 1 on the north
                    // side.
                    case WALL -> box(4, 4, 0, 12, 12, 1);
                    case CEILING -> box(4, 15, 4, 12, 16, 12);
                };
            };
        });
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Forme precise selon l'orientation et l'ancrage
        return this.shapes.apply(state);
    }

    @Override
    public VoxelShape getVisualShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Forme visuelle vide
        return Shapes.empty();
    }

    // **************************************** Logique de Placement ****************************************
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Both properties must be registered before the constructor's setValue calls, or those
        // calls throw.
        builder.add(FACING, FACE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        if (state == null)
            return null;

        // Detecte si on s'accroche au sol/plafond (Y) ou au mur (X/Z)
        if (context.getClickedFace().getAxis() == Direction.Axis.Y) {
            // Clicking a block's top gives UP, whose opposite DOWN selects FLOOR. Clicking its
            // underside gives DOWN, whose opposite UP selects CEILING. Here FACING follows the
            // player's look itself, not its opposite.
            return state.setValue(FACE, context.getClickedFace().getOpposite() == Direction.UP ? AttachFace.CEILING : AttachFace.FLOOR)
                    .setValue(FACING, context.getHorizontalDirection());
        } else {
            // On a wall, the clicked face points out of the supporting block. Clicking a block's
            // north face gives FACING north and the z 15 to 16 box, touching that block.
            return state.setValue(FACE, AttachFace.WALL)
                    .setValue(FACING, context.getClickedFace());
        }
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirrorIn) {
        // FACE is left as placed; only FACING is mirrored, by turning the mirror into a rotation
        // for the current direction.
        return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
    }
}
