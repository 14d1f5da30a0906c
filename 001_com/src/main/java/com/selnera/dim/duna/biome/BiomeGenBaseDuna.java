/*
 * Duna's biome, id 101, as one shared static instance: duna_sands on top over duna_rock filler.
 */
package com.selnera.dim.duna.biome;

import com.selnera.blocks.ModBlocks;

import net.minecraft.world.biome.BiomeGenBase;

/** Duna's dry, lifeless red plains: sand over red rock. */
public class BiomeGenBaseDuna extends BiomeGenBase {

	public static final BiomeGenBase dunaPlains = new BiomeGenBaseDuna(101).func_76735_a("Duna Plains");

	public BiomeGenBaseDuna(int id) {
		super(id);
		field_76752_A = ModBlocks.duna_sands;
		field_76753_B = ModBlocks.duna_rock;
		// 0.2 is above the 0.15 under which ChunkProviderCelestial freezes water.
		field_76750_F = 0.2F;
		field_76751_G = 0F;
	}
}
