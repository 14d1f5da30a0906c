// Stand-in for NeoForge's DeferredHolder: names a registry entry; resolves it once the registry holds it.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private R value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    private void bind() {
        if (value != null) return;
        MappedRegistry<R> registry = MappedRegistry.byKey(ResourceKey.createRegistryKey(key.registry()));
        if (registry != null && registry.containsKey(key.location())) value = registry.get(key.location());
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        bind();
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) value;
    }

    @Override
    public R value() { return get(); }

    @Override
    public boolean isBound() {
        bind();
        return value != null;
    }

    public ResourceLocation getId() { return key.location(); }

    /**
     * Only another DeferredHolder with the identical key matches in this stub, while NeoForge's
     * DeferredHolder also equals any reference Holder whose key is that same key.
     */
    @Override
    public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.key == key; }

    @Override
    public int hashCode() { return key.hashCode(); }

    @Override
    public String toString() { return "DeferredHolder{" + key + "}"; }
}
