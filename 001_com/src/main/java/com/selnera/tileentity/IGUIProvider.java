package com.selnera.tileentity;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;

/**
 * A tile entity or held item that has a screen. The GUI handler asks the tile entity at the
 * opened position first, then the player's held item.
 */
public interface IGUIProvider {

	/** The server-side container for the GUI id. */
	public Container provideContainer(int id, EntityPlayer player, World world, int x, int y, int z);

	/** The client-side screen for the GUI id. */
	@SideOnly(Side.CLIENT)
	public Object provideGUI(int id, EntityPlayer player, World world, int x, int y, int z);
}
