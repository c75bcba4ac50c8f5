// Stand-in for Thaumaturge's mod class: puts its registers on the mod bus, with its aspects and sounds.
package com.leclowndu93150.thaumaturge;

import com.leclowndu93150.thaumaturge.api.aspect.IAspect;
import com.leclowndu93150.thaumaturge.registry.TTBlocks;
import com.leclowndu93150.thaumaturge.registry.TTDataComponents;
import com.leclowndu93150.thaumaturge.registry.TTItemTags;
import com.leclowndu93150.thaumaturge.registry.TTItems;
import com.leclowndu93150.thaumaturge.registry.TTRecipeTypes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod(Thaumaturge.MODID)
public class Thaumaturge {
    public static final String MODID = "thaumaturge";

    private static final DeferredRegister<IAspect> ASPECTS = DeferredRegister.create(IAspect.REGISTRY_KEY, MODID);
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, MODID);

    static {
        aspect("ignis", 0xFF5A01);
        aspect("aqua", 0x3CD4FC);
        aspect("terra", 0x56C000);
        aspect("aer", 0xFFFF7E);
        aspect("ordo", 0xD5D4EC);
        aspect("perditio", 0x404040);
        SOUNDS.register("page", id -> new SoundEvent(id));
    }

    public Thaumaturge(IEventBus modBus) {
        TTBlocks.BLOCKS.register(modBus);
        TTBlocks.BLOCK_ENTITIES.register(modBus);
        TTItems.ITEMS.register(modBus);
        TTDataComponents.REGISTRY.register(modBus);
        TTRecipeTypes.REGISTRY.register(modBus);
        ASPECTS.register(modBus);
        SOUNDS.register(modBus);
        // Lowest priority: runs after the item register has filled the item registry.
        modBus.addListener(EventPriority.LOWEST, RegisterEvent.class, Thaumaturge::afterItems);
    }

    private static void afterItems(RegisterEvent event) {
        if (!event.getRegistryKey().equals(Registries.ITEM)) return;
        BuiltInRegistries.ITEM.addToTag(TTItemTags.SCRIBING_TOOLS, TTItems.SCRIBING_TOOLS.get());
        RecipeManager.INSTANCE.add(new RecipeHolder<>(Identifier.fromNamespaceAndPath(MODID, "dust_trigger/table_wood"),
                new TTRecipeTypes.DustTrigger(TTBlocks.TABLE_WOOD)));
    }

    private static void aspect(String name, int color) {
        ASPECTS.register(name, id -> new Aspect(color, Identifier.fromNamespaceAndPath(MODID, "textures/aspect/" + name + ".png")));
    }

    private record Aspect(int color, Identifier texture) implements IAspect {
    }
}
