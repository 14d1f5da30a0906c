/*
 * A white froth particle whose size, short random lifetime and fade are set in the constructor and
 * the per-tick update.
 */
package com.selnera.particle;

import com.selnera.main.ModEventHandlerClient;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.particle.EntityFX;
import net.minecraft.world.World;

/**
 * Short-lived white froth particle.
 */
@SideOnly(Side.CLIENT)
public final class ParticleRabiesFroth extends EntityFX {
	public ParticleRabiesFroth(World world, double x, double y, double z,
			double vx, double vy, double vz, float size) {
		super(world, x, y, z);
		field_70550_a = ModEventHandlerClient.particleBase;
		field_70551_j = field_70553_i = field_70552_h = 1;
		field_70544_f = size * (0.10F + field_70146_Z.nextFloat() * 0.05F);
		// Lives 8 to 12 ticks.
		field_70547_e = 8 + field_70146_Z.nextInt(5);
		field_70545_g = 0.12F;
		field_70159_w = vx;
		field_70181_x = vy;
		field_70179_y = vz;
		field_70145_X = true;
	}
	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		// fades out over the last few ticks
		field_82339_as = 0.9f * Math.min(1.0f, (field_70547_e - field_70546_d) / 4.0f);
	}

	/**
	 * Renders in effect layer 1, where the icon assigned in the constructor is drawn.
	 */
	public int func_70537_b() {
		return 1;
	}
}
