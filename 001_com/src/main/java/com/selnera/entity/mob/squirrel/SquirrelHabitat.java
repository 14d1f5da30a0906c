package com.selnera.entity.mob.squirrel;

import com.selnera.config.SquirrelConfig;

import net.minecraft.block.Block;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.SpawnerAnimals;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.BiomeDictionary;

public final class SquirrelHabitat {

	/**
	 * Horizontal radius in blocks. Height is ignored, so the box below spans the whole world
	 * height and the distance test uses only x and z.
	 */
	private static final int POPULATION_RADIUS = 48;

	private SquirrelHabitat() {
	}

	/** Natural-spawn site check: an overworld forest floor with open sky or
	 *  leaves above and leaves or wood close by. */
	public static boolean naturalSite(World world, int x, int y, int z, SquirrelConfig.Values settings) {

		// A spawn weight or local limit of zero turns natural spawning off before any world
		// lookups are made.
		if(!settings.enabled || !settings.naturalSpawning || settings.spawnWeight == 0 || settings.localLimit == 0)
			return false;
		// Only dimension 0 qualifies. y must leave room for the floor block below it and one block
		// above it inside the world height.
		if(world.field_73011_w.field_76574_g != 0 || y < 1 || y >= world.func_72940_L() - 1 || !world.func_72899_e(x, y, z))
			return false;

		BiomeGenBase biome = world.func_72807_a(x, z);
		if(!BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.FOREST))
			return false;

		Block floor = world.func_147439_a(x, y - 1, z);
		if(floor != Blocks.field_150349_c && floor != Blocks.field_150346_d && floor != Blocks.field_150391_bh)
			return false;

		if(!SpawnerAnimals.func_77190_a(EnumCreatureType.creature, world, x, y, z))
			return false;

		/* only air or leaves between the spawn spot and the sky */
		int skyline = world.func_72976_f(x, z);
		// The scan starts above the spawn block. If the height-map top is at or below y + 1, the
		// loop runs zero times and the sky counts as open.
		for(int sky = y + 1; sky < skyline; ++sky) {
			Block block = world.func_147439_a(x, sky, z);
			if(!block.isAir(world, x, sky, z) && !block.isLeaves(world, x, sky, z))
				return false;
		}

		/* leaves or wood within three blocks horizontally, from one below to five above */
		for(int dx = -3; dx <= 3; ++dx)
			for(int dz = -3; dz <= 3; ++dz) {
				// Unloaded columns are skipped, not failed, so a forest edge at a chunk border can
				// still qualify.
				if(!world.func_72899_e(x + dx, y, z + dz))
					continue;

				// Capped at the top world layer so the scan never reads above the height limit.
				for(int canopy = y - 1; canopy <= Math.min(y + 5, world.func_72940_L() - 1); ++canopy) {
					Block block = world.func_147439_a(x + dx, canopy, z + dz);
					if(block.isLeaves(world, x + dx, canopy, z + dz) || block.isWood(world, x + dx, canopy, z + dz))
						return true;
				}
			}

		return false;
	}

	/** False once at least {@code limit} living squirrels are within the
	 *  population radius of the candidate. */
	public static boolean belowLocalLimit(EntitySquirrel candidate, int limit) {

		World world = candidate.field_70170_p;
		AxisAlignedBB area = AxisAlignedBB.func_72330_a(
				candidate.field_70165_t - POPULATION_RADIUS, 0, candidate.field_70161_v - POPULATION_RADIUS,
				candidate.field_70165_t + POPULATION_RADIUS, world.func_72940_L(), candidate.field_70161_v + POPULATION_RADIUS);

		int near = 0;
		for(Object entity : world.func_72872_a(EntitySquirrel.class, area)) {
			EntitySquirrel other = (EntitySquirrel) entity;
			double dx = other.field_70165_t - candidate.field_70165_t;
			double dz = other.field_70161_v - candidate.field_70161_v;
			// Because of short-circuiting, near only grows for living squirrels inside the circle.
			// With limit 1 the first such neighbour returns false, and a limit of 0 or less does
			// the same. With no neighbours the method returns true.
			if(other.func_70089_S() && dx * dx + dz * dz <= POPULATION_RADIUS * POPULATION_RADIUS && ++near >= limit)
				return false;
		}

		return true;
	}

	/** True when the block is loaded and counts as wood. */
	static boolean isLog(World world, int x, int y, int z) {

		return world.func_72899_e(x, y, z) && world.func_147439_a(x, y, z).isWood(world, x, y, z);
	}

	/** True when the box lies within the world's height and all chunks it touches exist. */
	static boolean loaded(World world, AxisAlignedBB box) {

		// The chunk check covers the full world height at the box's floored corners, not only the
		// box's own height.
		return box.field_72338_b >= 0 && box.field_72337_e <= world.func_72940_L() && world.func_72904_c(
				MathHelper.func_76128_c(box.field_72340_a), 0, MathHelper.func_76128_c(box.field_72339_c),
				MathHelper.func_76128_c(box.field_72336_d), world.func_72940_L() - 1, MathHelper.func_76128_c(box.field_72334_f));
	}

	/** True when the box is loaded, free of colliding blocks and liquid. */
	static boolean clear(EntitySquirrel squirrel, AxisAlignedBB box) {

		World world = squirrel.field_70170_p;
		if(!loaded(world, box) || !world.func_72945_a(squirrel, box).isEmpty())
			return false;

		int minX = MathHelper.func_76128_c(box.field_72340_a) - (box.field_72340_a < 0 ? 1 : 0);
		int minZ = MathHelper.func_76128_c(box.field_72339_c) - (box.field_72339_c < 0 ? 1 : 0);
		if(!world.func_72904_c(minX, 0, minZ, MathHelper.func_76128_c(box.field_72336_d), 0, MathHelper.func_76128_c(box.field_72334_f)))
			return false;

		// Liquid is tested last, after the loaded and collision checks.
		return !world.func_72953_d(box);
	}
}
