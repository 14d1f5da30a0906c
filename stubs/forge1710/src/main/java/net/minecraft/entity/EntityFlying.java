// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class EntityFlying extends EntityLiving {
    public EntityFlying(World world) { super(world); }

    protected void func_70069_a(float distance) { }
    protected void func_70064_a(double dy, boolean onGround) { }

    /** Flies without gravity, slowed by air (or water) friction. */
    public void func_70612_e(float strafe, float forward) {
        if (func_70090_H()) {
            func_70060_a(strafe, forward, 0.02F);
            func_70091_d(field_70159_w, field_70181_x, field_70179_y);
            field_70159_w *= 0.800000011920929D; field_70181_x *= 0.800000011920929D; field_70179_y *= 0.800000011920929D;
        } else {
            float friction = 0.91F;
            func_70060_a(strafe, forward, field_70122_E ? 0.1F * 0.16277136F / (friction * friction * friction) : 0.02F);
            func_70091_d(field_70159_w, field_70181_x, field_70179_y);
            field_70159_w *= friction; field_70181_x *= friction; field_70179_y *= friction;
        }
        field_70722_aY = field_70721_aZ;
    }
    public boolean func_70617_f_() { return false; }
}
