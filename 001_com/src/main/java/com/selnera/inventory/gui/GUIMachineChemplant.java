/*
 * Builds the chemical plant screen from MachineGuiParts primitives instead of a single texture:
 * panels and recesses, slots with icons, four input and four output tanks, a power bar and a
 * progress bar, all read from the tile entity each frame. The render method adds hover text over
 * matching rectangles, so tank, power and progress coordinates are repeated between it and the
 * background pass. Hovering any slot ends the tooltip logic early, with a template hint for the
 * empty slot at index 4. Labels are translated keys centred over widths that match the panels
 * beneath them.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineChemplant;
import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.tileentity.machine.TileEntityMachineChemplant;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;

import org.lwjgl.opengl.GL11;

public class GUIMachineChemplant extends GuiInfoContainer {

	private final TileEntityMachineChemplant chemplant;

	public GUIMachineChemplant(final InventoryPlayer player, final TileEntityMachineChemplant tile) {
		super(new ContainerMachineChemplant(player, tile));
		setMachineInfoOwner(tile);
		this.chemplant = tile;

		// Panel size; the title is centred within it with a 12-pixel margin on each side.
		this.field_146999_f = 248;
		this.field_147000_g = 240;
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float f) {
		super.func_73863_a(mouseX, mouseY, f);

		// Skip default tooltips while an item is held
		if (field_146297_k.field_71439_g.field_71071_by.func_70445_o() != null) return;

		// Slot that func_146975_c reports under the mouse, or null when the mouse is over none.
		final Slot hoveredSlot = func_146975_c(mouseX, mouseY);
		if (hoveredSlot != null) {
			// Show info tooltip for the empty template slot
			if (hoveredSlot.field_75224_c == chemplant && hoveredSlot.getSlotIndex() == 4 && !hoveredSlot.func_75216_d()) {
				// The hint only fires for index 4 of the chemplant's own inventory, so a player
				// inventory slot with the same index is ignored.
				drawCustomInfoStat(mouseX, mouseY, field_147003_i + 120, field_147009_r + 62, 16, 16, mouseX, mouseY,
						I18n.func_135052_a("gui.rtm.template"),
						I18n.func_135052_a("gui.rtm.template.retained"));
			}
			// Any hovered slot, empty or not, ends the method, so tank, power and status tooltips
			// appear only when no slot is under the mouse.
			return;
		}

		// Fluid input tanks
		for (int i = 0; i < 4; i++) {
			// Columns step by 18 at width 16: x 8, 26, 44, 62, the last ending at 78 inside the
			// input recess drawn from 6 to 78.
			chemplant.processInputs()[i].renderTankInfo(this, mouseX, mouseY,
					field_147003_i + 8 + i * 18, field_147009_r + 26, 16, 42);
		}

		// Fluid output tanks
		for (int i = 0; i < 4; i++) {
			// Output columns sit at x 170, 188, 206 and 224; processOutputs must return at least
			// four tanks.
			chemplant.processOutputs()[i].renderTankInfo(this, mouseX, mouseY,
					field_147003_i + 170 + i * 18, field_147009_r + 26, 16, 42);
		}

		// Power bar (between left tanks and output tanks)
		drawElectricityInfo(this, mouseX, mouseY,
				field_147003_i + 82, field_147009_r + 26, 8, 52,
				chemplant.energyQuanta, 4000000L);

		// Middle status area: template + running/waiting + progress%
		drawCustomInfoStat(mouseX, mouseY, field_147003_i + 94 , field_147009_r + 51, 68, 30, mouseX, mouseY,
				I18n.func_135052_a("gui.rtm.template"),
				I18n.func_135052_a("gui.rtm.template.retained"));

		// The percentage comes from MachineGuiParts.scaled with 100 as the target, and the second
		// line follows isProgressing; the box matches the progress bar drawn at the same place in
		// the background pass.
		drawCustomInfoStat(mouseX, mouseY, field_147003_i + 100, field_147009_r + 96, 56, 10, mouseX, mouseY,
				I18n.func_135052_a("gui.rtm.process") + ": " + MachineGuiParts.scaled(chemplant.getDisplayedProgress(), chemplant.maxProgress, 100) + "%",
				I18n.func_135052_a(chemplant.isProgressing ? "gui.rtm.running" : "gui.rtm.waiting"));

		// Tooltips for the strips below the tanks
		drawCustomInfoStat(mouseX, mouseY, field_147003_i + 8  , field_147009_r + 70, 72, 2, mouseX, mouseY,
				I18n.func_135052_a("gui.rtm.containers"));

		// Same strip tooltip for the output side, aligned with the output recess.
		drawCustomInfoStat(mouseX, mouseY, field_147003_i + 170, field_147009_r + 70, 72, 2, mouseX, mouseY,
				I18n.func_135052_a("gui.rtm.containers"));
	}

	@Override
	protected void func_146979_b(final int mouseX, final int mouseY) {
		final String name = chemplant.func_145818_k_() ? chemplant.func_145825_b() : I18n.func_135052_a(chemplant.func_145825_b());
		// Centres across x 12 with width field_146999_f - 24, that is 224 pixels for the 248-wide
		// panel.
		MachineGuiParts.centeredLabel(field_146289_q, name, 12, 6, field_146999_f - 24, 0x404040);

		// Section labels
		label("gui.rtm.fluids.in", 8, 16, 72);
		label("gui.rtm.fluids.out", 170, 16, 72);
		// middle status panel centered at ~128
		label("gui.rtm.template", 94, 51, 68);
		// The template and process labels share the 68-pixel middle panel width, so they stay
		// centred over it.
		label("gui.rtm.process", 94, 85, 68);
		label("gui.rtm.items.in", 8, 132, 72);
		label("gui.rtm.items.out", 170, 132, 72);

		// Label text switches with isProgressing on each frame, matching the status tooltip.
		label(chemplant.isProgressing ? "gui.rtm.running" : "gui.rtm.waiting", 94, 112, 68);
		// Centred over x 44 to 206, inside the lower panel that starts at 40.
		label("container.inventory", 44, 146, 162);
	}

	/**
	 * Translates the key and centres it over the given width in the shared dark grey.
	 */
	private void label(final String key, final int x, final int y, final int w) {
		MachineGuiParts.centeredLabel(field_146289_q, I18n.func_135052_a(key), x, y, w, 0x404040);
	}

	/**
	 * Later calls draw over earlier ones, so panels go first, then slots and icons, then tanks and
	 * bars.
	 */
	@Override
	protected void func_146976_a(final float partialTicks, final int mouseX, final int mouseY) {
		// Main panel
		MachineGuiParts.panel(field_147003_i, field_147009_r, field_146999_f, field_147000_g);

		// Fluid input panel for the 4 input tanks
		MachineGuiParts.recess(field_147003_i + 6, field_147009_r + 24, 72, 106);
		// Fluid output panel for the 4 output tanks
		MachineGuiParts.recess(field_147003_i + 168, field_147009_r + 24, 74, 106);

		// Middle status (taller): template + running/waiting + process%
		MachineGuiParts.panel(field_147003_i + 94, field_147009_r + 47, 68, 79);
		// Lower panel
		MachineGuiParts.panel(field_147003_i + 40, field_147009_r + 142, 170, 94);

		// Slots
		for (final Object o : field_147002_h.field_75151_b) {
			// Every container slot gets a frame, positioned relative to the panel origin.
			MachineGuiParts.slot((Slot) o, field_147003_i, field_147009_r);
		}

		// Icons
		MachineGuiParts.battery(this, (Slot) field_147002_h.field_75151_b.get(0), field_147003_i, field_147009_r);
		// Indices 1 to 3 are assumed to be circuit slots and 0 the battery slot; the container's
		// slot order must match.
		for (int i = 1; i <= 3; i++) {
			MachineGuiParts.circuit(this, (Slot) field_147002_h.field_75151_b.get(i), field_147003_i, field_147009_r);
		}
		// Template icon (index 4)
		MachineGuiParts.template(this, (Slot) field_147002_h.field_75151_b.get(4), field_147003_i, field_147009_r);

		// Left Tanks: in (4 columns starting inset, spaced)
		final FluidTank[] in = chemplant.processInputs();
		final FluidTank[] out = chemplant.processOutputs();

		for (int i = 0; i < 4; i += 1) {
			MachineGuiParts.tank(in[i],  field_147003_i + 8   + i * 18, field_147009_r + 26, field_73735_i, 16, 42);
		}

		// Right Tanks: out (same spacing as left)
		for (int i = 0; i < 4; i += 1) {
			MachineGuiParts.tank(out[i], field_147003_i + 170 + i * 18, field_147009_r + 26, field_73735_i, 16, 42);
		}

		// An 8-wide bar at the same x and y that the electricity tooltip covers, scaled against
		// 4000000.
		MachineGuiParts.power(this, field_147003_i + 82, field_147009_r + 26, chemplant.energyQuanta, 4000000L, 8);
		MachineGuiParts.progress(field_147003_i + 100, field_147009_r + 96, 56, 10, chemplant.getDisplayedProgress(), chemplant.maxProgress, chemplant.isProgressing);
		// Resets the GL colour to opaque white at the end of the background pass so later drawing
		// is not tinted by a colour left set here.
		GL11.glColor4f(1F, 1F, 1F, 1F);
	}
}
