// Replacement for the Amalgam library's AmalgamBlock: a block space holding pieces, handing clicks,
// breaking and picking to the piece under the hit.
package com.jaltavo.amalgam;

import com.jaltavo.amalgam.piece.AmalgamPiece;
import com.jaltavo.amalgam.piece.Spots;

import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class AmalgamBlock extends Block implements EntityBlock {
    private static final double HIT_TOLERANCE = 1.0E-3;

    public AmalgamBlock(BlockBehaviour.Properties properties) {
        super(properties.noOcclusion());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new AmalgamBlockEntity(pos, state); }

    private static List<AmalgamPiece> pieces(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof AmalgamBlockEntity space ? space.pieces() : List.of();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return pieces(level, pos).stream().map(AmalgamPiece::shape).reduce(Shapes.empty(), Shapes::or);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return pieces(level, pos).stream().map(AmalgamPiece::collisionShape).reduce(Shapes.empty(), Shapes::or);
    }

    /** Pieces hold nothing up. */
    @Override
    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.empty(); }

    /** Pieces whose support went fall off and drop; the block goes with the last one. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                     BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        if (!(level.getBlockEntity(pos) instanceof AmalgamBlockEntity space)) return state;
        for (AmalgamPiece fallen : space.removeUnsupported()) {
            if (level instanceof Level world) fallen.drops(level).forEach(stack -> popResource(world, pos, stack));
        }
        return space.pieces().isEmpty() ? Blocks.AIR.defaultBlockState() : state;
    }

    /** The index of the piece under a hit point, or -1. */
    public static int pieceAt(AmalgamBlockEntity space, Vec3 hit) {
        BlockPos pos = space.getBlockPos();
        Vec3 local = hit.subtract(Vec3.atLowerCornerOf(pos));
        List<AmalgamPiece> pieces = space.pieces();
        for (int i = pieces.size() - 1; i >= 0; i--) {
            for (AABB box : pieces.get(i).shape().toAabbs()) {
                double t = HIT_TOLERANCE;
                if (new AABB(box.minX() - t, box.minY() - t, box.minZ() - t, box.maxX() + t, box.maxY() + t, box.maxZ() + t).contains(local))
                    return i;
            }
        }
        return -1;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof AmalgamBlockEntity space)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        int index = pieceAt(space, hit.getLocation());
        return index < 0 ? InteractionResult.TRY_WITH_EMPTY_HAND
                : space.pieces().get(index).useItemOn(space, index, stack, level, pos, player, hit);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof AmalgamBlockEntity space)) return InteractionResult.PASS;
        int index = pieceAt(space, hit.getLocation());
        return index < 0 ? InteractionResult.PASS : space.pieces().get(index).useWithoutItem(space, index, level, pos, player, hit);
    }

    /** Breaking takes the piece under the hit: the top of a pile first, else the whole piece. */
    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit, boolean willHarvest) {
        if (!(level.getBlockEntity(pos) instanceof AmalgamBlockEntity space)) return super.onDestroyedByPlayer(state, level, pos, player, hit, willHarvest);
        int index = pieceAt(space, hit.getLocation());
        if (index < 0) return false;
        AmalgamPiece piece = space.pieces().get(index);
        AmalgamPiece rest = piece.withoutTop();
        List<ItemStack> drops = piece.drops(level);
        if (rest != null) space.set(index, rest);
        else space.remove(index);
        if (willHarvest && !drops.isEmpty()) {
            popResource(level, pos, picked(piece, drops.getFirst()));
            if (rest == null) drops.stream().skip(1).forEach(stack -> popResource(level, pos, stack));
        }
        SoundType sound = piece.sound();
        level.playSound(null, pos, sound.getBreakSound(), SoundSource.BLOCKS, (sound.getVolume() + 1) / 2, sound.getPitch() * 0.8F);
        level.gameEvent(player, GameEvent.BLOCK_DESTROY, pos);
        return space.pieces().isEmpty() && level.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, BlockHitResult target, LevelReader level, BlockPos pos, Player player) {
        if (!(level.getBlockEntity(pos) instanceof AmalgamBlockEntity space)) return ItemStack.EMPTY;
        int index = pieceAt(space, target.getLocation());
        return index < 0 ? ItemStack.EMPTY : picked(space.pieces().get(index), space.pieces().get(index).item(level));
    }

    /** The stack with the piece's picked data on it. */
    private static ItemStack picked(AmalgamPiece piece, ItemStack stack) {
        DataComponentMap.Builder components = DataComponentMap.builder();
        piece.addPickedData(components);
        stack.applyComponents(components.build());
        return stack;
    }

    /**
     * Puts a piece at its placement: into an empty space as a new amalgam, or into the amalgam
     * there, where it overlaps no other piece and is supported.
     */
    public static boolean place(BlockPlaceContext context, AmalgamPiece.Placement placement) {
        Level level = context.getLevel();
        BlockPos pos = placement.pos();
        AmalgamPiece piece = placement.piece();
        BlockState state = level.getBlockState(pos);
        boolean joins = state.getBlock() instanceof AmalgamBlock;
        if (!joins && !state.canBeReplaced(context)) return false;
        if (joins && ((AmalgamBlockEntity) level.getBlockEntity(pos)).overlaps(piece.shape(), -1)) return false;
        if (!piece.isSupported(level, pos)) return false;
        if (level.isClientSide()) return true;
        if (!joins) level.setBlock(pos, Amalgam.BLOCK.get().defaultBlockState(), UPDATE_ALL);
        ((AmalgamBlockEntity) level.getBlockEntity(pos)).add(piece);
        pieceAdded(level, pos, piece.sound(), context.getPlayer(), context.getItemInHand());
        return true;
    }

    /** What follows adding a piece: its sound, the game event, and the item spent. */
    public static void pieceAdded(Level level, BlockPos pos, SoundType sound, @Nullable Player player, ItemStack stack) {
        level.playSound(null, pos, sound.getPlaceSound(), SoundSource.BLOCKS, (sound.getVolume() + 1) / 2, sound.getPitch() * 0.8F);
        level.gameEvent(player, GameEvent.BLOCK_CHANGE, pos);
        stack.consume(1, player);
    }

    /**
     * The placement at the click's aim point, or, when that point lies in a block that is neither
     * free nor an amalgam, in the block beside the clicked face.
     */
    @Nullable
    public static AmalgamPiece.Placement aimOrBeside(BlockPlaceContext context, Function<Vec3, AmalgamPiece.Placement> at) {
        Direction face = context.getClickedFace();
        Vec3 point = Spots.aimPoint(context.getClickLocation(), face);
        BlockState there = context.getLevel().getBlockState(BlockPos.containing(point));
        if (there.getBlock() instanceof AmalgamBlock || there.canBeReplaced(context)) return at.apply(point);
        return at.apply(point.add(face.getStepX(), face.getStepY(), face.getStepZ()));
    }
}
