// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.gen.structure;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class MapGenStructureIO {
    /**
     * These start empty, whereas the game's registers its own starts and pieces when the class
     * loads.
     */
    private static final Map<String, Class> startByName = new HashMap<String, Class>(), componentByName = new HashMap<String, Class>();
    private static final Map<Class, String> startName = new HashMap<Class, String>(), componentName = new HashMap<Class, String>();

    public static void func_143034_b(Class cls, String name) { startByName.put(name, cls); startName.put(cls, name); }
    public static void func_143031_a(Class cls, String name) { componentByName.put(name, cls); componentName.put(cls, name); }
    public static String func_143033_a(StructureStart s) { return startName.get(s.getClass()); }
    public static String func_143036_a(StructureComponent c) { return componentName.get(c.getClass()); }

    public static StructureStart func_143035_a(NBTTagCompound tag, World world) {
        Class cls = startByName.get(tag.func_74779_i("id"));
        if (cls == null) return null;
        try {
            // Unlike the game, this reaches private constructors and turns an error in reading the
            // tag into null.
            java.lang.reflect.Constructor ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            StructureStart s = (StructureStart) ctor.newInstance();
            s.func_143020_a(world, tag);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static StructureComponent func_143032_b(NBTTagCompound tag, World world) {
        Class cls = componentByName.get(tag.func_74779_i("id"));
        if (cls == null) return null;
        try {
            java.lang.reflect.Constructor ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            StructureComponent c = (StructureComponent) ctor.newInstance();
            c.func_143009_a(world, tag);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
