/*
 * Places rare small surface features in the Sirocco dimension as chunks are populated, using the
 * chunk's Random for every choice. A single roll picks nothing, a curved trench (kinds 4 and 5) or
 * a walled shell with a supply chest and warning sign (kinds 0 to 3). Both features first require
 * a nearly flat 9x9 patch around the chunk centre. The builder relies on DungeonToolbox for the
 * walls and then places single blocks and fills the chest and sign tile entities.
 */
package com.selnera.dim.sirocco;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.SandwormConfig;
import com.selnera.config.SpaceConfig;
import com.selnera.items.ModItems;
import com.selnera.world.generator.DungeonToolbox;

import cpw.mods.fml.common.IWorldGenerator;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

public final class WorldGeneratorSirocco implements IWorldGenerator {
	public void generate(Random random, int chunkX, int chunkZ, World world, IChunkProvider generator, IChunkProvider provider) {
		// Runs only when the world's dimension id matches the configured Sirocco id; the next line
		// also stops when the structures option is off or either world query returns false.
		if (world.field_73011_w.field_76574_g != SpaceConfig.siroccoDimension) return;
		if (!SandwormConfig.surface.structures || !world.func_72912_H().func_76089_r() || !world.func_72863_F().func_73149_a(chunkX, chunkZ)) return;

		// Values 0 to 5 continue, so about 6 in 512 eligible chunks get a feature: kinds 0 to 3
		// build a shell and kinds 4 and 5 carve a trench.
		int kind = random.nextInt(512);
		if (kind > 5) return;

		// Adding 8 to the chunk origin centres the work, so the ±4 scan and the ±3 walls stay
		// inside this chunk's columns 4 to 12.
		int x = (chunkX << 4) + 8;
		int z = (chunkZ << 4) + 8;
		int min = 256;
		int max = 0;
		for (int dx = -4; dx <= 4; dx++) {
			for (int dz = -4; dz <= 4; dz++) {
				int terrain = world.func_72976_f(x + dx, z + dz);
				min = Math.min(min, terrain);
				max = Math.max(max, terrain);
			}
		}
		// The spread must be at most 3: samples from 70 to 73 pass, while 70 to 74 skip the chunk.
		if (min < 16 || max > 240 || max - min > 3) return;

		if (kind >= 4) {
			for (int dx = -4; dx <= 4; dx++) {
				// The row offset follows a parabola: dx of 0 or ±2 gives -1, and dx of ±4 gives 1,
				// so the three-wide band curves across the square.
				int center = (dx * dx) / 8 - 1;
				for (int dz = center - 1; dz <= center + 1; dz++) {
					int y = world.func_72976_f(x + dx, z + dz);
					// Only columns whose block just below the sampled value is duna_sands are
					// carved; ferric_clay goes one lower and the sand block is replaced with
					// field_150350_a.
					if (world.func_147439_a(x + dx, y - 1, z + dz) == ModBlocks.duna_sands) {
						world.func_147465_d(x + dx, y - 2, z + dz, ModBlocks.ferric_clay, 0, 2);
						world.func_147465_d(x + dx, y - 1, z + dz, Blocks.field_150350_a, 0, 2);
					}
				}
			}
			return;
		}

		// With min 70 and max 73, floor is 72; the first box starts at 69 with a vertical argument
		// of 4, and the later boxes start at 73 and 76.
		int floor = max - 1;
		// Kind also picks the matching first sign line below, so both choices must keep the same
		// order.
		Block shell = kind == 0 ? ModBlocks.concrete_colored : kind == 1 ? ModBlocks.deco_steel : kind == 2 ? ModBlocks.ducrete : ModBlocks.ferric_clay;
		DungeonToolbox.generateBox(world, x - 3, min - 1, z - 3, 7, floor - min + 2, 7, shell);
		DungeonToolbox.generateBox(world, x - 3, floor + 1, z - 3, 7, 3, 1, shell);
		DungeonToolbox.generateBox(world, x - 3, floor + 1, z - 2, 1, 2, 5, shell);
		DungeonToolbox.generateBox(world, x - 3, floor + 4, z - 3, 3, 1, 3, shell);

		world.func_147465_d(x + 2, floor + 1, z - 2, ModBlocks.deco_pipe_rusted, 0, 2);
		world.func_147465_d(x - 2, floor + 1, z - 2, Blocks.field_150486_ae, 3, 2);
		TileEntity chest = world.func_147438_o(x - 2, floor + 1, z - 2);
		// Items are added only if the placed block yields a TileEntityChest; slots 4, 13 and 22
		// get 1 to 3 ingots, 2 to 4 biomass and, one time in three, a targeting circuit.
		if (chest instanceof TileEntityChest) {
			TileEntityChest cache = (TileEntityChest) chest;
			cache.func_70299_a(4, new ItemStack(ModItems.ingot_saturnite, 1 + random.nextInt(3)));
			cache.func_70299_a(13, new ItemStack(ModItems.biomass_compressed, 2 + random.nextInt(3)));
			if (random.nextInt(3) == 0) cache.func_70299_a(22, new ItemStack(ModItems.circuit_targeting_tier6));
		}

		world.func_147465_d(x, floor + 1, z + 2, Blocks.field_150472_an, 0, 2);
		TileEntity sign = world.func_147438_o(x, floor + 1, z + 2);
		if (sign instanceof TileEntitySign) {
			TileEntitySign warning = (TileEntitySign) sign;
			// Only the first line depends on kind; the other three lines are the same for every
			// shell.
			warning.field_145915_a[0] = kind == 0 ? "MINING OUTPOST" : kind == 1 ? "SURVEY WRECK" : kind == 2 ? "RESEARCH RUIN" : "EXCAVATION";
			warning.field_145915_a[1] = "TREMORS BELOW";
			warning.field_145915_a[2] = "LEAVE THE SAND";
			warning.field_145915_a[3] = "IF IT ERUPTS";
			warning.func_70296_d();
		}
	}
}
