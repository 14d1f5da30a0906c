package com.selnera.realsim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The physical state table and the fuel roles read from it. */
class PhysicalRegistryTest {

	@Test
	void standardLitreOfGasWeighsItsMolarMassInMassUnits() {
		// One standard litre is 1/22.711 mol, so 2.01588 g/mol hydrogen weighs 2.01588e9 units.
		assertEquals(2_015_880_000L, PhysicalRegistry.get("HYDROGEN_GAS").massUnits);
		assertEquals(PhysicalState.MASS_UNITS_PER_KG, PhysicalRegistry.get("FRESH_WATER").massUnits);
		assertSame(PhysicalRegistry.get("STEAM"), PhysicalRegistry.get("steam"));
	}

	@Test
	void unknownSubstanceIsUnresolvedAndRecipesRefuseIt() {
		assertFalse(PhysicalRegistry.get("NO_SUCH_FLUID").isResolved());
		assertThrows(IllegalStateException.class, () -> PhysicalRegistry.get("NO_SUCH_FLUID").chemicalMicrojoulesPerUnit());
		assertThrows(IllegalArgumentException.class, () -> ProcessRecipe.resolved("NO_SUCH_FLUID"));
	}

	@Test
	void assaysAreAdoptedWithTheTable() {
		// A 1:1 lubricant/water emulsion: one unit weighs half a lubricant and a water unit.
		long expected = (ChemistryProcesses.mass("LUBRICANT", 1) + ChemistryProcesses.mass("FRESH_WATER", 1)) / 2;
		assertEquals(expected, PhysicalRegistry.get("ELBOWGREASE").massUnits);
	}

	@Test
	void fuelRolesNeedAHeatingValue() {
		assertTrue(FuelSuitability.has("GAS", MaterialRole.GAS_TURBINE_FUEL));
		assertFalse(FuelSuitability.has("GAS", MaterialRole.AVIATION_FUEL));
		assertTrue(FuelSuitability.has("KEROSENE", MaterialRole.AVIATION_FUEL));
		assertFalse(FuelSuitability.has("NO_SUCH_FLUID", MaterialRole.GAS_TURBINE_FUEL));
	}
}
