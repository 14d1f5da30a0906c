package com.selnera.inventory.gui;

import net.minecraft.inventory.Container;

/** The screen kind of the soldering station, which the recipe browser offers its recipes on. */
public abstract class GUIMachineSolderingStation extends GuiInfoContainer {

	protected GUIMachineSolderingStation(Container container) {
		super(container);
	}
}
