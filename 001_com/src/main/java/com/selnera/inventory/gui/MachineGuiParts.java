/*
 * Static drawing helpers for client-side machine screens: filled rectangles with light and dark
 * edges for panels and sunken frames, sprites cut from two fixed GUI textures, a vertical tank
 * gauge, a bottom-up power bar and a horizontal progress bar with an arrow. The bars and the power
 * gauge turn a value and a capacity into pixels through scaled. Each sprite draw resets the GL
 * color and binds its texture first, so callers need not prepare either.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.fluid.tank.FluidTank;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.inventory.Slot;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public final class MachineGuiParts {
	private static final ResourceLocation CHEMPLANT =
			new ResourceLocation("hbm", "textures/gui/gui_chemplant.png");
	private static final ResourceLocation ASSEMBLER =
			new ResourceLocation("hbm", "textures/gui/gui_assembler.png");
	public static final int TEXT = 0x404040;

	private MachineGuiParts() {
	}

	/**
	 * Four nested fills, each painting over the last: a 1px dark border, then white from +1, then
	 * grey from +3 to -1, which leaves the white only on the top and left and grey on the bottom
	 * and right, then a light-grey inside inset by 3.
	 */
	public static void panel(int x, int y, int width, int height) {
		Gui.func_73734_a(x, y, x + width, y + height, 0xFF373737);
		Gui.func_73734_a(x + 1, y + 1, x + width - 1, y + height - 1, 0xFFFFFFFF);
		Gui.func_73734_a(x + 3, y + 3, x + width - 1, y + height - 1, 0xFF555555);
		Gui.func_73734_a(x + 3, y + 3, x + width - 3, y + height - 3, 0xFFC6C6C6);
	}

	/**
	 * The white fill reaches one pixel past the bottom-right corner, and the dark fill then covers
	 * all but that last column and row, so the frame is dark on the top and left and white on the
	 * bottom and right around an 8B8B8B interior.
	 */
	public static void recess(int x, int y, int width, int height) {
		Gui.func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFFFFFFF);
		Gui.func_73734_a(x - 1, y - 1, x + width, y + height, 0xFF373737);
		Gui.func_73734_a(x, y, x + width, y + height, 0xFF8B8B8B);
	}

	public static void slot(Slot slot, int left, int top) {
		recess(left + slot.field_75223_e, top + slot.field_75221_f, 16, 16);
	}

	/**
	 * The circuit frame is always drawn, and the chemplant overlay is added only when func_75216_d
	 * returns false for the slot.
	 */
	public static void template(GuiInfoContainer gui, Slot slot, int left, int top) {
		int x = left + slot.field_75223_e;
		int y = top + slot.field_75221_f;
		circuit(gui, slot, left, top);
		if(!slot.func_75216_d()) sprite(gui, CHEMPLANT, x, y, 80, 54, 16, 16);
	}

	/**
	 * Both sprites are 18x18 and drawn one pixel up and left of the slot, so they frame its 16x16
	 * area.
	 */
	public static void circuit(GuiInfoContainer gui, Slot slot, int left, int top) {
		sprite(gui, ASSEMBLER, left + slot.field_75223_e - 1, top + slot.field_75221_f - 1,
				151, 17, 18, 18);
	}

	public static void battery(GuiInfoContainer gui, Slot slot, int left, int top) {
		sprite(gui, CHEMPLANT, left + slot.field_75223_e - 1, top + slot.field_75221_f - 1,
				79, 17, 18, 18);
	}

	/**
	 * renderTank receives y + height, the bottom edge of the recess, rather than its top.
	 */
	public static void tank(FluidTank tank, int x, int y, double z, int width, int height) {
		recess(x, y, width, height);
		tank.renderTank(x, y + height, z, width, height);
		// Ticks fall at rows 4, 9, 14, 19 and so on; rows where tick % 10 == 4 are 3px wide and
		// the rest 2px, and tanks narrower than 8px get 1px ticks throughout.
		for(int tick = 4; tick < height; tick += 5)
			Gui.func_73734_a(x, y + tick, x + (width < 8 ? 1 : tick % 10 == 4 ? 3 : 2),
					y + tick + 1, 0xFF912F2F);
		GL11.glColor4f(1F, 1F, 1F, 1F);
	}

	/**
	 * The ratio is clamped to 0..1 before scaling, and a capacity of zero or less gives 0; for
	 * example 30 of 120 over 52px gives 13, and 200 of 120 gives the full 52.
	 */
	public static int scaled(long value, long capacity, int pixels) {
		return capacity <= 0 ? 0 : (int) (Math.max(0D, Math.min(1D,
				(double) value / capacity)) * pixels);
	}

	public static void power(GuiInfoContainer gui, int x, int y, long stored,
			long capacity, int width) {
		recess(x, y, width, 52);
		int fill = scaled(stored, capacity, 52);
		// Both the screen y and the texture v start at 52 - fill, so the bar grows upward from the
		// bottom and shows the lower part of the sprite; a fill of 13 draws at y + 39 from v 39.
		sprite(gui, ASSEMBLER, x, y + 52 - fill, 176, 52 - fill, width, fill);
	}

	public static void progress(int x, int y, int width, int height,
			int value, int maximum, boolean active) {
		recess(x, y, width, height);
		int fill = scaled(value, maximum, width);
		Gui.func_73734_a(x, y, x + fill, y + height, active ? 0xFF588A43 : 0xFF8B8056);
		if(fill > 0)
			Gui.func_73734_a(x, y, x + fill, y + 1, active ? 0xFFB1CA9E : 0xFFD0C49A);
		// Columns 5, 3 and 1 pixels tall, centred on height / 2, form a right-pointing arrow at
		// the end of the bar; for height 16 they cover rows 6-10, 7-9 and 8.
		for(int row = 0; row < 3; row++)
			Gui.func_73734_a(x + width - 4 + row, y + height / 2 - 2 + row,
					x + width - 3 + row, y + height / 2 + 3 - row, 0xFF373737);
	}

	public static void label(FontRenderer font, String text, int x, int y, int width, int color) {
		font.func_78276_b(font.func_78269_a(text, width), x, y, color);
	}

	/**
	 * The text is trimmed to the width before it is measured, so the offset is never negative;
	 * 40px of text in a 60px field starts at x + 10.
	 */
	public static void centeredLabel(FontRenderer font, String text, int x, int y, int width, int color) {
		String fitted = font.func_78269_a(text, width);
		font.func_78276_b(fitted, x + (width - font.func_78256_a(fitted)) / 2, y, color);
	}

	public static void sprite(GuiInfoContainer gui, ResourceLocation texture, int x, int y,
			int u, int v, int width, int height) {
		GL11.glColor4f(1F, 1F, 1F, 1F);
		Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
		// Zero or negative sizes, such as an empty power bar, skip the draw but still bind the
		// texture and reset the color.
		if(width > 0 && height > 0) gui.func_73729_b(x, y, u, v, width, height);
	}
}
