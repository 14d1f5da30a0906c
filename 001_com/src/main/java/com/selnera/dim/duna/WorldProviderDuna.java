/*
 * Duna's surface: the Duna Plains biome everywhere, terrain from ChunkProviderCelestial without a
 * sea, built of duna_rock.
 */
package com.selnera.dim.duna;

import com.selnera.blocks.ModBlocks;
import com.selnera.dim.ChunkProviderCelestial;
import com.selnera.dim.WorldProviderCelestial;
import com.selnera.dim.duna.biome.BiomeGenBaseDuna;

import net.minecraft.block.Block;
import net.minecraft.world.biome.WorldChunkManagerHell;
import net.minecraft.world.chunk.IChunkProvider;

/** Duna, the red planet. */
public class WorldProviderDuna extends WorldProviderCelestial {

	@Override
	public String func_80007_l() {
		return "Duna";
	}

	@Override
	public Block getStone() {
		// Read once by the chunk provider's constructor as the rock it fills columns with and
		// scans for.
		return ModBlocks.duna_rock;
	}

	@Override
	protected void func_76572_b() {
		// Every column gets dunaPlains, the shared static instance.
		field_76578_c = new WorldChunkManagerHell(BiomeGenBaseDuna.dunaPlains, 0F);
	}

	@Override
	public IChunkProvider func_76555_c() {
		// Seeded with the world seed; false keeps the ground around height 64 with no water laid.
		return new ChunkProviderCelestial(field_76579_a, field_76579_a.func_72905_C(), false);
	}
}
