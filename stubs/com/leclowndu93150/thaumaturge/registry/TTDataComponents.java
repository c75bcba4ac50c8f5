// Stand-in for Thaumaturge's TTDataComponents: the aspects an item holds and a label's aspect.
package com.leclowndu93150.thaumaturge.registry;

import com.leclowndu93150.thaumaturge.Thaumaturge;
import com.leclowndu93150.thaumaturge.api.aspect.AspectList;
import com.leclowndu93150.thaumaturge.api.aspect.IAspect;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class TTDataComponents {
    public static final DeferredRegister.DataComponents REGISTRY = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, Thaumaturge.MODID);

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<AspectList>> ASPECTS =
            REGISTRY.registerComponentType("aspects", builder -> builder.persistent(AspectList.CODEC));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceKey<IAspect>>> ASPECT_FILTER =
            REGISTRY.registerComponentType("aspect_filter", builder -> builder.persistent(Codec.STRING.xmap(
                    id -> ResourceKey.create(IAspect.REGISTRY_KEY, Identifier.parse(id)), key -> key.identifier().toString())));

    private TTDataComponents() {}
}
