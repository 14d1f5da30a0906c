/*
 * A short-lived spark particle whose fields are set once in the constructor and whose
 * func_82339_as value is recomputed each tick from its age.
 */
package com.selnera.particle;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.particle.EntityFX;
import net.minecraft.world.World;

/**
 * Small yellow-white electric spark that keeps the given motion, falls and dims out.
 */
@SideOnly(Side.CLIENT)
public final class ParticleSpark extends EntityFX {
	public ParticleSpark(World world, double x, double y, double z, double vx, double vy, double vz) {
		super(world, x, y, z);
		field_70552_h = field_70553_i = 1;
		field_70551_j = 0.6F + field_70146_Z.nextFloat() * 0.4F;
		field_70544_f = 0.15F + field_70146_Z.nextFloat() * 0.1F;
		// Lives 5 to 9 ticks.
		field_70547_e = 5 + field_70146_Z.nextInt(5);
		field_70545_g = 0.8F;
		field_70159_w = vx;
		field_70181_x = vy;
		field_70179_y = vz;
		func_70536_a(0);
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		// The value falls linearly with age: with a life of 5 ticks it is 0.8 after one tick and
		// 0.2 after four.
		field_82339_as = 1.0F - (float) field_70546_d / field_70547_e;
	}
}
