// Stand-in for the game's Holder (a reference to a registry value); plain behaviour only.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    default boolean isBound() { return true; }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
    }
}
