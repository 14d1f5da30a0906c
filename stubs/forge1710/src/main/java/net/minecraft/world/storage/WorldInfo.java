// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldType;

public class WorldInfo {
    private long randomSeed;
    private WorldType terrainType = WorldType.field_77137_b;
    private int spawnX, spawnY = 64, spawnZ;
    private long totalTime, worldTime;
    private boolean mapFeaturesEnabled = true;
    private boolean raining, thundering;
    private int rainTime, thunderTime;
    private String levelName;
    private NBTTagCompound playerTag;

    protected WorldInfo() { }
    public WorldInfo(String name, long seed, WorldType type) { levelName = name; randomSeed = seed; terrainType = type; }

    /** A saved world's info, as its level.dat keeps it. */
    public WorldInfo(NBTTagCompound tag) {
        // Only these keys are read here, unlike the game, which also reads game mode, hardcore,
        // generator options, game rules and more.
        levelName = tag.func_74779_i("LevelName");
        randomSeed = tag.func_74763_f("RandomSeed");
        WorldType type = WorldType.func_77130_a(tag.func_74779_i("generatorName"));
        if (type != null) terrainType = type;
        mapFeaturesEnabled = !tag.func_150297_b("MapFeatures", 99) || tag.func_74767_n("MapFeatures");
        spawnX = tag.func_74762_e("SpawnX");
        spawnY = tag.func_74762_e("SpawnY");
        spawnZ = tag.func_74762_e("SpawnZ");
        totalTime = tag.func_74763_f("Time");
        worldTime = tag.func_150297_b("DayTime", 99) ? tag.func_74763_f("DayTime") : totalTime;
        raining = tag.func_74767_n("raining");
        rainTime = tag.func_74762_e("rainTime");
        thundering = tag.func_74767_n("thundering");
        thunderTime = tag.func_74762_e("thunderTime");
        if (tag.func_150297_b("Player", 10)) playerTag = tag.func_74775_l("Player");
    }

    /** What level.dat keeps of the world, with the host player's data when given. */
    public NBTTagCompound func_76082_a(NBTTagCompound player) {
        // Only the keys read above are written here, unlike the game, which also writes game mode,
        // hardcore, game rules and last-played time, so a game-made level.dat loses those keys
        // when saved here.
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("LevelName", levelName);
        tag.func_74772_a("RandomSeed", randomSeed);
        tag.func_74778_a("generatorName", terrainType.func_77127_a());
        tag.func_74757_a("MapFeatures", mapFeaturesEnabled);
        tag.func_74768_a("SpawnX", spawnX);
        tag.func_74768_a("SpawnY", spawnY);
        tag.func_74768_a("SpawnZ", spawnZ);
        tag.func_74772_a("Time", totalTime);
        tag.func_74772_a("DayTime", worldTime);
        tag.func_74757_a("raining", raining);
        tag.func_74768_a("rainTime", rainTime);
        tag.func_74757_a("thundering", thundering);
        tag.func_74768_a("thunderTime", thunderTime);
        if (player != null) tag.func_74782_a("Player", player);
        return tag;
    }

    /** The host player's data as the world was last saved, or null. */
    public NBTTagCompound func_76072_h() { return playerTag; }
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
