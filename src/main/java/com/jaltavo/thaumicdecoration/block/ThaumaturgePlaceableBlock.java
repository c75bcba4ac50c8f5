/*
 * Provides a base for blocks that rest on one support face and can be sneak-clicked back into the
 * player's inventory as a matching item in the thaumaturge namespace. canSurvive and updateShape
 * tie the block to the neighbour on its support side and remove it once that neighbour stops
 * holding it. place runs the placement checks, the world write and the placement effects in one
 * method. onUseItemOnBlock catches sneak-use and hands it to pickUp, which subclasses steer
 * through takenItem and stateAfterPickUp.
 */
package com.jaltavo.thaumicdecoration.block;

import com.jaltavo.amalgam.Amalgam;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

public abstract class ThaumaturgePlaceableBlock extends Block {

    @Nullable
    private final Identifier thaumaturgeItemId;

    protected ThaumaturgePlaceableBlock(BlockBehaviour.Properties properties, @Nullable String thaumaturgeItem) {
        // Pistons can neither push nor break it, whatever reaction the subclass passed in.
        super(properties.pushReaction(PushReaction.BLOCK));
        // A null name leaves the block without an item, so getDropItem yields AIR.
        this.thaumaturgeItemId = thaumaturgeItem == null ? null : Identifier.fromNamespaceAndPath("thaumaturge", thaumaturgeItem);
    }

    protected Direction supportSide(BlockState state) {
        return Direction.DOWN;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction direction = supportSide(state);
        BlockPos supportPos = pos.relative(direction);
        // Gets the neighbour's sturdy-face shape on the side touching this block; an empty face,
        // as from air, fails the overlap test below.
        VoxelShape shape = level.getBlockState(supportPos).getBlockSupportShape(level, supportPos).getFaceShape(direction.getOpposite());
        AABB boundingBox = state.getShape(level, pos).bounds();
        // Stretch the block's bounds across the support axis so only the footprint on the support face matters
        AABB clippedBox = switch (direction.getAxis()) {
            case X -> boundingBox.setMinX(0.0).setMaxX(1.0);
            case Y -> boundingBox.setMinY(0.0).setMaxY(1.0);
            case Z -> boundingBox.setMinZ(0.0).setMaxZ(1.0);
        };
        // The block survives if its footprint overlaps any part of that face. With DOWN and the
        // flat mechanism outline, x 1..15 and z 1..14 sixteenths are tested against the top face
        // of the block below.
        return Shapes.joinIsNotEmpty(shape, Shapes.create(clippedBox), BooleanOp.AND);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTicks, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // Only updates from the support side are checked, so other neighbours never remove the
        // block.
        if (direction == supportSide(state) && !state.canSurvive(level, pos))
            return Blocks.AIR.defaultBlockState();
        return super.updateShape(state, level, scheduledTicks, pos, direction, neighbourPos, neighbourState, random);
    }

    public Optional<Item> getThaumaturgeItem() {
        // Empty when no name was given or when no item is registered under that id.
        return thaumaturgeItemId == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(thaumaturgeItemId);
    }

    public boolean isPlacedOnlyCrouching() { return false; }

    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        if (!context.canPlace())
            return InteractionResult.FAIL;
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        ItemStack item = context.getItemInHand();
        BlockState state = getStateForPlacement(context);
        CollisionContext collisionContext = player == null ? CollisionContext.empty() : CollisionContext.of(player);
        // The checks stop at the first failure: a state must exist, the support must hold it, no
        // entity may block its shape, and the world must accept the write.
        if (state == null || !state.canSurvive(level, pos) || !level.isUnobstructed(state, pos, collisionContext) || !level.setBlock(pos, state, Block.UPDATE_ALL_IMMEDIATE))
            return InteractionResult.FAIL;
        BlockState placedState = level.getBlockState(pos);
        // Neighbour updates from the write may already have replaced the block, so the placer
        // callback and the placed-block advancement run only if this block is still there.
        if (placedState.is(state.getBlock())) {
            placedState.getBlock().setPlacedBy(level, pos, placedState, player, item);
            if (player instanceof ServerPlayer serverPlayer)
                CriteriaTriggers.PLACED_BLOCK.trigger(serverPlayer, pos, item);
        }
        SoundType sound = placedState.getSoundType(level, pos, player);
        // A sound with volume 1.0 and pitch 1.0 plays at (1.0 + 1) / 2 = 1.0 and 1.0 × 0.8 = 0.8.
        level.playSound(player, pos, sound.getPlaceSound(), SoundSource.BLOCKS, (sound.getVolume() + 1f) / 2f, sound.getPitch() * 0.8f);
        level.gameEvent(GameEvent.BLOCK_PLACE, pos, GameEvent.Context.of(player, placedState));
        item.consume(1, player);
        return InteractionResult.SUCCESS;
    }

    public Item getDropItem() {
        return getThaumaturgeItem().orElse(Items.AIR);
    }

    public boolean isPiece(ItemStack itemStack) {
        // An empty stack holds AIR, so without the empty check it would match a block that has no
        // registered item.
        return !itemStack.isEmpty() && itemStack.is(getDropItem());
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader levelReader, BlockPos blockPos, BlockState blockState, boolean includeData, Player player) {
        return takenItem(levelReader, blockPos);
    }

    protected ItemStack takenItem(LevelReader levelReader, BlockPos blockPos) {
        return new ItemStack(getDropItem());
    }

    @Nullable
    protected BlockState stateAfterPickUp(BlockState state) {
        return null;
    }

    private InteractionResult pickUp(BlockState state, Level level, BlockPos pos, Player player) {
        // Only the server changes the world and fills the inventory; the client still returns
        // SUCCESS, so its side of the interaction ends too.
        if (!level.isClientSide()) {
            ItemStack item = takenItem(level, pos);
            BlockState newState = stateAfterPickUp(state);
            if (newState != null) level.setBlock(pos, newState, Block.UPDATE_ALL);
            else level.removeBlock(pos, false);
            Amalgam.playPickUpSound(level, player);
            level.gameEvent(player, newState != null ? GameEvent.BLOCK_CHANGE : GameEvent.BLOCK_DESTROY, pos);
            player.getInventory().placeItemBackInInventory(item);
        }
        return InteractionResult.SUCCESS;
    }

    // Sneak-use with an empty main hand or a matching piece picks the block back up
    public static void onUseItemOnBlock(UseItemOnBlockEvent event) {
        // Acts in the earliest phase, before the block's own use.
        if (event.getUsePhase() != UseItemOnBlockEvent.UsePhase.ITEM_BEFORE_BLOCK) return;
        Player player = event.getPlayer();
        // Needs the secondary-use key and build permission, so a player who may not build cannot
        // take the block.
        if (player == null || !player.isSecondaryUseActive() || !player.mayBuild()) return;
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof ThaumaturgePlaceableBlock block)) return;
        ItemStack removedItem = event.getItemStack();
        // The event fires once per hand. A held stack must be this block's piece, and an empty
        // hand counts only if it is the main hand. With a sword in the main hand and an empty off
        // hand, neither event picks the block up, but a piece in the off hand still does.
        if (!removedItem.isEmpty()) {
            if (!block.isPiece(removedItem)) return;
        } else {
            if (event.getHand() != InteractionHand.MAIN_HAND) return;
        }
        // Cancelling with this result stops the held item and the block from also acting on this
        // click.
        event.cancelWithResult(block.pickUp(state, level, pos, player));
    }

}
