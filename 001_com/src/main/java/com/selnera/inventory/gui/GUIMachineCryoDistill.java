package com.selnera.inventory.gui;

import net.minecraft.inventory.Container;

/** The screen kind of the cryogenic distillation column, which the recipe browser offers its recipes on. */
public abstract class GUIMachineCryoDistill extends GuiInfoContainer {

	protected GUIMachineCryoDistill(Container container) {
		super(container);
	}
}
