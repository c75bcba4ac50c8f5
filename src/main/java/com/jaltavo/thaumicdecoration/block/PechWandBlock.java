package com.jaltavo.thaumicdecoration.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A pech wand lying on its support. It stands for the thaumaturge item "pech_wand". */
public class PechWandBlock extends FacingPlaceableBlock {
    public PechWandBlock(BlockBehaviour.Properties properties) {
        super(properties.sound(SoundType.WOOL), "pech_wand", box(2, 0, 2, 14, 2, 14));
    }
}
