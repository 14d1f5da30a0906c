// Stand-in for the game's TagKey; tag contents are kept here (no data packs).
package net.minecraft.tags;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<Object>> CONTENTS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Puts values into this tag (what a data pack's tag file would do). */
    @SafeVarargs
    public final TagKey<T> bind(T... values) {
        Set<Object> set = CONTENTS.computeIfAbsent(this, k -> Collections.newSetFromMap(new ConcurrentHashMap<>()));
        Collections.addAll(set, values);
        return this;
    }

    public boolean contains(T value) {
        Set<Object> set = CONTENTS.get(this);
        return set != null && set.contains(value);
    }

    @Override
    public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
