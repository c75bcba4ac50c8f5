/*
 * Registers this mod's Jade hooks: common-side pick handling for each ThaumaturgePlaceableBlock,
 * and the client-side FocusTooltip for amalgam blocks.
 */
package com.jaltavo.thaumicdecoration.compat;

import com.jaltavo.amalgam.AmalgamBlock;
import com.jaltavo.thaumicdecoration.block.ThaumaturgePlaceableBlock;
import com.jaltavo.thaumicdecoration.init.ThaumicDecorationModBlocks;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin
public class JadePlugin implements IWailaPlugin {
    @Override
    public void register(IWailaCommonRegistration registration) {
        // Every block in the mod's registry is checked here; only ThaumaturgePlaceableBlock
        // instances are passed to pick, by their registry key.
        for (var block : ThaumicDecorationModBlocks.REGISTRY.getEntries()) {
            if (block.get() instanceof ThaumaturgePlaceableBlock) {
                registration.blockOperations().pick(block.getKey());
            }
        }
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(new FocusTooltip(), AmalgamBlock.class);
    }
}
