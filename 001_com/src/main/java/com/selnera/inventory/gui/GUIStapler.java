/*
 * Shows a bundle of stapled templates as a scrolling four-row list, in one of two layouts. The
 * stapler layout is taller and adds add and remove buttons above the list. The selector layout is
 * shorter and starts scrolled to the selected template. The GUI never changes the bundle itself.
 * Clicks on rows and on the add or remove buttons are sent to the server as container button
 * actions with the container's window id. Actions 0–253 are row indexes, and 254 and 255 mean add
 * and remove. The scroll offset is kept within the bundle's current template count each frame, so
 * it stays valid when the bundle shrinks.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerStapler;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemStapledTemplateBundle;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.resources.I18n;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class GUIStapler extends GuiContainer {

	private static final int LIST_X = 12;
	private static final int LIST_WIDTH = 205;
	private static final int ROW_HEIGHT = 19;
	private static final int ROWS = 4;

	private final ContainerStapler container;
	private final boolean stapler;
	private final int listY;

	/**
	 * Index of the template in the list's first visible row; scrollBy keeps it between 0 and count
	 * minus 4.
	 */
	private int scroll;

	/**
	 * The add and remove buttons are created only in stapler mode, so any use of them must be
	 * guarded by the stapler flag.
	 */
	private GuiButton add;
	private GuiButton remove;
	private GuiButton up;
	private GuiButton down;

	public GUIStapler(ContainerStapler container) {
		super(container);
		this.container = container;
		this.stapler = container.isStapler();
		this.field_146999_f = 248;
		// The stapler layout is 38 pixels taller and moves the list down from 27 to 65 to make
		// room for its slots and buttons.
		this.field_147000_g = stapler ? 238 : 200;
		this.listY = stapler ? 65 : 27;
	}

	@Override
	public void func_73866_w_() {
		super.func_73866_w_();
		this.field_146292_n.clear();
		if(stapler) {
			this.field_146292_n.add(this.add = new GuiButton(0, field_147003_i + 12, field_147009_r + 46, 74, 16, ""));
			this.field_146292_n.add(this.remove = new GuiButton(1, field_147003_i + 90, field_147009_r + 46, 104, 16, I18n.func_135052_a("gui.stapler.remove", new Object[0])));
		}
		this.field_146292_n.add(this.up = new GuiButton(2, field_147003_i + 221, field_147009_r + listY, 15, 16, "^"));
		// Bottom-aligns the down button with the list: listY + 19*4 - 16, so it ends at the list's
		// lower edge.
		this.field_146292_n.add(this.down = new GuiButton(3, field_147003_i + 221, field_147009_r + listY + ROW_HEIGHT * ROWS - 16, 15, 16, "v"));
		if(!stapler) {
			int selected = ItemStapledTemplateBundle.getSelectedIndex(container.getBundle());
			// Puts the selected template in the bottom visible row. For example, selected 6 gives
			// scroll 3, showing rows 3–6; a selection in the first four rows gives 0.
			scroll = Math.max(0, selected - ROWS + 1);
		}
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		ItemStack bundle = container.getBundle();
		int count = ItemStapledTemplateBundle.count(bundle);
		// Re-clamps the scroll before the button states are set, in case templates were removed
		// since the last frame.
		scrollBy(0);
		this.up.field_146124_l = scroll > 0;
		// Down is enabled only while templates lie past the last visible row. With 10 templates
		// and scroll 6, rows 6–9 are visible, so down is off.
		this.down.field_146124_l = scroll + ROWS < count;
		if(stapler) {
			this.add.field_146126_j = I18n.func_135052_a("gui.stapler.add", new Object[] { container.getStapleCost() });
			this.add.field_146124_l = container.canAddFromGui();
			// Remove is enabled only when the bundle holds templates and has durability left.
			this.remove.field_146124_l = count > 0 && ItemStapledTemplateBundle.durability(bundle) > 0;
		}
		super.func_73863_a(mouseX, mouseY, partialTicks);
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
		MachineGuiParts.panel(field_147003_i, field_147009_r, field_146999_f, field_147000_g);
		MachineGuiParts.recess(field_147003_i + LIST_X, field_147009_r + listY, LIST_WIDTH, ROW_HEIGHT * ROWS);

		for(Object o : container.field_75151_b) MachineGuiParts.slot((Slot)o, field_147003_i, field_147009_r);
	}

	@Override
	protected void func_146979_b(int mouseX, int mouseY) {
		ItemStack bundle = container.getBundle();
		int count = ItemStapledTemplateBundle.count(bundle);
		int selected = ItemStapledTemplateBundle.getSelectedIndex(bundle);
		int text = 0x404040;
		field_146289_q.func_78276_b(I18n.func_135052_a(stapler ? "item.stapler.name" : "gui.stapler.select", new Object[0]), LIST_X, 7, text);
		MachineGuiParts.label(field_146289_q, I18n.func_135052_a("gui.stapler.count", new Object[] { count }), stapler ? 73 : LIST_X, stapler ? 7 : listY - 11, stapler ? 75 : 93, text);
		if(bundle != null) {
			String durability = I18n.func_135052_a("gui.stapler.durability", new Object[] {
					ItemStapledTemplateBundle.durability(bundle),
					ItemStapledTemplateBundle.maxDurability(bundle) });
			MachineGuiParts.label(field_146289_q, durability, stapler ? 151 : 105, stapler ? 7 : listY - 11, stapler ? 85 : 131, text);
		}
		field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory", new Object[0]), 44, listY + ROW_HEIGHT * ROWS + 5, text);
		if(stapler) {
			MachineGuiParts.centeredLabel(field_146289_q, I18n.func_135052_a("item.staples.name", new Object[0]), 12, 18, 60, text);
			MachineGuiParts.centeredLabel(field_146289_q, I18n.func_135052_a("gui.stapler.template", new Object[0]), 68, 18, 56, text);
			MachineGuiParts.centeredLabel(field_146289_q, I18n.func_135052_a("gui.stapler.bundle", new Object[0]), 124, 18, 52, text);
			MachineGuiParts.centeredLabel(field_146289_q, I18n.func_135052_a("gui.stapler.output", new Object[0]), 184, 18, 52, text);
		}
		if(count == 0) field_146289_q.func_78276_b(I18n.func_135052_a("gui.stapler.empty", new Object[0]), LIST_X + 6, listY + 6, text);
		ItemStack hovered = null;
		// The loop stops early when fewer than four templates remain from the scroll offset.
		for(int row = 0; row < ROWS && scroll + row < count; row++) {
			int index = scroll + row;
			int y = listY + row * ROW_HEIGHT;
			ItemStack template = ItemStapledTemplateBundle.getTemplate(bundle, index);
			boolean over = rowAt(mouseX, mouseY) == row;
			boolean active = selected == index;
			// Each row is one pixel shorter than ROW_HEIGHT, leaving a gap between rows. The
			// selected row is green, the hovered row is lighter, and others are grey.
			func_73734_a(LIST_X, y, LIST_X + LIST_WIDTH, y + ROW_HEIGHT - 1, active ? 0xFF466438 : over ? 0xFFDDDDDD : 0xFFBEBEBE);
			if(template != null) {
				RenderHelper.func_74520_c();
				field_146296_j.func_82406_b(field_146289_q, field_146297_k.func_110434_K(), template, LIST_X + 2, y + 1);
				RenderHelper.func_74518_a();
				String category = I18n.func_135052_a(template.func_77973_b() == ModItems.assembly_template ? "gui.stapler.assembly" : "gui.stapler.chemistry", new Object[0]);
				MachineGuiParts.label(field_146289_q, template.func_82833_r(), LIST_X + 21, y + 5, 119, active ? 0xFFFFFF : text);
				MachineGuiParts.label(field_146289_q, category, LIST_X + 144, y + 5, 60, active ? 0xFFFFFF : text);
				if(over) hovered = template;
			}
		}
		// The tooltip appears only while the cursor holds no item. Mouse coordinates are shifted
		// to panel space, as this foreground pass draws relative to the panel corner.
		if(hovered != null && field_146297_k.field_71439_g.field_71071_by.func_70445_o() == null)
			func_146285_a(hovered, mouseX - field_147003_i, mouseY - field_147009_r);
		GL11.glColor4f(1, 1, 1, 1);
	}

	/**
	 * Returns the visible row under the mouse, or -1 outside the list. For example, 40 pixels
	 * below the list top gives 40/19 = row 2.
	 */
	private int rowAt(int mouseX, int mouseY) {
		int x = mouseX - field_147003_i;
		int y = mouseY - field_147009_r - listY;
		return x >= LIST_X && x < LIST_X + LIST_WIDTH && y >= 0 && y < ROW_HEIGHT * ROWS ? y / ROW_HEIGHT : -1;
	}

	@Override
	protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
		int row = rowAt(mouseX, mouseY);
		// A left click with an empty cursor on a row is consumed even when the row is empty.
		// Otherwise the click falls through to normal slot handling.
		if(row >= 0 && mouseButton == 0 && field_146297_k.field_71439_g.field_71071_by.func_70445_o() == null) {
			int index = scroll + row;
			// Indexes are capped below 254 so a selection can never be read as the add (254) or
			// remove (255) action.
			if(index < 254 && index < ItemStapledTemplateBundle.count(container.getBundle())) sendAction(index);
			return;
		}
		super.func_73864_a(mouseX, mouseY, mouseButton);
	}

	@Override
	public void func_146274_d() {
		super.func_146274_d();
		int delta = Mouse.getEventDWheel();
		// Wheel up (positive delta) scrolls up one row and wheel down scrolls down one, whatever
		// the delta's size.
		if(delta != 0) scrollBy(delta > 0 ? -1 : 1);
	}

	@Override
	protected void func_146284_a(GuiButton button) {
		switch(button.field_146127_k) {
		case 0: sendAction(254); break;
		case 1: sendAction(255); break;
		// The arrow buttons page by a full four rows, clamped by scrollBy.
		case 2: scrollBy(-ROWS); break;
		case 3: scrollBy(ROWS); break;
		}
	}

	private void scrollBy(int rows) {
		// When the count is four or less, max is 0, so the list cannot scroll. For example, 10
		// templates allow offsets 0–6.
		int max = Math.max(0, ItemStapledTemplateBundle.count(container.getBundle()) - ROWS);
		scroll = Math.max(0, Math.min(max, scroll + rows));
	}

	private void sendAction(int action) {
		field_146297_k.field_71442_b.func_78756_a(container.field_75152_c, action);
	}
}
