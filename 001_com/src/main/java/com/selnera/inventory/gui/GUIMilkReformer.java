/*
 * Draws the milk reformer machine's screen from its tile entity. The background texture comes
 * first, then an energy bar scaled against a fixed capacity of 100,000,000, then five fluid tanks.
 * Each tank's hover tooltip is set up over the same rectangle it is drawn in. All positions are
 * offsets from the GUI's left and top edges, so the tank and bar rectangles must stay in step with
 * the texture layout.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineMilkReformer;
import com.selnera.tileentity.machine.TileEntityMachineMilkReformer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GUIMilkReformer extends GuiInfoContainer {
	
	private static ResourceLocation texture = new ResourceLocation("hbm:textures/gui/processing/gui_milk_reformer.png");
	/**
	 * Kept so the render methods can read the tanks and stored energy on every frame; indices 0 to
	 * 4 must exist in its tanks array.
	 */
	private TileEntityMachineMilkReformer refinery;
	
	public GUIMilkReformer(InventoryPlayer invPlayer, TileEntityMachineMilkReformer tile) {
		super(new ContainerMachineMilkReformer(invPlayer, tile));
		refinery = tile;
		
		this.field_146999_f = 176;
		this.field_147000_g = 238;
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		super.func_73863_a(mouseX, mouseY, partialTicks);
		
		// Tooltip areas take the top edge of each tank. The matching renderTank calls below take
		// that top plus the height (32+30=62, 53+10=63).
		refinery.tanks[0].renderTankInfo(this, mouseX, mouseY, field_147003_i + 50, field_147009_r + 32, 5, 30);
		refinery.tanks[1].renderTankInfo(this, mouseX, mouseY, field_147003_i + 101, field_147009_r + 53, 3, 10);
		refinery.tanks[2].renderTankInfo(this, mouseX, mouseY, field_147003_i + 128, field_147009_r + 53, 3, 10);
		refinery.tanks[3].renderTankInfo(this, mouseX, mouseY, field_147003_i + 155, field_147009_r + 53, 3, 10);
		refinery.tanks[4].renderTankInfo(this, mouseX, mouseY, field_147003_i + 10, field_147009_r + 38, 16, 29);
		drawElectricityInfo(this, mouseX, mouseY, field_147003_i + 98, field_147009_r + 13, 63, 6, refinery.getStoredEnergyQuanta(), 100000000L);
	}
	
	@Override
	protected void func_146979_b(int i, int j) {
		
		// Draws the inventory label 94 pixels above the bottom edge, which is y=144 for the
		// 238-pixel-tall panel.
		this.field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory", new Object[0]), 8, this.field_147000_g - 96 + 2, 4210752);
	}
	
	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
		
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        func_73729_b(field_147003_i, field_147009_r, 0, 0, this.field_146999_f, this.field_147000_g);
        // Multiplies in long before dividing so small charges don't drop to zero first. For
        // example, 50,000,000 stored gives 50,000,000*63/100,000,000 = 31 pixels of the 63-pixel
        // bar.
        int i = (int)(refinery.getStoredEnergyQuanta() * 63L / 100000000L);
        func_73729_b(field_147003_i + 98, field_147009_r + 13, 176, 6, i, 6);
        
        // Tank 4 is drawn through the shared helper with the same top-left corner and size as its
        // tooltip, unlike the other tanks.
        MachineGuiParts.tank(refinery.tanks[4], field_147003_i + 10, field_147009_r + 38, field_73735_i, 16, 29);
        
        refinery.tanks[0].renderTank(field_147003_i + 50, field_147009_r + 62, this.field_73735_i, 5, 30);
        refinery.tanks[1].renderTank(field_147003_i + 101, field_147009_r + 63, this.field_73735_i, 3, 10);
        refinery.tanks[2].renderTank(field_147003_i + 128, field_147009_r + 63, this.field_73735_i, 3, 10);
        refinery.tanks[3].renderTank(field_147003_i + 155, field_147009_r + 63, this.field_73735_i, 3, 10);
	}

}
