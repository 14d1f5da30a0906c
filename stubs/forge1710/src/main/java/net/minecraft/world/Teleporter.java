// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

public class Teleporter {
    protected final WorldServer field_85192_a;

    public Teleporter(WorldServer world) { field_85192_a = world; }

    /** Puts the entity at an existing portal, else builds one and tries again. */
    public void func_77185_a(Entity e, double x, double y, double z, float yaw) {
        if (!func_77184_b(e, x, y, z, yaw)) { func_85188_a(e); func_77184_b(e, x, y, z, yaw); }
    }
    /** The stand-in keeps no portals: the entity lands on the highest block at its own x,z. */
    public boolean func_77184_b(Entity e, double x, double y, double z, float yaw) {
        int bx = MathHelper.func_76128_c(e.field_70165_t), bz = MathHelper.func_76128_c(e.field_70161_v);
        e.func_70012_b(e.field_70165_t, field_85192_a.func_72825_h(bx, bz), e.field_70161_v, e.field_70177_z, 0.0F);
        e.field_70159_w = e.field_70181_x = e.field_70179_y = 0.0D;
        return true;
    }
    public boolean func_85188_a(Entity e) { return true; }
}
