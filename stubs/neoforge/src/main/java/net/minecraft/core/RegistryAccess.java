// Stand-in for the game's RegistryAccess: looks registries up among the built-in ones.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILT_IN = new RegistryAccess() {
    };

    @Override
    @SuppressWarnings("unchecked")
    default <T> Optional<? extends Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return Optional.ofNullable((Registry<T>) MappedRegistry.byKey((ResourceKey<Registry<Object>>) (ResourceKey<?>) key));
    }
}
