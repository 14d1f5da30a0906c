// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.particle;

import net.minecraft.world.World;

/** A portal speck: moves with exactly the given speed, does not collide. */
public class EntityPortalFX extends EntityFX {

    public EntityPortalFX(World world, double x, double y, double z, double vx, double vy, double vz) {
        super(world, x, y, z, vx, vy, vz);
        field_70159_w = vx;
        field_70181_x = vy;
        field_70179_y = vz;
        field_70547_e = (int) (Math.random() * 10.0D) + 40;
        field_70145_X = true;
        func_70536_a((int) (Math.random() * 8.0D));
    }
}
