// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the host calls, doing plain work.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldType;

/**
 * The info of a dimension beside the overworld: it reads the overworld's (seed, time, weather, spawn) and changes
 * nothing, so the clock and the weather move once a tick whatever number of dimensions is loaded.
 */
public class DerivedWorldInfo extends WorldInfo {
    private final WorldInfo theWorldInfo;

    public DerivedWorldInfo(WorldInfo info) { theWorldInfo = info; }

    public NBTTagCompound func_76082_a(NBTTagCompound player) { return theWorldInfo.func_76082_a(player); }
    public NBTTagCompound func_76072_h() { return theWorldInfo.func_76072_h(); }
    public long func_76063_b() { return theWorldInfo.func_76063_b(); }
    public WorldType func_76067_t() { return theWorldInfo.func_76067_t(); }
    public boolean func_76089_r() { return theWorldInfo.func_76089_r(); }
    public int func_76079_c() { return theWorldInfo.func_76079_c(); }
    public int func_76075_d() { return theWorldInfo.func_76075_d(); }
    public int func_76074_e() { return theWorldInfo.func_76074_e(); }
    public void func_76081_a(int x, int y, int z) { }
    public long func_82573_f() { return theWorldInfo.func_82573_f(); }
    public void func_82572_b(long t) { }
    public long func_76073_f() { return theWorldInfo.func_76073_f(); }
    public void func_76068_b(long t) { }
    public boolean func_76061_m() { return theWorldInfo.func_76061_m(); }
    public void func_76084_b(boolean b) { }
    public void func_76069_a(boolean b) { }
    public boolean func_76059_n() { return theWorldInfo.func_76059_n(); }
    public int func_76083_p() { return theWorldInfo.func_76083_p(); }
    public void func_76080_g(int t) { }
    public int func_76071_n() { return theWorldInfo.func_76071_n(); }
    public void func_76090_f(int t) { }
}
