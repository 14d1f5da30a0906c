// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * A falling orb that is removed after 6000 ticks; touching a player removes it without giving
 * experience, unlike the game, which adds the orb's value to the player.
 */
public class EntityXPOrb extends Entity {
    private int xpValue, xpOrbAge;

    public EntityXPOrb(World world) { super(world); func_70105_a(0.5F, 0.5F); }
    public EntityXPOrb(World world, double x, double y, double z, int value) {
        this(world);
        func_70107_b(x, y, z);
        xpValue = value;
        syncToNames();
    }

    /** The largest orb size not above the amount. */
    public static int func_70527_a(int amount) {
        int[] sizes = { 2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3, 1 };
        for (int s : sizes) if (amount >= s) return s;
        return 1;
    }
    protected void func_70088_a() { }
    public void func_70071_h_() {
        super.func_70071_h_();
        field_70181_x -= 0.029999999329447746D;
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.98D; field_70181_x *= 0.98D; field_70179_y *= 0.98D;
        if (++xpOrbAge >= 6000) func_70106_y();
    }
    public void func_70100_b_(EntityPlayer player) { if (!field_70170_p.field_72995_K) func_70106_y(); }
    public void func_70014_b(NBTTagCompound tag) { tag.func_74777_a("Age", (short) xpOrbAge); tag.func_74777_a("Value", (short) xpValue); }
    public void func_70037_a(NBTTagCompound tag) { xpOrbAge = tag.func_74765_d("Age"); xpValue = tag.func_74765_d("Value"); }
}
