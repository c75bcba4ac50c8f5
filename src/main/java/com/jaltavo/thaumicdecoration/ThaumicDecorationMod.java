/*
 * Wires the mod into the loader. The constructor hands the block, block entity and data component
 * registries to the mod event bus and adds the network registration listener. It then registers
 * the pieces, with client piece registration only on a client distribution, sets up the compat
 * layer, and hooks the item-on-block handler onto the game event bus.
 */
package com.jaltavo.thaumicdecoration;

import com.jaltavo.thaumicdecoration.block.ThaumaturgePlaceableBlock;
import com.jaltavo.thaumicdecoration.block.amalgam.ThaumicPieces;
import com.jaltavo.thaumicdecoration.client.ThaumicDecorationClient;
import com.jaltavo.thaumicdecoration.compat.ThaumaturgeCompat;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModBlockEntities;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModBlocks;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModDataComponents;
import com.jaltavo.thaumicdecoration.network.ThaumicDecorationNetwork;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Mod("thaumic_decoration")
public class ThaumicDecorationMod {
    public static final String MODID = "thaumic_decoration";

    public ThaumicDecorationMod(IEventBus modEventBus) {
        ThaumicDecorationModBlocks.REGISTRY.register(modEventBus);
        ThaumicDecorationModBlockEntities.REGISTRY.register(modEventBus);
        ThaumicDecorationModDataComponents.REGISTRY.register(modEventBus);
        modEventBus.addListener(ThaumicDecorationNetwork::register);
        ThaumicPieces.register();
        // The check is on the distribution, so client piece registration runs only on a client.
        if (FMLEnvironment.getDist().isClient()) {
            ThaumicDecorationClient.registerPieces();
        }
        ThaumaturgeCompat.init(modEventBus);

        // The game event bus rather than the mod bus, since item use on blocks is reported there
        // during play.
        NeoForge.EVENT_BUS.addListener(ThaumaturgePlaceableBlock::onUseItemOnBlock);
    }
}
