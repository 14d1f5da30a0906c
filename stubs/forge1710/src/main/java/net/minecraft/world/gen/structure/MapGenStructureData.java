// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.gen.structure;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

public class MapGenStructureData extends WorldSavedData {
    private NBTTagCompound field_143044_a = new NBTTagCompound();

    public MapGenStructureData(String name) { super(name); }

    public void func_76184_a(NBTTagCompound tag) { field_143044_a = tag.func_74775_l("Features"); }
    public void func_76187_b(NBTTagCompound tag) { tag.func_74782_a("Features", field_143044_a); }
    public void func_143043_a(NBTTagCompound tag, int x, int z) { field_143044_a.func_74782_a(func_143042_b(x, z), tag); }
    public static String func_143042_b(int x, int z) { return "[" + x + "," + z + "]"; }
    public NBTTagCompound func_143041_a() { return field_143044_a; }
}
