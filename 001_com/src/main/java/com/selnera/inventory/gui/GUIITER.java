package com.selnera.inventory.gui;

import net.minecraft.inventory.Container;

/** The screen kind of the ITER fusion reactor, which the recipe browser offers its recipes on. */
public abstract class GUIITER extends GuiInfoContainer {

	protected GUIITER(Container container) {
		super(container);
	}
}
