/*
 * Laythe's surface: one ocean biome, id 102, everywhere. ChunkProviderCelestial builds it with a
 * sea, so the ground sits around height 56 under water up to 63.
 */
package com.selnera.dim.laythe;

import com.selnera.blocks.ModBlocks;
import com.selnera.dim.ChunkProviderCelestial;
import com.selnera.dim.WorldProviderCelestial;

import net.minecraft.init.Blocks;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManagerHell;
import net.minecraft.world.chunk.IChunkProvider;

/** Laythe, Jool's ocean moon: a frozen sea over a bed of silt. */
public class WorldProviderLaythe extends WorldProviderCelestial {

	private static final BiomeGenBase OCEAN = new BiomeGenBase(102) {
		{
			// Laid only on columns whose top rock is not under water; submerged columns get silt
			// alone.
			field_76752_A = Blocks.field_150433_aE;
			field_76753_B = ModBlocks.laythe_silt;
			// Below the 0.15 threshold, so ChunkProviderCelestial freezes the top of open water.
			field_76750_F = 0F;
		}
	}.func_76735_a("Laythe Ocean");

	@Override
	public String func_80007_l() {
		return "Laythe";
	}

	@Override
	protected void func_76572_b() {
		// The single biome is handed to every column.
		field_76578_c = new WorldChunkManagerHell(OCEAN, 0.5F);
	}

	@Override
	public IChunkProvider func_76555_c() {
		// true adds the sea and lowers the ground base to 56.
		return new ChunkProviderCelestial(field_76579_a, field_76579_a.func_72905_C(), true);
	}
}
