// Stand-in for Minecraft's CriteriaTriggers: advancement triggers, which this host has no advancements for.
package net.minecraft.advancements;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class CriteriaTriggers {
    public static final PlacedBlockTrigger PLACED_BLOCK = new PlacedBlockTrigger();

    private CriteriaTriggers() {}

    public static final class PlacedBlockTrigger {
        public void trigger(ServerPlayer player, BlockPos pos, ItemStack stack) {
        }
    }
}
