// Replacement for the Amalgam library's mod class: registers the amalgam block, its block entity
// and the placing listener.
package com.jaltavo.amalgam;

import com.jaltavo.amalgam.placing.AmalgamPlacing;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class Amalgam {
    public static final String MODID = "amalgam";

    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);

    public static final DeferredBlock<Block> BLOCK = BLOCKS.registerBlock("amalgam", AmalgamBlock::new);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AmalgamBlockEntity>> BLOCK_ENTITY =
            BLOCK_ENTITIES.register("amalgam", () -> new BlockEntityType<>(AmalgamBlockEntity::new, BLOCK.get()));

    public Amalgam(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        // After the mods' own listeners, so a click one of them takes is not placed over.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOW, AmalgamPlacing::onUseItemOnBlock);
    }

    /** The sound of taking a piece back into the inventory (this host plays no sounds). */
    public static void playPickUpSound(Level level, Player player) {
    }
}
