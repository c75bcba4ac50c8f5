// Stand-in for NeoForge's DeferredHolder: a registry entry known by id before it is registered.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    void bind(T value) { this.value = value; }

    /** The registered value; throws before its registry was filled. */
    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Not registered yet: " + key.identifier());
        return value;
    }

    @Override
    public R value() { return get(); }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    public ResourceKey<R> getKey() { return key; }

    public Identifier getId() { return key.identifier(); }
}
