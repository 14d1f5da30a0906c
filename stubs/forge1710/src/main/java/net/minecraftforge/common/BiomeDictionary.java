// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.common;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.world.biome.BiomeGenBase;

/** The kinds (ocean, forest...) each biome belongs to. */
public class BiomeDictionary {

    public enum Type { FOREST, PLAINS, OCEAN, SAVANNA, SPARSE }

    private static final Map<BiomeGenBase, Set<Type>> TYPES = new HashMap<>();

    static {
        registerBiomeType(BiomeGenBase.field_76771_b, Type.OCEAN);
        registerBiomeType(BiomeGenBase.field_150575_M, Type.OCEAN);
        registerBiomeType(BiomeGenBase.field_76772_c, Type.PLAINS);
        registerBiomeType(BiomeGenBase.field_76767_f, Type.FOREST);
        registerBiomeType(BiomeGenBase.field_76785_t, Type.FOREST);
        registerBiomeType(BiomeGenBase.field_150585_R, Type.FOREST);
    }

    public static boolean registerBiomeType(BiomeGenBase biome, Type... types) {
        Set<Type> set = TYPES.computeIfAbsent(biome, b -> EnumSet.noneOf(Type.class));
        for (Type t : types) set.add(t);
        return true;
    }

    public static boolean isBiomeOfType(BiomeGenBase biome, Type type) {
        return TYPES.getOrDefault(biome, Set.of()).contains(type);
    }
}
