package com.jaltavo.thaumicdecoration.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A pane of mirrored glass lying flat. It stands for the thaumaturge item "mirrored_glass". */
public class MirroredGlassBlock extends FacingPlaceableBlock {
    public MirroredGlassBlock(BlockBehaviour.Properties properties) {
        super(properties.sound(SoundType.GLASS), "mirrored_glass", box(1, 0, 1, 15, 1, 15));
    }
}
