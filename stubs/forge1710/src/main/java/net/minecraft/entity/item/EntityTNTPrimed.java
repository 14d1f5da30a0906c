// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Unlike the game, a new charge gets only an upward push with no random sideways motion, and the
 * fuse burns without smoke particles.
 */
public class EntityTNTPrimed extends Entity {
    public int field_70516_a;
    private EntityLivingBase tntPlacedBy;

    public EntityTNTPrimed(World world) { super(world); field_70156_m = true; func_70105_a(0.98F, 0.98F); field_70129_M = field_70131_O / 2.0F; }
    public EntityTNTPrimed(World world, double x, double y, double z, EntityLivingBase placer) {
        this(world);
        func_70107_b(x, y, z);
        field_70181_x = 0.20000000298023224D;
        field_70516_a = 80;
        tntPlacedBy = placer;
        syncToNames();
    }

    protected void func_70088_a() { }
    public EntityLivingBase func_94083_c() { return tntPlacedBy; }
    public boolean func_70067_L() { return !field_70128_L; }
    public void func_70071_h_() {
        field_70169_q = field_70165_t; field_70167_r = field_70163_u; field_70166_s = field_70161_v;
        field_70181_x -= 0.03999999910593033D;
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.9800000190734863D; field_70181_x *= 0.9800000190734863D; field_70179_y *= 0.9800000190734863D;
        if (field_70122_E) { field_70159_w *= 0.699999988079071D; field_70179_y *= 0.699999988079071D; field_70181_x *= -0.5D; }
        if (field_70516_a-- <= 0) {
            func_70106_y();
            if (!field_70170_p.field_72995_K) field_70170_p.func_72876_a(this, field_70165_t, field_70163_u, field_70161_v, 4.0F, true);
        }
    }
    protected void func_70014_b(NBTTagCompound tag) { tag.func_74774_a("Fuse", (byte) field_70516_a); }
    protected void func_70037_a(NBTTagCompound tag) { field_70516_a = tag.func_74771_c("Fuse"); }
}
