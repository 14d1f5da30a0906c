package com.selnera.inventory.gui;

import net.minecraft.inventory.Container;

/** The screen kind of the rotary furnace, which the recipe browser offers its recipes on. */
public abstract class GUIMachineRotaryFurnace extends GuiInfoContainer {

	protected GUIMachineRotaryFurnace(Container container) {
		super(container);
	}
}
