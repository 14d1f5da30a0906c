// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.particle;

import net.minecraft.world.World;

/** A flame: drifts with the given speed, does not collide. */
public class EntityFlameFX extends EntityFX {

    public EntityFlameFX(World world, double x, double y, double z, double vx, double vy, double vz) {
        super(world, x, y, z, vx, vy, vz);
        field_70159_w = field_70159_w * 0.01D + vx;
        field_70181_x = field_70181_x * 0.01D + vy;
        field_70179_y = field_70179_y * 0.01D + vz;
        field_70547_e = (int) (8.0D / (Math.random() * 0.8D + 0.2D)) + 4;
        field_70145_X = true;
        func_70536_a(48);
    }
}
