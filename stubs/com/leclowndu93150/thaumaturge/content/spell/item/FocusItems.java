// Stand-in for Thaumaturge's FocusItems: the focus items of three tiers and their colours.
package com.leclowndu93150.thaumaturge.content.spell.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class FocusItems {
    private static final int[] COLORS = {0x8E6BD8, 0x3FA9E0, 0xE0B43F};

    private FocusItems() {}

    /** The RGB colour of the focus's tier; white for other items. */
    public static int color(ItemStack stack, HolderLookup.Provider registries) {
        return stack.getItem() instanceof Focus focus ? COLORS[focus.tier - 1] : 0xFFFFFF;
    }

    public static class Focus extends Item {
        private final int tier;

        public Focus(Properties properties, int tier) {
            super(properties);
            this.tier = tier;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, Consumer<Component> lines, TooltipFlag flag) {
            lines.accept(Component.literal("Tier " + tier + " focus").withStyle(ChatFormatting.GRAY));
            lines.accept(Component.literal("Spell slots: " + tier * 2).withStyle(ChatFormatting.GRAY));
        }
    }
}
