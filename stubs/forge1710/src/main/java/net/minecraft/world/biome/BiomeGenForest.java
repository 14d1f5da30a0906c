// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.biome;

public class BiomeGenForest extends BiomeGenBase {
    public BiomeGenForest(int id, int type) { super(id); field_76750_F = 0.7F; field_76751_G = 0.8F; }
}
