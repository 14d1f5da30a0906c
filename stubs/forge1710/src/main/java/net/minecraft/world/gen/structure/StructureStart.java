// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.gen.structure;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;

public abstract class StructureStart {
    protected LinkedList field_75075_a = new LinkedList();
    protected StructureBoundingBox field_75074_b;
    private int field_143024_c, field_143023_d;

    public StructureStart() { }
    public StructureStart(int x, int z) { field_143024_c = x; field_143023_d = z; }

    public StructureBoundingBox func_75071_a() { return field_75074_b; }
    public int func_143019_e() { return field_143024_c; }
    public int func_143018_f() { return field_143023_d; }
    public boolean func_75069_d() { return true; }

    /** Builds the parts that meet the window; a part that reports itself done is dropped. */
    public void func_75068_a(World world, Random rand, StructureBoundingBox window) {
        Iterator it = field_75075_a.iterator();
        while (it.hasNext()) {
            StructureComponent c = (StructureComponent) it.next();
            if (c.func_74874_b().func_78884_a(window) && !c.func_74875_a(world, rand, window)) it.remove();
        }
    }
    protected void func_75072_c() {
        field_75074_b = StructureBoundingBox.func_78887_a();
        for (Object o : field_75075_a) field_75074_b.func_78888_b(((StructureComponent) o).func_74874_b());
    }
    /**
     * The game also lets subclasses add their own entries here and read them back when loading;
     * this stub has no such hook.
     */
    public NBTTagCompound func_143021_a(int x, int z) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("id", MapGenStructureIO.func_143033_a(this));
        tag.func_74768_a("ChunkX", x);
        tag.func_74768_a("ChunkZ", z);
        tag.func_74782_a("BB", field_75074_b.func_151535_h());
        NBTTagList children = new NBTTagList();
        for (Object o : field_75075_a) children.func_74742_a(((StructureComponent) o).func_143010_b());
        tag.func_74782_a("Children", children);
        return tag;
    }
    public void func_143020_a(World world, NBTTagCompound tag) {
        field_143024_c = tag.func_74762_e("ChunkX");
        field_143023_d = tag.func_74762_e("ChunkZ");
        if (tag.func_74764_b("BB")) field_75074_b = new StructureBoundingBox(tag.func_74759_k("BB"));
        NBTTagList children = tag.func_150295_c("Children", 10);
        for (int i = 0; i < children.func_74745_c(); i++) {
            StructureComponent c = MapGenStructureIO.func_143032_b(children.func_150305_b(i), world);
            if (c != null) field_75075_a.add(c);
        }
    }
}
