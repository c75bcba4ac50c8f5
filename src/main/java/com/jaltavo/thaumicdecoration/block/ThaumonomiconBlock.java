package com.jaltavo.thaumicdecoration.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A thaumonomicon lying closed; the string names its Thaumaturge item. */
public class ThaumonomiconBlock extends KeptItemBlock {
    public ThaumonomiconBlock(BlockBehaviour.Properties properties, String thaumaturgeItem) {
        super(properties.sound(SoundType.WOOL), thaumaturgeItem, box(3, 0, 3, 13, 4, 13));
    }
}
