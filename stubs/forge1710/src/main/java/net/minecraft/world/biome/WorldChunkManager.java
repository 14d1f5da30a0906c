// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.biome;

import java.util.Random;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.gen.NoiseGeneratorPerlin;
import net.minecraft.world.gen.layer.GenLayer;
import net.minecraft.world.gen.layer.IntCache;

public class WorldChunkManager {
    private GenLayer biomeIndexLayer;

    protected WorldChunkManager() { }

    /**
     * Builds the biome layers: plains and oceans from the seed's coarse noise (with deep ocean where it is lowest, and
     * land around the origin, where the game always puts some), unless getModdedBiomeGenerators hands back others.
     */
    public WorldChunkManager(World world) {
        long seed = world.func_72905_C();
        GenLayer lands = new GenLayer(seed) {
            private final NoiseGeneratorPerlin noise = new NoiseGeneratorPerlin(new Random(seed), 2);

            public int[] func_75904_a(int x, int z, int w, int d) {
                int[] out = IntCache.func_76445_a(w * d);
                for (int k = 0; k < d; k++) for (int i = 0; i < w; i++) {
                    double level = noise.func_151601_a((x + i) / 640.0D, (z + k) / 640.0D) + 3.0D * Math.max(0.0D, 1.0D - Math.hypot(x + i, z + k) / 1024.0D);
                    out[k * w + i] = (level < -0.75D ? BiomeGenBase.field_150575_M : level < -0.25D ? BiomeGenBase.field_76771_b : BiomeGenBase.field_76772_c).field_76756_M;
                }
                return out;
            }
        };
        GenLayer[] layers = getModdedBiomeGenerators(world.func_72912_H().func_76067_t(), seed, new GenLayer[] { lands, lands, lands });
        biomeIndexLayer = layers[1];
    }

    public GenLayer[] getModdedBiomeGenerators(WorldType type, long seed, GenLayer[] vanilla) { return vanilla; }

    public BiomeGenBase func_76935_a(int x, int z) {
        if (biomeIndexLayer == null) return BiomeGenBase.field_76772_c;
        BiomeGenBase b = BiomeGenBase.func_150568_d(biomeIndexLayer.func_75904_a(x, z, 1, 1)[0]);
        return b == null ? BiomeGenBase.field_76772_c : b;
    }
}
