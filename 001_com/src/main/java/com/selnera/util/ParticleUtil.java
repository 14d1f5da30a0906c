package com.selnera.util;

import net.minecraft.world.World;

public final class ParticleUtil {

	private ParticleUtil() {
	}

	/** A drifting flame of dust at the position, moving with the given motion. */
	public static void spawnDustFlame(World world, double x, double y, double z, double motionX, double motionY, double motionZ) {
		world.func_72869_a("flame", x, y, z, motionX, motionY, motionZ);
	}
}
