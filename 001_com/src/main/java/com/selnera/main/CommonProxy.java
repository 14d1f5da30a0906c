package com.selnera.main;

import com.selnera.sound.AudioWrapper;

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

	/** A sound that loops at the position until stopped; only a client plays sounds, so the server gives none. */
	public AudioWrapper getLoopedSound(String sound, float x, float y, float z, float volume, float range, float pitch) { return null; }

	/** Registers the renderers and the client's own event handlers; the server draws nothing. */
	public void registerRenderInfo() { }

	/** Hands the recipe handlers to the recipe viewer; only a client has one, so the server registers none. */
	public void registerRecipeViewer() { }
}
