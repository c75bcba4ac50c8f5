// Stand-in for Thaumaturge's ItemEssentiaCrystal: a vis crystal carrying one aspect in its ASPECTS data.
package com.leclowndu93150.thaumaturge.content.taint.item;

import com.leclowndu93150.thaumaturge.api.aspect.AspectList;
import com.leclowndu93150.thaumaturge.api.aspect.IAspect;
import com.leclowndu93150.thaumaturge.registry.TTDataComponents;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemEssentiaCrystal extends Item {
    public ItemEssentiaCrystal(Properties properties) {
        super(properties);
    }

    @Nullable
    public static Holder<IAspect> aspectOf(ItemStack stack) {
        AspectList aspects = stack.get(TTDataComponents.ASPECTS.get());
        return aspects == null || aspects.size() == 0 ? null : aspects.entries().getFirst().aspect();
    }
}
