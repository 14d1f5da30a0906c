// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.particle;

import net.minecraft.world.World;

/** A critical-hit spark. */
public class EntityCritFX extends EntityFX {

    public EntityCritFX(World world, double x, double y, double z, double vx, double vy, double vz) {
        super(world, x, y, z, 0.0D, 0.0D, 0.0D);
        field_70159_w = field_70159_w * 0.1D + vx;
        field_70181_x = field_70181_x * 0.1D + vy;
        field_70179_y = field_70179_y * 0.1D + vz;
        field_70547_e = (int) (6.0D / (Math.random() * 0.8D + 0.6D));
        field_70545_g = 0.5F;
        func_70536_a(65);
    }
}
