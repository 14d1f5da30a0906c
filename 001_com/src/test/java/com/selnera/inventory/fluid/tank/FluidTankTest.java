/*
 * Exercises FluidTank on its own, with no booted host. The first test checks when
 * configureForRecipe may change the fluid type and pressure. The second checks how
 * resizePreservingContents trims the fill.
 */
package com.selnera.inventory.fluid.tank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.inventory.fluid.Fluids;

import org.junit.jupiter.api.Test;

class FluidTankTest {

	@Test
	void aFilledTankKeepsItsFluidUntilEmpty() {
		FluidTank tank = new FluidTank(Fluids.STEAM, 1000);
		tank.setFill(500);
		// With 500 units inside, the tank refuses both a new type and the same type at a new
		// pressure, and it stays steam.
		assertFalse(tank.configureForRecipe(Fluids.HOTSTEAM, 0));
		assertFalse(tank.configureForRecipe(Fluids.STEAM, 1));
		assertSame(Fluids.STEAM, tank.getTankType());
		tank.setFill(0);
		// Once the fill is 0, the tank takes hot steam at pressure 1.
		assertTrue(tank.configureForRecipe(Fluids.HOTSTEAM, 1));
		assertSame(Fluids.HOTSTEAM, tank.getTankType());
		assertEquals(1, tank.getPressure());
	}

	@Test
	void resizingKeepsTheContentsThatFit() {
		FluidTank tank = new FluidTank(Fluids.OIL, 1000);
		tank.setFill(800);
		tank.resizePreservingContents(2000);
		assertEquals(800, tank.getFill());
		// Growing to 2000 kept all 800 units; shrinking to 500 cuts the fill down to the new
		// maximum of 500.
		tank.resizePreservingContents(500);
		assertEquals(500, tank.getFill());
		assertEquals(500, tank.getMaxFill());
	}
}
