// Stand-in for the game's HolderLookup (registry lookups handed to save/load code).
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
