// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.passive;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.world.World;

public class EntitySquid extends EntityWaterMob {
    private float field_70872_bC, field_70869_bD, field_70870_bE;

    public EntitySquid(World world) { super(world); func_70105_a(0.95F, 0.95F); }

    protected void func_110147_ax() { super.func_110147_ax(); func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(10.0D); }

    /** Swims along its random motion vector while in water, and picks a new one now and then. */
    public void func_70636_d() {
        super.func_70636_d();
        if (func_70090_H()) {
            if (field_70146_Z.nextInt(50) == 0 || field_70872_bC == 0.0F && field_70869_bD == 0.0F && field_70870_bE == 0.0F) {
                float a = field_70146_Z.nextFloat() * (float) Math.PI * 2.0F;
                field_70872_bC = (float) Math.cos(a) * 0.2F;
                field_70869_bD = -0.1F + field_70146_Z.nextFloat() * 0.2F;
                field_70870_bE = (float) Math.sin(a) * 0.2F;
            }
            field_70159_w = field_70872_bC; field_70181_x = field_70869_bD; field_70179_y = field_70870_bE;
        }
    }
    public void func_70612_e(float strafe, float forward) { func_70091_d(field_70159_w, field_70181_x, field_70179_y); }
}
