/*
 * Client screen for the satellite linker. The constructor builds a ContainerMachineSatLinker over
 * the player's inventory and the linker. The background draws the whole panel texture, and the
 * foreground writes the linker's name and the inventory label on top.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineSatLinker;
import com.selnera.tileentity.machine.TileEntityMachineSatLinker;

import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;

public class GUIMachineSatLinker extends GuiInfoContainer {

	private static final ResourceLocation TEXTURE = new ResourceLocation("hbm:textures/gui/gui_sat_linker.png");
	private final TileEntityMachineSatLinker linker;

	public GUIMachineSatLinker(InventoryPlayer inventory, TileEntityMachineSatLinker linker) {
		super(new ContainerMachineSatLinker(inventory, linker));
		this.linker = linker;
	}

	@Override
	protected void func_146979_b(int mouseX, int mouseY) {
		drawNames(linker);
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
		drawPanel(TEXTURE);
	}
}
