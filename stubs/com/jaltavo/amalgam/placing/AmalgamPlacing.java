// Replacement for the Amalgam library's AmalgamPlacing: the listener on item use that places a
// registered item's block or piece, unless the click is left to the item.
package com.jaltavo.amalgam.placing;

import com.jaltavo.amalgam.AmalgamBlock;
import com.jaltavo.amalgam.piece.AmalgamPiece;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

public final class AmalgamPlacing {
    private record BlockPlacing(Function<BlockPlaceContext, InteractionResult> placer, boolean onlyCrouching,
                                Predicate<ItemStack> takesData) {
    }

    private record PiecePlacing(Predicate<ItemStack> accepts, Function<BlockPlaceContext, AmalgamPiece.Placement> placement) {
    }

    private static final Map<Item, BlockPlacing> BLOCKS = new ConcurrentHashMap<>();
    private static final Map<Item, List<PiecePlacing>> PIECES = new ConcurrentHashMap<>();
    private static final List<Predicate<UseOnContext>> LEFT_TO_ITEM = new CopyOnWriteArrayList<>();

    private AmalgamPlacing() {}

    /**
     * The item places a block through the placer; a stack carrying data only when takesData
     * accepts it, and only crouching when onlyCrouching.
     */
    public static void register(Item item, Function<BlockPlaceContext, InteractionResult> placer, boolean onlyCrouching,
                                Predicate<ItemStack> takesData) {
        BLOCKS.put(item, new BlockPlacing(placer, onlyCrouching, takesData));
    }

    /** Stacks of the item become the piece the placement gives; a stack carrying data only when accepts takes it. */
    public static void registerPiece(Item item, Predicate<ItemStack> accepts, Function<BlockPlaceContext, AmalgamPiece.Placement> placement) {
        PIECES.computeIfAbsent(item, i -> new CopyOnWriteArrayList<>()).add(new PiecePlacing(accepts, placement));
    }

    /** Clicks matching this (tested on the clicked block itself) are left to the held item: nothing is placed. */
    public static void leaveToItem(Predicate<UseOnContext> test) { LEFT_TO_ITEM.add(test); }

    /** Clicks matching this go unheard by the placing: nothing is placed and the click goes on. */
    public static void unheard(Predicate<UseOnContext> test) { LEFT_TO_ITEM.add(test); }

    /** Every item that places a block or a piece. */
    public static Set<Item> items() {
        Set<Item> items = new HashSet<>(BLOCKS.keySet());
        items.addAll(PIECES.keySet());
        return items;
    }

    /** Runs before the clicked block's own use; a placement takes the click, a refusal lets it go on. */
    public static void onUseItemOnBlock(UseItemOnBlockEvent event) {
        if (event.getUsePhase() != UseItemOnBlockEvent.UsePhase.ITEM_BEFORE_BLOCK || event.getPlayer() == null) return;
        ItemStack stack = event.getItemStack();
        BlockPlacing block = BLOCKS.get(stack.getItem());
        List<PiecePlacing> pieces = PIECES.getOrDefault(stack.getItem(), List.of());
        if (block == null && pieces.isEmpty()) return;
        if (LEFT_TO_ITEM.stream().anyMatch(test -> test.test(event.getUseOnContext()))) return;
        BlockPlaceContext context = new BlockPlaceContext(event.getUseOnContext());
        if (block != null && (!block.onlyCrouching() || context.isSecondaryUseActive())
                && (stack.isComponentsPatchEmpty() || block.takesData().test(stack))) {
            InteractionResult result = block.placer().apply(context);
            if (result.consumesAction()) event.cancelWithResult(result);
            return;
        }
        for (PiecePlacing piece : pieces) {
            if (!stack.isComponentsPatchEmpty() && !piece.accepts().test(stack)) continue;
            AmalgamPiece.Placement placement = piece.placement().apply(context);
            if (placement != null && AmalgamBlock.place(context, placement)) {
                event.cancelWithResult(InteractionResult.SUCCESS);
                return;
            }
        }
    }
}
