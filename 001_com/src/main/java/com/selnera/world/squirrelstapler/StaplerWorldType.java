/*
 * A world type whose overworld biomes come from Perlin noise, with static checks that gate stapler
 * behaviour by world type, dimension id, config flags and a null world. getChunkManager wraps a
 * WorldChunkManager whose modded generators are replaced by two ForestLayer instances, one at
 * scale 4 and one at scale 1, the second passed twice. Each ForestLayer maps every requested cell
 * to a biome id through a fixed clearing test and three noise fields.
 */
package com.selnera.world.squirrelstapler;

import com.selnera.config.SquirrelStaplerConfig;

import java.util.Random;

import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.ChunkProviderGenerate;
import net.minecraft.world.gen.NoiseGeneratorPerlin;
import net.minecraft.world.gen.layer.GenLayer;
import net.minecraft.world.gen.layer.IntCache;

/**
 * The Stapler Forest world type class
 */
public final class StaplerWorldType extends WorldType {

    public static final String NAME = "squirrelstapler";

    public StaplerWorldType() {
        super(NAME);
    }

    /**
     * The world is a stapler world.
     */
    public static boolean isCampaign(World world) {
        return world.func_72912_H().func_76067_t() instanceof StaplerWorldType;
    }

    /**
     * The overworld of a stapler world.
     */
    public static boolean isForest(World world) {
        // The checks nest: isForest adds field_76574_g == 0 to isCampaign, active adds the enabled
        // flag, and suppressStructures adds its own flag.
        return world.field_73011_w.field_76574_g == 0 && isCampaign(world);
    }

    /**
     * Hosts the mechanics.
     */
    public static boolean active(World world) {
        return isForest(world) && SquirrelStaplerConfig.settings.enabled;
    }

    /**
     * Whether structures are suppressed.
     */
    public static boolean suppressStructures(World world) {
        return active(world) && SquirrelStaplerConfig.settings.suppressStructures;
    }

    /**
     * Whether Gemini is suppressed on a stapler world.
     */
    public static boolean suppressGemini(World world) {
        // Unlike the others, this returns false for a null world and ignores the dimension id.
        return world != null && isCampaign(world) && SquirrelStaplerConfig.settings.enabled
                && SquirrelStaplerConfig.settings.suppressGemini;
    }

    @Override
    public WorldChunkManager getChunkManager(World world) {
        return new WorldChunkManager(world) {
            @Override
            public GenLayer[] getModdedBiomeGenerators(WorldType type, long seed, GenLayer[] vanilla) {
                // Both layers use the same seed and so draw identical noise. They differ only in
                // scale, which multiplies the coordinates before lookup.
                GenLayer terrain = new ForestLayer(seed, 4);
                GenLayer climate = new ForestLayer(seed, 1);
                return super.getModdedBiomeGenerators(type, seed, new GenLayer[] { terrain, climate, climate });
            }
        };
    }

    public IChunkProvider getChunkGenerator(World world, String options) {
        return new ChunkProviderGenerate(world, world.func_72905_C(), false);
    }

    public int getSpawnFuzz() {
        return 1;
    }

    private static final class ForestLayer extends GenLayer {
        private final NoiseGeneratorPerlin terrain;
        private final NoiseGeneratorPerlin glade;
        private final NoiseGeneratorPerlin marsh;
        private final int scale;

        ForestLayer(long seed, int scale) {
            super(seed);
            Random source = new Random(seed);
            this.terrain = new NoiseGeneratorPerlin(source, 2);
            this.glade = new NoiseGeneratorPerlin(source, 1);
            this.marsh = new NoiseGeneratorPerlin(source, 1);
            this.scale = scale;
        }

        @Override
        public int[] func_75904_a(int x, int z, int width, int depth) {
            int[] biomes = IntCache.func_76445_a(width * depth);
            for(int iz = 0; iz < depth; iz++)
                for(int ix = 0; ix < width; ix++)
                    biomes[ix + iz * width] = biome((x + ix) * scale, (z + iz) * scale).field_76756_M;
            return biomes;
        }

        private BiomeGenBase biome(int x, int z) {
            // Fixed plains clearing near the origin
            if (Math.abs(x - 24) <= 35 && Math.abs(z - 8) <= 23) return BiomeGenBase.field_76772_c;

            // Order decides ties: low dampness wins first, then the narrow band, then high
            // terrain, then glade, then low terrain against the default.
            double height = terrain.func_151601_a(x / 138.0D, z / 138.0D);
            double dampness = marsh.func_151601_a(x / 112.0D, z / 112.0D);
            if (dampness < -0.53D) return BiomeGenBase.field_76780_h;
            // Reuses the marsh generator at a coarser frequency, with offsets that move it off the
            // dampness sample. |value| < 0.058 keeps only thin strips near zero.
            if (Math.abs(marsh.func_151601_a(x / 200.0D + 13.0D, z / 200.0D - 9.0D)) < 0.058D)
                return BiomeGenBase.field_76781_i;
            if (height > 0.42D) return BiomeGenBase.field_76785_t;
            if (glade.func_151601_a(x / 94.0D, z / 94.0D) > 0.36D) return BiomeGenBase.field_76772_c;
            return height < -0.22D ? BiomeGenBase.field_150585_R : BiomeGenBase.field_76767_f;
        }
    }
}
