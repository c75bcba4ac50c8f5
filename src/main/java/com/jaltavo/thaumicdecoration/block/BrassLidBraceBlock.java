package com.jaltavo.thaumicdecoration.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A brass lid brace lying on its support. It stands for the thaumaturge item "brass_lid_brace". */
public class BrassLidBraceBlock extends FacingPlaceableBlock {
    public BrassLidBraceBlock(BlockBehaviour.Properties properties) {
        super(properties.sound(SoundType.COPPER), "brass_lid_brace", box(2, 0, 2, 14, 2, 14));
    }
}
