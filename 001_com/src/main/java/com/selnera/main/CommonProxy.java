package com.selnera.main;

import net.minecraft.nbt.NBTTagCompound;

/**
 * The side-specific services the mod asks for. This common (server) side shows nothing: particle
 * effects and tooltips exist only on a client.
 */
public class CommonProxy {

	/** Shows the particle effect the tag describes (its "type" and position); the server shows none. */
	public void effectNT(NBTTagCompound data) { }

	/** Shows a short text above the hotbar for the given seconds; the server shows none. */
	public void displayTooltip(String text, int seconds) { }
}
