/*
 * Draws the catalytic reformer's screen: a 176 by 238 textured panel with an energy bar and four
 * fluid tanks read from the tile entity, plus hover text for each. The background pass binds the
 * texture, draws the panel, then fills the energy bar and the tanks. The render method lays hover
 * info over the same rectangles, so each gauge's coordinates appear twice and must be changed
 * together. When slot 10 of the container is empty and under the mouse, it names the catalytic
 * converter item as a hint.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineCatalyticReformer;
import com.selnera.items.ModItems;
import com.selnera.tileentity.machine.oil.TileEntityMachineCatalyticReformer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GUIMachineCatalyticReformer extends GuiInfoContainer
{ 
	private static ResourceLocation texture = new ResourceLocation("hbm:textures/gui/processing/gui_catalytic_reformer.png");
    /**
     * Source of the tanks and stored energy read on every frame; tanks must hold at least four
     * entries or the fixed indices 0 to 3 fail.
     */
    private TileEntityMachineCatalyticReformer refinery;
    
    public GUIMachineCatalyticReformer(InventoryPlayer invPlayer, TileEntityMachineCatalyticReformer tedf)
    {
    	super(new ContainerMachineCatalyticReformer(invPlayer, tedf));
	setMachineInfoOwner(tedf);
	refinery = tedf;
	
    	// Panel size; the title is centred on the first value and the inventory label sits 94
    	// pixels above the bottom of the second.
    	this.field_146999_f = 176;
        this.field_147000_g = 238;
    }
	
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    	super.func_73863_a(mouseX, mouseY, partialTicks);
    	// The hover box spans y 18 to 70, the same 16 by 52 column whose bottom edge at 70 is
    	// passed to renderTank in the background pass.
    	this.refinery.tanks[0].renderTankInfo(this, mouseX, mouseY, this.field_147003_i +  35, this.field_147009_r + 70 - 52, 16, 52);
    	this.refinery.tanks[1].renderTankInfo(this, mouseX, mouseY, this.field_147003_i + 107, this.field_147009_r + 70 - 52, 16, 52);
    	this.refinery.tanks[2].renderTankInfo(this, mouseX, mouseY, this.field_147003_i + 125, this.field_147009_r + 70 - 52, 16, 52);
    	this.refinery.tanks[3].renderTankInfo(this, mouseX, mouseY, this.field_147003_i + 143, this.field_147009_r + 70 - 52, 16, 52);
    	
    	this.drawElectricityInfo(this, mouseX, mouseY, this.field_147003_i + 17, this.field_147009_r + 70 - 52, 16, 52, refinery.getStoredEnergyQuanta(), 1000000L);
    	// The hint appears only when func_70445_o() returns null and the mouse is over slot 10,
    	// and then only if that slot holds no stack.
    	if(field_146297_k.field_71439_g.field_71071_by.func_70445_o() == null && func_146981_a(field_147002_h.func_75139_a(10), mouseX, mouseY)) {
    		if(!field_147002_h.func_75139_a(10).func_75216_d()) {
    			List<Object[]> lines = new ArrayList<>();
    			ItemStack converter = new ItemStack(ModItems.catalytic_converter);
    			lines.add(new Object[] {converter});
    			lines.add(new Object[] {converter.func_82833_r()});
    			this.drawStackText(lines, mouseX, mouseY, field_146289_q);
    		}
    	}
    }

    @Override
    protected void func_146979_b(int x, int y) {
    	String name = this.refinery.func_145818_k_() ? this.refinery.func_145825_b() : I18n.func_135052_a(this.refinery.func_145825_b());
    	// Centres the title: with the width 176 and a 60-pixel name, x is 88 - 30 = 58.
    	this.field_146289_q.func_78276_b(name, this.field_146999_f / 2 - this.field_146289_q.func_78256_a(name) / 2, 5, 0xFFFFFF);
    	this.field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, field_147000_g - 96 + 2, 0x404040);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
    	// The colour is reset to opaque white before binding the texture so the panel is drawn
    	// untinted.
    	GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        func_73729_b(field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147000_g);
        
        // j is a height in pixels: the bar covers y 70 - j to 70 and samples texture rows 52 - j
        // to 52 at column 176, just past the panel area, so it grows upward and j = 52 fills it.
        int j = MachineGuiParts.scaled(this.refinery.getStoredEnergyQuanta(), 1000000L, 52);
        func_73729_b(field_147003_i + 17, field_147009_r + 70 - j, 176, 52 - j, 16, j);
        
        refinery.tanks[0].renderTank(this.field_147003_i +  35, this.field_147009_r + 70, this.field_73735_i, 16, 52);
        refinery.tanks[1].renderTank(this.field_147003_i + 107, this.field_147009_r + 70, this.field_73735_i, 16, 52);
        refinery.tanks[2].renderTank(this.field_147003_i + 125, this.field_147009_r + 70, this.field_73735_i, 16, 52);
        refinery.tanks[3].renderTank(this.field_147003_i + 143, this.field_147009_r + 70, this.field_73735_i, 16, 52);
        
    }
}
