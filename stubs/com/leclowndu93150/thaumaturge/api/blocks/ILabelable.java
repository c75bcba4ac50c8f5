// Stand-in for Thaumaturge's ILabelable: a block or block entity that takes labels.
package com.leclowndu93150.thaumaturge.api.blocks;

import com.leclowndu93150.thaumaturge.api.aspect.IAspect;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface ILabelable {
    /** Applies a label for the aspect (null for a blank label); false when it changed nothing. */
    boolean applyLabel(Level level, BlockPos pos, @Nullable ResourceKey<IAspect> aspect);
}
