// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.biome;

public class WorldChunkManagerHell extends WorldChunkManager {
    private final BiomeGenBase biome;

    public WorldChunkManagerHell(BiomeGenBase biome, float rainfall) { this.biome = biome; }

    public BiomeGenBase func_76935_a(int x, int z) { return biome; }
}
