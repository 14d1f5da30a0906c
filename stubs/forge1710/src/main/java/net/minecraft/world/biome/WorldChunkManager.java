// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.biome;

import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.gen.layer.GenLayer;
import net.minecraft.world.gen.layer.IntCache;

public class WorldChunkManager {
    private GenLayer biomeIndexLayer;

    protected WorldChunkManager() { }

    /** Builds the biome layers: plains everywhere unless getModdedBiomeGenerators hands back others. */
    public WorldChunkManager(World world) {
        long seed = world.func_72905_C();
        GenLayer plains = new GenLayer(seed) {
            public int[] func_75904_a(int x, int z, int w, int d) {
                int[] out = IntCache.func_76445_a(w * d);
                for (int i = 0; i < out.length; i++) out[i] = BiomeGenBase.field_76772_c.field_76756_M;
                return out;
            }
        };
        GenLayer[] layers = getModdedBiomeGenerators(world.func_72912_H().func_76067_t(), seed, new GenLayer[] { plains, plains, plains });
        biomeIndexLayer = layers[1];
    }

    public GenLayer[] getModdedBiomeGenerators(WorldType type, long seed, GenLayer[] vanilla) { return vanilla; }

    public BiomeGenBase func_76935_a(int x, int z) {
        if (biomeIndexLayer == null) return BiomeGenBase.field_76772_c;
        BiomeGenBase b = BiomeGenBase.func_150568_d(biomeIndexLayer.func_75904_a(x, z, 1, 1)[0]);
        return b == null ? BiomeGenBase.field_76772_c : b;
    }
}
