// Stand-in for Minecraft's ServerPlayerGameMode: a player's clicks on blocks, as the server runs them.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

public final class ServerPlayerGameMode {
    private ServerPlayerGameMode() {}

    /**
     * Using the held item on a block: the item-before-block event, then (unless a crouching player
     * holds something) the block event and the block's own use, with the empty-hand use after it,
     * then the item-after-block event and the item's own use.
     */
    public static InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        UseOnContext context = new UseOnContext(player, hand, hit);
        UseItemOnBlockEvent event = NeoForge.EVENT_BUS.post(new UseItemOnBlockEvent(context, UseItemOnBlockEvent.UsePhase.ITEM_BEFORE_BLOCK));
        if (event.isCanceled()) return event.getCancellationResult();
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isSecondaryUseActive() && holding)) {
            event = NeoForge.EVENT_BUS.post(new UseItemOnBlockEvent(context, UseItemOnBlockEvent.UsePhase.BLOCK));
            if (event.isCanceled()) return event.getCancellationResult();
            InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result;
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                result = state.useWithoutItem(level, player, hit);
                if (result.consumesAction()) return result;
            }
        }
        event = NeoForge.EVENT_BUS.post(new UseItemOnBlockEvent(context, UseItemOnBlockEvent.UsePhase.ITEM_AFTER_BLOCK));
        if (event.isCanceled()) return event.getCancellationResult();
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(context);
    }

    /** A player breaking the block under a hit. */
    public static boolean destroyBlock(ServerPlayer player, BlockHitResult hit) {
        Level level = player.level();
        BlockState state = level.getBlockState(hit.getBlockPos());
        return !state.isAir() && state.getBlock().onDestroyedByPlayer(state, level, hit.getBlockPos(), player, hit, true);
    }

    /** A player picking the block under a hit: the stack the game would put in the hand. */
    public static ItemStack pickBlock(ServerPlayer player, BlockHitResult hit) {
        Level level = player.level();
        BlockState state = level.getBlockState(hit.getBlockPos());
        return state.getBlock().getCloneItemStack(state, hit, level, hit.getBlockPos(), player);
    }
}
