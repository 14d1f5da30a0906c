// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityList {
    public static Map field_75625_b = new HashMap();
    public static Map field_75626_c = new HashMap();

    static {
        // Only these kinds are registered in this stub; the game registers many more, such as
        // spiders, paintings and minecarts.
        func_75618_a(net.minecraft.entity.item.EntityItem.class, "Item", 1);
        func_75618_a(net.minecraft.entity.item.EntityXPOrb.class, "XPOrb", 2);
        func_75618_a(net.minecraft.entity.projectile.EntityArrow.class, "Arrow", 10);
        func_75618_a(net.minecraft.entity.item.EntityTNTPrimed.class, "PrimedTnt", 20);
        func_75618_a(net.minecraft.entity.item.EntityFallingBlock.class, "FallingSand", 21);
        func_75618_a(net.minecraft.entity.item.EntityBoat.class, "Boat", 41);
        func_75618_a(net.minecraft.entity.monster.EntityCreeper.class, "Creeper", 50);
        func_75618_a(net.minecraft.entity.monster.EntitySkeleton.class, "Skeleton", 51);
        func_75618_a(net.minecraft.entity.monster.EntityZombie.class, "Zombie", 54);
        func_75618_a(net.minecraft.entity.monster.EntitySlime.class, "Slime", 55);
        func_75618_a(net.minecraft.entity.monster.EntityGhast.class, "Ghast", 56);
        func_75618_a(net.minecraft.entity.monster.EntityPigZombie.class, "PigZombie", 57);
        func_75618_a(net.minecraft.entity.monster.EntityEnderman.class, "Enderman", 58);
        func_75618_a(net.minecraft.entity.monster.EntityBlaze.class, "Blaze", 61);
        func_75618_a(net.minecraft.entity.monster.EntityMagmaCube.class, "LavaSlime", 62);
        func_75618_a(net.minecraft.entity.boss.EntityDragon.class, "EnderDragon", 63);
        func_75618_a(net.minecraft.entity.boss.EntityWither.class, "WitherBoss", 64);
        func_75618_a(net.minecraft.entity.passive.EntityBat.class, "Bat", 65);
        func_75618_a(net.minecraft.entity.passive.EntityPig.class, "Pig", 90);
        func_75618_a(net.minecraft.entity.passive.EntitySheep.class, "Sheep", 91);
        func_75618_a(net.minecraft.entity.passive.EntityCow.class, "Cow", 92);
        func_75618_a(net.minecraft.entity.passive.EntityChicken.class, "Chicken", 93);
        func_75618_a(net.minecraft.entity.passive.EntitySquid.class, "Squid", 94);
        func_75618_a(net.minecraft.entity.passive.EntityWolf.class, "Wolf", 95);
        func_75618_a(net.minecraft.entity.passive.EntityMooshroom.class, "MushroomCow", 96);
        func_75618_a(net.minecraft.entity.passive.EntityOcelot.class, "Ozelot", 98);
        func_75618_a(net.minecraft.entity.monster.EntityIronGolem.class, "VillagerGolem", 99);
        func_75618_a(net.minecraft.entity.passive.EntityHorse.class, "EntityHorse", 100);
        func_75618_a(net.minecraft.entity.passive.EntityVillager.class, "Villager", 120);
    }

    /**
     * The numeric id is ignored in this stub, while the game also maps ids to classes and back.
     */
    public static void func_75618_a(Class cls, String name, int id) {
        field_75625_b.put(name, cls);
        field_75626_c.put(cls, name);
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
        // An unknown id gives null quietly here; the game logs a warning when it skips one.
        Entity e = func_75620_a(tag.func_74779_i("id"), world);
        if (e != null) e.func_70020_e(tag);
        return e;
    }
    public static String func_75621_b(Entity e) { return (String) field_75626_c.get(e.getClass()); }
    public static String getEntityString(Entity e) { return func_75621_b(e); }
}
