/*
 * Defines the Sirocco dimension: its name, single dunaPlains biome, duna_rock stone and its own
 * terrain shaping. A storm strength derived from the master world time raises fog density and, on
 * the client, spawns dust particles around the viewing entity during each update. The nested
 * Terrain provider reshapes each chunk's columns after the parent generator has filled them, using
 * two Perlin noise fields seeded from the world seed.
 */
package com.selnera.dim.sirocco;

import com.selnera.blocks.ModBlocks;
import com.selnera.dim.ChunkProviderCelestial;
import com.selnera.dim.WorldProviderCelestial;
import com.selnera.dim.duna.biome.BiomeGenBaseDuna;
import com.selnera.util.ParticleUtil;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManagerHell;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.NoiseGeneratorPerlin;

public final class WorldProviderSirocco extends WorldProviderCelestial {
	/**
	 * Storms repeat every 96000 ticks and each lasts the first 12000 ticks of the cycle.
	 */
	private static final long STORM_CYCLE = 96000L;
	private static final long STORM_LENGTH = 12000L;

	public String func_80007_l() { return "Sirocco"; }

	@Override
	public Block getStone() { return ModBlocks.duna_rock; }

	@Override
	public void func_76572_b() {
		field_76578_c = new WorldChunkManagerHell(BiomeGenBaseDuna.dunaPlains, 0.0F);
	}

	public IChunkProvider func_76555_c() {
		return new Terrain(field_76579_a, field_76579_a.func_72905_C());
	}

	private float stormStrength() {
		// floorMod keeps the phase non-negative; dividing by 600 ramps the value: phase 300 gives
		// 0.5, phase 6000 gives 1, and phase 20000 gives a negative value that clamps to 0.
		long phase = Math.floorMod(getMasterWorldTime(), STORM_CYCLE);
		return MathHelper.func_76131_a(Math.min(phase, STORM_LENGTH - phase) / (float) (STORM_LENGTH / 20), 0F, 1F);
	}

	@Override
	public float fogDensity() {
		// The storm can only thicken the inherited fog, up to 0.045 at full strength.
		return Math.max(super.fogDensity(), stormStrength() * 0.045F);
	}

	@Override
	public void updateWeather() {
		super.updateWeather();
		// Above 0.1 means more than 60 ticks into the storm window and more than 60 ticks before
		// its end.
		if (field_76579_a.field_72995_K && stormStrength() > 0.1F) showDust();
	}

	@SideOnly(Side.CLIENT)
	private void showDust() {
		EntityLivingBase view = Minecraft.func_71410_x().field_71451_h;
		if (view == null) return;

		Random random = field_76579_a.field_73012_v;
		// Picks one spot up to 28 blocks away on each horizontal axis and within 3 blocks
		// vertically; a particle appears only if both world checks pass, drifting at -2.5 along x.
		double x = view.field_70165_t + random.nextDouble() * 56D - 28D;
		double z = view.field_70161_v + random.nextDouble() * 56D - 28D;
		int y = MathHelper.func_76128_c(view.field_70163_u) + random.nextInt(7) - 3;
		if (field_76579_a.func_72899_e(MathHelper.func_76128_c(x), y, MathHelper.func_76128_c(z)) && field_76579_a.func_72937_j(MathHelper.func_76128_c(x), y, MathHelper.func_76128_c(z))) {
			ParticleUtil.spawnDustFlame(field_76579_a, x, y, z, -2.5D, 0D, 0D);
		}
	}

	private static final class Terrain extends ChunkProviderCelestial {
		private final NoiseGeneratorPerlin relief;
		private final NoiseGeneratorPerlin wind;

		Terrain(World world, long seed) {
			super(world, seed, false);
			this.stoneBlock = ModBlocks.duna_rock;
			// Both noise fields draw from this one Random in turn, so their creation order decides
			// the terrain for a given seed.
			Random random = new Random(seed ^ 0x5349524F43434F4CL);
			this.relief = new NoiseGeneratorPerlin(random, 2);
			this.wind = new NoiseGeneratorPerlin(random, 2);
		}

		@Override
		protected void replaceBlocksForBiome(int chunkX, int chunkZ, Block[] blocks, byte[] metadata, BiomeGenBase[] biomes) {
			for (int z = 0; z < 16; z++) {
				for (int x = 0; x < 16; x++) {
					int worldX = chunkX * 16 + x;
					int worldZ = chunkZ * 16 + z;
					// Blocks are indexed (x*16+z)*256+y, 256 per column.
					int column = (x * 16 + z) * 256;

					// The scan for the highest stone stops at 10, so a column without stone
					// between 11 and 200 is treated as topped at 10.
					int top = 200;
					while (top > 10 && blocks[column + top] != stoneBlock) top--;

					double region = relief.func_151601_a(worldX / 320D, worldZ / 320D);
					double detail = wind.func_151601_a(worldX / 38D, worldZ / 66D);
					boolean plateau = region > 0.55D;
					double dune = 1D + Math.sin((worldX + worldZ * 0.35D) / 13D + detail);
					// Plateaus rise by (region - 0.55) * 6 * 27, capped at 27, so region 0.6 gives
					// 8; elsewhere, with region 0 and dune 1, the rise is (int) (0.5 * 9.75) = 4.
					int rise = plateau ? (int) (Math.min(1D, (region - 0.55D) * 6D) * 27D) : (int) (dune * 0.5D * MathHelper.func_151237_a((region + 0.65D) * 15D, 1D, 15D));

					for (int y = top + 1; y <= top + rise; y++) blocks[column + y] = stoneBlock;
					if (!plateau) {
						// The sand runs from the new top down to top - 3, rise + 4 blocks in all,
						// so it also covers the old surface layers.
						int depth = 4 + rise;
						for (int y = top + rise; y > top + rise - depth; y--) blocks[column + y] = ModBlocks.duna_sands;
					}
					if (detail > 0.15D) {
						// Detail 0.5 gives a bottom of 19, turning only stone in layers 19 to 25
						// into sand.
						int bottom = 16 + (int) (MathHelper.func_151237_a(detail, 0.15D, 2D) * 6D);
						for (int y = bottom; y < bottom + 7; y++) if (blocks[column + y] == stoneBlock) blocks[column + y] = ModBlocks.duna_sands;
					}
					// Sets layer 0 and up to three more layers above it to field_150357_h, using
					// the inherited rand.
					for (int y = rand.nextInt(4); y >= 0; y--) blocks[column + y] = Blocks.field_150357_h;
				}
			}
		}

		@Override
		public void func_73153_a(IChunkProvider provider, int x, int z) { }
	}
}
