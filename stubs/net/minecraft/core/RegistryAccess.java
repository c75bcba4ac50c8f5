// Stand-in for Minecraft's RegistryAccess: the registries a level reads, here all of BuiltInRegistries.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    private RegistryAccess() {}

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registry) {
        return BuiltInRegistries.existing((ResourceKey<Registry<T>>) registry).map(r -> r);
    }
}
