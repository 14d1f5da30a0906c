// Stand-in for the game's EntityDataSerializer.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id); }

    T copy(T value);
}
