/*
 * Client screen for the satellite dock. It wraps a ContainerSatDock over the player's inventory
 * and the dock, draws the full panel texture behind, and writes the dock's name and the inventory
 * label on top.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerSatDock;
import com.selnera.tileentity.machine.TileEntityMachineSatDock;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;

public class GUISatDock extends GuiInfoContainer {

	private static final ResourceLocation TEXTURE = new ResourceLocation("hbm:textures/gui/gui_sat_dock.png");
	private final TileEntityMachineSatDock dock;

	public GUISatDock(InventoryPlayer inventory, TileEntityMachineSatDock dock) {
		super(new ContainerSatDock(inventory, dock));
		this.dock = dock;
	}

	@Override
	protected void func_146979_b(int mouseX, int mouseY) {
		drawNames(dock);
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
		drawPanel(TEXTURE);
	}
}
