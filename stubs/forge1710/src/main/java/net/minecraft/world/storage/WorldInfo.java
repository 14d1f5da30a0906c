// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.storage;

import net.minecraft.world.WorldType;

public class WorldInfo {
    private long randomSeed;
    private WorldType terrainType = WorldType.field_77137_b;
    private int spawnX, spawnY = 64, spawnZ;
    private long totalTime, worldTime;
    private boolean mapFeaturesEnabled = true;
    private boolean raining, thundering;
    private int rainTime, thunderTime;

    public WorldInfo(String name, long seed, WorldType type) { randomSeed = seed; terrainType = type; }

    public long func_76063_b() { return randomSeed; }
    public WorldType func_76067_t() { return terrainType; }
    public boolean func_76089_r() { return mapFeaturesEnabled; }
    public int func_76079_c() { return spawnX; }
    public int func_76075_d() { return spawnY; }
    public int func_76074_e() { return spawnZ; }
    public void func_76081_a(int x, int y, int z) { spawnX = x; spawnY = y; spawnZ = z; }
    public long func_82573_f() { return totalTime; }
    public void func_82572_b(long t) { totalTime = t; }
    public long func_76073_f() { return worldTime; }
    public void func_76068_b(long t) { worldTime = t; }
    public boolean func_76061_m() { return raining; }
    public void func_76084_b(boolean b) { raining = b; }
    public void func_76069_a(boolean b) { thundering = b; }
    public boolean func_76059_n() { return thundering; }
    public int func_76083_p() { return rainTime; }
    public void func_76080_g(int t) { rainTime = t; }
    public int func_76071_n() { return thunderTime; }
    public void func_76090_f(int t) { thunderTime = t; }
}
