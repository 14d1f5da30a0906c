// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

public class MapData extends WorldSavedData {
    public int field_76201_a, field_76199_b;
    public byte field_76200_c, field_76197_d;
    public byte[] field_76198_e = new byte[16384];

    public MapData(String name) { super(name); }

    public void func_76184_a(NBTTagCompound tag) {
        NBTTagCompound d = tag.func_74775_l("data");
        field_76200_c = d.func_74771_c("dimension");
        field_76201_a = d.func_74762_e("xCenter");
        field_76199_b = d.func_74762_e("zCenter");
        field_76197_d = (byte) Math.max(0, Math.min(4, d.func_74771_c("scale")));
        byte[] colors = d.func_74770_j("colors");
        // Only a 16384-byte array is kept here, unlike the game, which reads width and height and
        // centres a map of another size in a blank one.
        if (colors.length == 16384) field_76198_e = colors;
    }
    public void func_76187_b(NBTTagCompound tag) {
        tag.func_74774_a("dimension", field_76200_c);
        tag.func_74768_a("xCenter", field_76201_a);
        tag.func_74768_a("zCenter", field_76199_b);
        tag.func_74774_a("scale", field_76197_d);
        tag.func_74777_a("width", (short) 128);
        tag.func_74777_a("height", (short) 128);
        tag.func_74773_a("colors", field_76198_e);
    }
}
