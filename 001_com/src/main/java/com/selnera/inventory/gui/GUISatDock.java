package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerSatDock;
import com.selnera.tileentity.machine.TileEntityMachineSatDock;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GUISatDock extends GuiInfoContainer {

	private static final ResourceLocation TEXTURE = new ResourceLocation("hbm:textures/gui/gui_sat_dock.png");
	private final TileEntityMachineSatDock dock;

	public GUISatDock(InventoryPlayer inventory, TileEntityMachineSatDock dock) {
		super(new ContainerSatDock(inventory, dock));
		this.dock = dock;
	}

	@Override
	protected void func_146979_b(int mouseX, int mouseY) {
		String name = dock.func_145818_k_() ? dock.func_145825_b() : I18n.func_135052_a(dock.func_145825_b());
		drawCenteredFitString(name, field_146999_f / 2, 6, field_146999_f - 16, 0x404040);
		field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, field_147000_g - 94, 0x404040);
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		field_146297_k.func_110434_K().func_110577_a(TEXTURE);
		func_73729_b(field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147000_g);
	}
}
