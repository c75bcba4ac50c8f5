/*
 * Runs a pile of one to three essentia filters that faces a horizontal direction and comes in a
 * plain and a flux-soaked build. Stacking comes from AdditiveBlock. A click with the plain build's
 * Thaumaturge item raises FILTERS on either build, and a full pile swallows the click. An empty
 * main hand swaps the block between the two builds and keeps its properties. Outlines are worked
 * out once per state in the constructor, and both builds drop the plain build's item.
 */
package com.jaltavo.thaumicdecoration.block;

import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModBlocks;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class EssentiaFilterBlock extends AdditiveBlock {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    /**
     * AdditiveBlock takes the largest of these values, 3, as the pile cap.
     */
    public static final IntegerProperty FILTERS = IntegerProperty.create("filters", 1, 3);

    /**
     * Maps each state to its outline, built once so getShape only does a lookup.
     */
    private final Function<BlockState, VoxelShape> shapes;

    public EssentiaFilterBlock(BlockBehaviour.Properties properties, @Nullable String thaumaturgeItem) {
        super(
                properties
                        .sound(SoundType.WOOL)
                        .strength(0.3f, 10)
                        .noOcclusion()
                        .isRedstoneConductor((bs, br, bp) -> false),
                thaumaturgeItem
        );
        // This runs after super, so the state definition holding FACING and FILTERS already exists
        // to enumerate.
        this.shapes = makeShapes();

        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(FILTERS, 1));
    }

    @Override
    public Item getDropItem() {
        // The flux-soaked filters drop the plain filters' item.
        if (this == ThaumicDecorationModBlocks.FLUX_SOAKED_ESSENTIA_FILTERS.get()) {
            // Borrows the plain block's drop item, so picking up either build yields the same
            // item.
            return ((ThaumaturgePlaceableBlock) ThaumicDecorationModBlocks.ESSENTIA_FILTERS.get()).getDropItem();
        }
        return super.getDropItem();
    }

    @Override
    public boolean isPiece(ItemStack stack) {
        // Both builds take the plain block's Thaumaturge item as a piece, and nothing is a piece
        // when that item is absent.
        return ((ThaumaturgePlaceableBlock) ThaumicDecorationModBlocks.ESSENTIA_FILTERS.get())
                .getThaumaturgeItem()
                .map(stack::is)
                .orElse(false);
    }

    /** Either build of the filters joins the same pile. */
    @Override
    protected boolean isSamePile(BlockState state) {
        // Placing onto either build raises the count of the block already there.
        // getStateForPlacement returns the existing state with FILTERS raised, so the pile keeps
        // its build.
        return state.getBlock() instanceof EssentiaFilterBlock;
    }

    @Override
    protected IntegerProperty countProperty() {
        return FILTERS;
    }

    private Function<BlockState, VoxelShape> makeShapes() {
        return getShapeForEachState(state -> {
            Direction facing = state.getValue(FACING);
            // One filter is a small box turned with FACING. Facing EAST, x 3.5–12.5 and z 4.5–11.5
            // become x 4.5–11.5 and z 3.5–12.5. Two filters fill a square 4 pixels high, and three
            // add a turned box on top.
            return switch (state.getValue(FILTERS)) {
                case 1 -> rotatedBox( facing, 3.5,  0,    4.5,  12.5, 4, 11.5);
                case 2 -> box(1, 0, 1, 15, 4, 15);
                default -> Shapes.or(
                        box(1, 0, 1, 15, 4, 15),
                        rotatedBox( facing, 4,    4,    4.25, 13,   8, 11.25)
                );
            };
        });
    }

    /**
     * Swaps between the plain and the flux-soaked build when used with an empty
     * main hand.
     */
    @Override
    protected InteractionResult useWithoutItem(
            BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit
    ) {
        // Any item in the main hand stops the swap, even one that isn't a piece, and so does a
        // player who may not build.
        if (!player.getMainHandItem().isEmpty() || !player.mayBuild()) return InteractionResult.PASS;

        Block flux = ThaumicDecorationModBlocks.FLUX_SOAKED_ESSENTIA_FILTERS.get();
        Block plain = ThaumicDecorationModBlocks.ESSENTIA_FILTERS.get();
        // The target is whichever build this block is not, so repeated use toggles back and forth.
        Block target = this == flux ? plain : flux;

        // FACING and FILTERS carry over, so the pile keeps its size and direction across the swap.
        BlockState swapped = target.withPropertiesOf(state);

        // Only the server changes the block and plays the sound. The client goes straight to the
        // result.
        if (!level.isClientSide()) {
            level.setBlock(pos, swapped, Block.UPDATE_ALL);
            level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);

            SoundType sound = swapped.getSoundType(level, pos, player);
            // A null player sends the sound to everyone nearby, the user included. A volume of 1
            // gives (1 + 1) / 2 = 1, and the pitch is cut to 0.8 of the sound's own.
            level.playSound(
                    null,
                    pos,
                    sound.getPlaceSound(),
                    SoundSource.BLOCKS,
                    (sound.getVolume() + 1) / 2,
                    sound.getPitch() * 0.8f
            );
        }

        return InteractionResult.SUCCESS;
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
        // FILTERS is already added by super through countProperty.
        builder.add(FACING);
    }

    @Override
    protected BlockState getStateForNewPlacement(BlockState state, BlockPlaceContext context) {
        // Faces back toward the player, so placing while looking north sets FACING to SOUTH.
        return state.setValue(
                FACING,
                context.getHorizontalDirection().getOpposite()
        );
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirrorIn) {
        // Mirroring is done as the rotation that the mirror gives for the current facing.
        return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
    }
}
