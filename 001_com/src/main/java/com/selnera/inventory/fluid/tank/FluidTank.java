package com.selnera.inventory.fluid.tank;

import com.selnera.inventory.fluid.FluidInfo;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.gui.GuiInfoContainer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.nbt.NBTTagCompound;

/** A machine's store of one fluid type at one pressure class, up to its capacity. */
public class FluidTank {

	private FluidType type;
	private int fluid;
	private int maxFluid;
	private int pressure;

	public FluidTank(FluidType type, int maxFluid) {
		this.type = type;
		this.maxFluid = maxFluid;
	}

	public FluidType getTankType() { return type; }
	public int getFill() { return fluid; }
	public void setFill(int fill) { fluid = fill; }
	public int getMaxFill() { return maxFluid; }
	public int getPressure() { return pressure; }

	/**
	 * Sets the fluid and pressure a recipe needs. A tank still holding another fluid or pressure
	 * refuses and stays as it is.
	 */
	public boolean configureForRecipe(FluidType type, int pressure) {
		if(fluid > 0 && (this.type != type || this.pressure != pressure)) return false;
		this.type = type;
		this.pressure = pressure;
		return true;
	}

	/** Changes the capacity and keeps the fluid; what no longer fits is lost. */
	public void resizePreservingContents(int maxFluid) {
		this.maxFluid = maxFluid;
		fluid = Math.min(fluid, maxFluid);
	}

	public void writeToNBT(NBTTagCompound nbt, String name) {
		nbt.func_74768_a(name, fluid);
		nbt.func_74778_a(name + "_type", type.getName());
		nbt.func_74774_a(name + "_p", (byte) pressure);
	}

	/** A missing type reads as NONE; the capacity stays the one this tank was built with. */
	public void readFromNBT(NBTTagCompound nbt, String name) {
		fluid = nbt.func_74762_e(name);
		type = Fluids.fromName(nbt.func_74779_i(name + "_type"));
		pressure = nbt.func_74771_c(name + "_p");
	}

	public void renderTank(int x, int y, double z, int width, int height) {
		renderTank(x, y, z, width, height, 0);
	}

	/**
	 * Draws the fill in the fluid's colour. y is the bottom edge; orientation 0 fills upward,
	 * 1 fills rightward.
	 */
	public void renderTank(int x, int y, double z, int width, int height, int orientation) {
		if(maxFluid <= 0 || fluid <= 0 || type == Fluids.NONE) return;
		int color = 0xFF000000 | type.getColor();
		if(orientation == 1) Gui.func_73734_a(x, y - height, x + (int) ((long) fluid * width / maxFluid), y, color);
		else Gui.func_73734_a(x, y - (int) ((long) fluid * height / maxFluid), x + width, y, color);
	}

	/** Shows the fluid, fill and pressure while the mouse is over the tank's area (y is its top). */
	public void renderTankInfo(GuiInfoContainer gui, int mouseX, int mouseY, int x, int y, int width, int height) {
		List<String> lines = new ArrayList<String>();
		lines.add(type.getLocalizedName());
		lines.add(fluid + "/" + FluidInfo.amount(type, maxFluid));
		if(pressure != 0) lines.add("Pressure: " + pressure + " PU");
		type.addInfo(lines);
		gui.drawCustomInfoStat(mouseX, mouseY, x, y, width, height, mouseX, mouseY, lines.toArray(new String[0]));
	}
}
