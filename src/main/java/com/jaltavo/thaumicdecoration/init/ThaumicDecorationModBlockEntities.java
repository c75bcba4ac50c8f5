/*
 * Registers a single block entity type in the mod's namespace. Its factory builds
 * KeptItemBlockEntity instances, and it is valid on five blocks taken from the block register:
 * four book variants and the goggles.
 */
package com.jaltavo.thaumicdecoration.init;

import com.jaltavo.thaumicdecoration.block.entity.KeptItemBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ThaumicDecorationModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "thaumic_decoration");
    /**
     * The supplier calls get() on block holders, so it can only run once the blocks are
     * registered. The id "thaumonomicon" is the same as the first book block's id.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<KeptItemBlockEntity>> KEPT_ITEM = REGISTRY.register("thaumonomicon", () ->
            new BlockEntityType<>(KeptItemBlockEntity::new, ThaumicDecorationModBlocks.THAUMONOMICON.get(), ThaumicDecorationModBlocks.THAUMONOMICON_CHEAT.get(),
                    ThaumicDecorationModBlocks.THAUMONOMICON_LINKING.get(), ThaumicDecorationModBlocks.THAUMONOMICON_SHARING.get(), ThaumicDecorationModBlocks.GOGGLES_OF_REVEALING.get()));
}
