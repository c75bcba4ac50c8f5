// Stand-in for Minecraft's Recipe: a recipe of one type that matches some inputs.
package net.minecraft.world.item.crafting;

import net.minecraft.world.level.Level;

public interface Recipe<I extends RecipeInput> {
    boolean matches(I input, Level level);

    RecipeType<? extends Recipe<I>> getType();
}
