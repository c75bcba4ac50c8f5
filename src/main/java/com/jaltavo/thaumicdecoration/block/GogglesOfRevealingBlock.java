package com.jaltavo.thaumicdecoration.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The goggles of revealing laid down, kept as the very stack they were placed with. */
public class GogglesOfRevealingBlock extends KeptItemBlock {
    public GogglesOfRevealingBlock(BlockBehaviour.Properties properties) {
        super(properties.sound(SoundType.COPPER), "goggles_of_revealing", box(3, 0, 3, 13, 3, 13));
    }
}
