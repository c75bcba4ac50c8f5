// Stand-in for Thaumaturge's TTRecipeTypes: the dust trigger recipe type, and its recipe (salis mundus on a block).
package com.leclowndu93150.thaumaturge.registry;

import com.leclowndu93150.thaumaturge.Thaumaturge;
import com.leclowndu93150.thaumaturge.api.recipe.DustTriggerInput;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class TTRecipeTypes {
    private static final ResourceKey<Registry<RecipeType<?>>> RECIPE_TYPE = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("recipe_type"));

    public static final DeferredRegister<RecipeType<?>> REGISTRY = DeferredRegister.create(RECIPE_TYPE, Thaumaturge.MODID);

    public static final DeferredHolder<RecipeType<?>, RecipeType<DustTrigger>> DUST_TRIGGER =
            REGISTRY.register("dust_trigger", () -> new RecipeType<DustTrigger>() {});

    private TTRecipeTypes() {}

    /** Salis mundus used on the target block. */
    public record DustTrigger(Supplier<? extends Block> target) implements Recipe<DustTriggerInput> {
        @Override
        public boolean matches(DustTriggerInput input, Level level) {
            return input.stack().is(TTItems.SALIS_MUNDUS) && input.state().is(target.get());
        }

        @Override
        public RecipeType<DustTrigger> getType() { return DUST_TRIGGER.get(); }
    }
}
