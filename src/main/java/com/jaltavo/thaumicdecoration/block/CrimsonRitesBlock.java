package com.jaltavo.thaumicdecoration.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The Crimson Rites book lying closed. It stands for the thaumaturge item "crimson_rites". */
public class CrimsonRitesBlock extends FacingPlaceableBlock {
    public CrimsonRitesBlock(BlockBehaviour.Properties properties) {
        super(properties.sound(SoundType.WOOL), "crimson_rites", box(3, 0, 3, 13, 3, 13));
    }
}
