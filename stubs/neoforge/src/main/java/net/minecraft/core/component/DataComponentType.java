// Stand-in for the game's DataComponentType.
package net.minecraft.core.component;

public interface DataComponentType<T> {
    static <T> Builder<T> builder() { return new Builder<>(); }

    /**
     * The builder takes no codecs, unlike the game's, which has persistent and network codec
     * setters.
     */
    final class Builder<T> {
        public DataComponentType<T> build() { return new DataComponentType<>() {
            @Override
            public String toString() { return "DataComponentType[" + net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this) + "]"; }
        }; }
    }
}
