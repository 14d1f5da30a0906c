package com.selnera.explosion.vanillant.standard;

import net.minecraft.world.World;

/** The bang and the cloud of a vanilla explosion; a large one (size 2 or more) makes the huge cloud. */
public class ExplosionEffectStandard {

	public void doEffect(World world, double x, double y, double z, float size) {
		world.func_72908_a(x, y, z, "random.explode", 4.0F, (1.0F + (world.field_73012_v.nextFloat() - world.field_73012_v.nextFloat()) * 0.2F) * 0.7F);
		world.func_72869_a(size >= 2.0F ? "hugeexplosion" : "largeexplode", x, y, z, 1.0D, 0.0D, 0.0D);
	}
}
