// Stand-in for Minecraft's RecipeManager: the recipes the loaded mods bring, found by type and input.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.Level;

public final class RecipeManager {
    /**
     * One shared instance here, where Minecraft keeps a recipe manager per server, loaded from
     * data packs.
     */
    public static final RecipeManager INSTANCE = new RecipeManager();

    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    private RecipeManager() {}

    public void add(RecipeHolder<?> recipe) { recipes.add(recipe); }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return recipes.stream()
                .filter(r -> r.value().getType() == type && ((T) r.value()).matches(input, level))
                .map(r -> (RecipeHolder<T>) r)
                .findFirst();
    }
}
