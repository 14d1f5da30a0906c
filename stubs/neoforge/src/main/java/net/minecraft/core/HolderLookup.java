// Stand-in for the game's HolderLookup (registry lookups handed to save/load code).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    interface Provider {
        <T> Optional<? extends Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);
    }
}
