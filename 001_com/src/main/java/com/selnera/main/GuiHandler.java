package com.selnera.main;

import com.selnera.tileentity.IGUIProvider;

import cpw.mods.fml.common.network.IGuiHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * Opens the mod's screens: the tile entity at the position gives the container and the screen
 * when it has one, else the item the player holds.
 */
public class GuiHandler implements IGuiHandler {

	@Override
	public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
		IGUIProvider provider = provider(player, world, x, y, z);
		return provider == null ? null : provider.provideContainer(id, player, world, x, y, z);
	}

	@Override
	public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
		IGUIProvider provider = provider(player, world, x, y, z);
		return provider == null ? null : provider.provideGUI(id, player, world, x, y, z);
	}

	private static IGUIProvider provider(EntityPlayer player, World world, int x, int y, int z) {
		TileEntity tile = world.func_147438_o(x, y, z);
		if(tile instanceof IGUIProvider) return (IGUIProvider) tile;
		ItemStack held = player.func_70694_bm();
		return held != null && held.func_77973_b() instanceof IGUIProvider ? (IGUIProvider) held.func_77973_b() : null;
	}
}
