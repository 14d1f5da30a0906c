// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.particle;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/** A speck of a block, greyed, moving with exactly the given speed. */
public class EntityBlockDustFX extends EntityFX {

    public EntityBlockDustFX(World world, double x, double y, double z, double vx, double vy, double vz, Block block, int meta) {
        super(world, x, y, z, vx, vy, vz);
        field_70159_w = vx;
        field_70181_x = vy;
        field_70179_y = vz;
        field_70545_g = 1.0F;
        field_70552_h = field_70553_i = field_70551_j = 0.6F;
        field_70544_f /= 2.0F;
    }
}
