package com.selnera.explosion;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/** Scattered effects of incendiary and cluster warheads. */
public class ExplosionChaos {

	/** Sets fire to every air block resting on a solid block within the radius (a sphere). */
	public static void burn(World world, int x, int y, int z, int radius) {
		for(int i = -radius; i <= radius; i++)
			for(int j = -radius; j <= radius; j++)
				for(int k = -radius; k <= radius; k++) {
					if(i * i + j * j + k * k > radius * radius) continue;
					int bx = x + i, by = y + j, bz = z + k;
					if(world.func_147437_c(bx, by, bz) && world.func_147439_a(bx, by - 1, bz).func_149662_c())
						world.func_147449_b(bx, by, bz, Blocks.field_150480_ab);
				}
	}

	/**
	 * Scatters that many bomblets around the point; each lands on the ground at a spot up to a fifth
	 * of the spread away (spread 100 gives 20 blocks) and bursts with strength 3.
	 */
	public static void cluster(World world, int x, int y, int z, int count, int spread) {
		double range = spread / 5D;
		for(int i = 0; i < count; i++) {
			double angle = world.field_73012_v.nextDouble() * Math.PI * 2D;
			double distance = world.field_73012_v.nextDouble() * range;
			int bx = x + (int) Math.round(Math.cos(angle) * distance);
			int bz = z + (int) Math.round(Math.sin(angle) * distance);
			int by = Math.min(y, world.func_72976_f(bx, bz));
			world.func_72876_a(null, bx + 0.5D, by + 0.5D, bz + 0.5D, 3F, true);
		}
	}
}
