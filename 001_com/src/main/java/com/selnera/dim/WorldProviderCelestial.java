package com.selnera.dim;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraftforge.common.DimensionManager;

/** The surface of a body of the solar system. */
public abstract class WorldProviderCelestial extends WorldProvider {

	/** The rock the body's terrain is made of. */
	public Block getStone() {
		return Blocks.field_150348_b;
	}

	/** All bodies share the Overworld's clock; a client without it uses its own world's. */
	public long getMasterWorldTime() {
		World overworld = DimensionManager.getWorld(0);
		return (overworld != null ? overworld : field_76579_a).func_82737_E();
	}

	/** Fog thickness of the body's air; bodies without haze have none. */
	public float fogDensity() {
		return 0F;
	}
}
