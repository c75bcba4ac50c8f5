// Stand-in for Thaumaturge's EssentiaCrystalFactory: makes the vis crystal of an aspect.
package com.leclowndu93150.thaumaturge.content.taint.item;

import com.leclowndu93150.thaumaturge.api.aspect.AspectList;
import com.leclowndu93150.thaumaturge.api.aspect.IAspect;
import com.leclowndu93150.thaumaturge.registry.TTDataComponents;
import com.leclowndu93150.thaumaturge.registry.TTItems;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;

public final class EssentiaCrystalFactory {
    private EssentiaCrystalFactory() {}

    /** A crystal of the aspect; one without an aspect when the aspect is not registered. */
    public static ItemStack of(HolderLookup.Provider registries, ResourceKey<IAspect> aspect) {
        ItemStack stack = new ItemStack(TTItems.ESSENTIA_CRYSTAL.get());
        registries.lookup(IAspect.REGISTRY_KEY).flatMap(lookup -> lookup.get(aspect))
                .ifPresent(holder -> stack.set(TTDataComponents.ASPECTS.get(), AspectList.of(holder, 1)));
        return stack;
    }
}
