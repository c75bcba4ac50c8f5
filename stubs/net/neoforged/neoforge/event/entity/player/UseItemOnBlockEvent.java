// Stand-in for NeoForge's UseItemOnBlockEvent: fired on the game bus at each phase of using an item on a block.
package net.neoforged.neoforge.event.entity.player;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Wraps the click's context and phase; getters read the context, and cancelWithResult stores a
 * result and cancels, so getCancellationResult gives PASS until called.
 */
public class UseItemOnBlockEvent extends Event implements ICancellableEvent {
    private final UseOnContext context;
    private final UsePhase usePhase;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    public UseItemOnBlockEvent(UseOnContext context, UsePhase usePhase) {
        this.context = context;
        this.usePhase = usePhase;
    }

    public UseOnContext getUseOnContext() { return context; }

    public UsePhase getUsePhase() { return usePhase; }

    @Nullable
    public Player getPlayer() { return context.getPlayer(); }

    public Level getLevel() { return context.getLevel(); }

    public BlockPos getPos() { return context.getClickedPos(); }

    public InteractionHand getHand() { return context.getHand(); }

    public ItemStack getItemStack() { return context.getItemInHand(); }

    /** Stops the click here with this result. */
    public void cancelWithResult(InteractionResult result) {
        cancellationResult = result;
        setCanceled(true);
    }

    public InteractionResult getCancellationResult() { return cancellationResult; }

    public enum UsePhase {
        ITEM_BEFORE_BLOCK, BLOCK, ITEM_AFTER_BLOCK
    }
}
