package com.selnera.particle;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.particle.EntityFX;
import net.minecraft.world.World;

/**
 * Grey smoke puff that keeps the given motion, rises slowly, swells and fades out over its life.
 */
@SideOnly(Side.CLIENT)
public final class ParticleSmoke extends EntityFX {
	private final float startScale;

	public ParticleSmoke(World world, double x, double y, double z, double vx, double vy, double vz, float scale, int maxAge) {
		super(world, x, y, z);
		float grey = 0.3F + field_70146_Z.nextFloat() * 0.2F;
		func_70538_b(grey, grey, grey);
		startScale = field_70544_f = scale;
		field_70547_e = Math.max(1, maxAge);
		field_70545_g = -0.05F;
		field_70159_w = vx;
		field_70181_x = vy;
		field_70179_y = vz;
		field_70145_X = true;
		func_70536_a(7);
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		float progress = Math.min(1.0F, (float) field_70546_d / field_70547_e);
		// Doubles in size over its life while the alpha falls to zero.
		field_70544_f = startScale * (1.0F + progress);
		func_82338_g(1.0F - progress);
	}
}
