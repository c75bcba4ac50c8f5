// Stand-in for Thaumaturge's DustTriggerInput: salis mundus (or another item) used on a block.
package com.leclowndu93150.thaumaturge.api.recipe;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public record DustTriggerInput(ItemStack stack, Level level, BlockPos pos, BlockState state) implements RecipeInput {
}
