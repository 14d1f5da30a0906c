package com.selnera.tileentity;

import net.neoforged.bus.api.IEventBus;

/**
 * Per-package {@code ModTileEntities} class for {@code com.selnera.tileentity}.
 */
public final class ModTileEntities {

	/** Registers the TileEntity types of this package. */
	public static void register(final IEventBus modBus) {
		// {@code com.selnera.tileentity} itself currently declares no TileEntity types of its own.
	}

	/**
	 * Holds only static registration; never instantiated.
	 */
	private ModTileEntities() {
	}
}
