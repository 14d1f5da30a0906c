// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityList {
    public static Map field_75625_b = new HashMap();
    public static Map field_75626_c = new HashMap();
    private static Map<Integer, Class> idToClass = new HashMap<Integer, Class>();
    private static Map<Class, Integer> classToId = new HashMap<Class, Integer>();

    public static void func_75618_a(Class cls, String name, int id) {
        field_75625_b.put(name, cls);
        field_75626_c.put(cls, name);
        idToClass.put(id, cls);
        classToId.put(cls, id);
    }

    public static Entity func_75620_a(String name, World world) {
        Class cls = (Class) field_75625_b.get(name);
        if (cls == null) return null;
        try {
            return (Entity) cls.getConstructor(World.class).newInstance(world);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static Entity func_75615_a(NBTTagCompound tag, World world) {
        Entity e = func_75620_a(tag.func_74779_i("id"), world);
        if (e != null) e.func_70020_e(tag);
        return e;
    }
    public static Entity func_75616_a(int id, World world) {
        Class cls = idToClass.get(id);
        return cls == null ? null : func_75620_a((String) field_75626_c.get(cls), world);
    }
    public static String func_75621_b(Entity e) { return (String) field_75626_c.get(e.getClass()); }
    public static String getEntityString(Entity e) { return func_75621_b(e); }
    public static int func_75619_a(Entity e) { Integer id = classToId.get(e.getClass()); return id == null ? 0 : id; }
}
