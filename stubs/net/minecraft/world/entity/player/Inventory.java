// Stand-in for Minecraft's Inventory: a player's slots, the selected one in the main hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 36;

    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(SIZE, ItemStack.EMPTY));
    public int selected;
    ItemStack offhand = ItemStack.EMPTY;

    /** Puts a stack back: onto matching stacks first (the selected slot before others), then into free slots. */
    public void placeItemBackInInventory(ItemStack stack) {
        List<Integer> order = new ArrayList<>();
        order.add(selected);
        for (int i = 0; i < SIZE; i++) if (i != selected) order.add(i);
        for (int slot : order) {
            ItemStack held = items.get(slot);
            if (stack.isEmpty()) return;
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot : order) {
            if (stack.isEmpty()) return;
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack.copy());
                stack.setCount(0);
            }
        }
    }
}
