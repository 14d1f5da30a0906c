package com.selnera.inventory.gui;

import api.hbm.energymk2.EnergyUnits;

import com.selnera.realsim.MachineInfo;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * A machine screen with hover information: text for areas of the screen, the stored energy of a
 * power bar, and the machine's live information over the title strip.
 */
@SideOnly(Side.CLIENT)
public abstract class GuiInfoContainer extends GuiContainer {

	/** Height of the strip at the top of the panel that shows the machine's information. */
	private static final int TITLE_HEIGHT = 14;
	private TileEntity machineInfoOwner;

	public GuiInfoContainer(Container container) {
		super(container);
	}

	/** The machine whose live information shows over the title strip. */
	protected void setMachineInfoOwner(TileEntity owner) {
		machineInfoOwner = owner;
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		super.func_73863_a(mouseX, mouseY, partialTicks);
		if(machineInfoOwner == null) return;
		List<String> info = MachineInfo.describe(machineInfoOwner, true);
		if(!info.isEmpty()) drawCustomInfoStat(mouseX, mouseY, field_147003_i, field_147009_r, field_146999_f, TITLE_HEIGHT, mouseX, mouseY, info.toArray(new String[0]));
	}

	/** Shows the lines at tx, ty while the mouse is over the area (x, y exclusive; bottom inclusive). */
	public void drawCustomInfoStat(int mouseX, int mouseY, int x, int y, int width, int height, int tx, int ty, String... lines) {
		if(x <= mouseX && x + width > mouseX && y < mouseY && y + height >= mouseY) func_146283_a(Arrays.asList(lines), tx, ty);
	}

	/** Draws the text centred on x, cut to the width. */
	protected void drawCenteredFitString(String text, int x, int y, int width, int color) {
		String fitted = field_146289_q.func_78269_a(text, width);
		field_146289_q.func_78276_b(fitted, x - field_146289_q.func_78256_a(fitted) / 2, y, color);
	}

	/** The inventory's name (translated unless it is a custom one) at the top, and the player inventory's label. */
	protected void drawNames(IInventory inventory) {
		String name = inventory.func_145818_k_() ? inventory.func_145825_b() : I18n.func_135052_a(inventory.func_145825_b());
		drawCenteredFitString(name, field_146999_f / 2, 6, field_146999_f - 16, 0x404040);
		field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, field_147000_g - 94, 0x404040);
	}

	/** The whole panel from the texture. */
	protected void drawPanel(ResourceLocation texture) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		field_146297_k.func_110434_K().func_110577_a(texture);
		func_73729_b(field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147000_g);
	}

	/**
	 * Draws a tooltip whose lines mix item icons and text, at the mouse: an item takes 18 pixels
	 * of its line, a text its width.
	 */
	protected void drawStackText(List<Object[]> lines, int mouseX, int mouseY, FontRenderer font) {
		int y = mouseY - 12;
		for(Object[] line : lines) {
			int x = mouseX + 12;
			for(Object part : line) {
				if(part instanceof ItemStack) {
					field_146296_j.func_82406_b(font, field_146297_k.func_110434_K(), (ItemStack) part, x, y);
					x += 18;
				} else {
					x = font.func_78261_a(String.valueOf(part), x, y + 4, 0xFFFFFF);
				}
			}
			y += 18;
		}
	}

	/** Shows the stored and the maximum energy (in quanta) while the mouse is over the bar. */
	public void drawElectricityInfo(GuiInfoContainer gui, int mouseX, int mouseY, int x, int y, int width, int height, long power, long maxPower) {
		gui.drawCustomInfoStat(mouseX, mouseY, x, y, width, height, mouseX, mouseY, EnergyUnits.formatJoules(power) + " / " + EnergyUnits.formatJoules(maxPower));
	}
}
