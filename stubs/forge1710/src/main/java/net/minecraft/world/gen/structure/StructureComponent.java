// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.gen.structure;

import java.util.Random;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class StructureComponent {
    protected StructureBoundingBox field_74887_e;
    protected int field_74885_f;
    protected int field_74886_g;

    public StructureComponent() { }

    public NBTTagCompound func_143010_b() {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("id", MapGenStructureIO.func_143036_a(this));
        tag.func_74782_a("BB", field_74887_e.func_151535_h());
        tag.func_74768_a("O", field_74885_f);
        tag.func_74768_a("GD", field_74886_g);
        func_143012_a(tag);
        return tag;
    }
    public void func_143009_a(World world, NBTTagCompound tag) {
        if (tag.func_74764_b("BB")) field_74887_e = new StructureBoundingBox(tag.func_74759_k("BB"));
        field_74885_f = tag.func_74762_e("O");
        field_74886_g = tag.func_74762_e("GD");
        func_143011_b(tag);
    }
    protected abstract void func_143012_a(NBTTagCompound tag);
    protected abstract void func_143011_b(NBTTagCompound tag);
    public abstract boolean func_74875_a(World world, Random rand, StructureBoundingBox window);
    public StructureBoundingBox func_74874_b() { return field_74887_e; }
}
