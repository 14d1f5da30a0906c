/*
 * The Mun's surface: one biome, id 100, and no sea. getStone is not overridden, so
 * ChunkProviderCelestial builds the terrain in the default rock.
 */
package com.selnera.dim.moon;

import com.selnera.dim.ChunkProviderCelestial;
import com.selnera.dim.WorldProviderCelestial;

import net.minecraft.init.Blocks;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManagerHell;
import net.minecraft.world.chunk.IChunkProvider;

/** The Mun, Kerbin's airless moon: grey dust over rock. */
public class WorldProviderMoon extends WorldProviderCelestial {

	private static final BiomeGenBase MOON = new BiomeGenBase(100) {
		{
			// Lies only on the highest layer of each column.
			field_76752_A = Blocks.field_150351_n;
			// The filler is the same block as the terrain's rock, so only that surface layer looks
			// different.
			field_76753_B = Blocks.field_150348_b;
			field_76751_G = 0F;
		}
	}.func_76735_a("Mun");

	@Override
	public String func_80007_l() {
		return "Mun";
	}

	@Override
	protected void func_76572_b() {
		field_76578_c = new WorldChunkManagerHell(MOON, 0F);
	}

	@Override
	public IChunkProvider func_76555_c() {
		// false keeps water off the surface; the ground sits around height 64.
		return new ChunkProviderCelestial(field_76579_a, field_76579_a.func_72905_C(), false);
	}
}
