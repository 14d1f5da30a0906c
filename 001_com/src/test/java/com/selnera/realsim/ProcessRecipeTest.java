package com.selnera.realsim;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.minecraft.nbt.NBTTagCompound;

import org.junit.jupiter.api.Test;

/** The balances a process bill must close before any machine or recipe page uses it. */
class ProcessRecipeTest {

	private static long mass(String name, int units) { return ChemistryProcesses.mass(name, units); }

	/** One litre of crude oil heated: the hot oil keeps the oil's mass and heating value. */
	private static ProcessRecipe heating(long hotOilMass) {
		return new ProcessRecipe("heat:OIL", new String[] { "OIL" }, new int[] { 1 }, new int[] { 0 }, null, 0,
				new String[] { "HOTOIL" }, new long[] { hotOilMass }, 50, 0L, 561_000L, 350, true);
	}

	@Test
	void outputsMustWeighExactlyWhatGoesIn() {
		assertEquals(mass("OIL", 1), heating(mass("OIL", 1)).productMass[0]);
		assertThrows(IllegalArgumentException.class, () -> heating(mass("OIL", 1) + 1));
	}

	@Test
	void productsMayNotCarryMoreHeatThanSupplied() {
		// The hot oil's sensible heat needs 561 kJ per litre; a bill that pays less is refused.
		assertThrows(IllegalArgumentException.class, () -> new ProcessRecipe("heat:OIL", new String[] { "OIL" }, new int[] { 1 }, new int[] { 0 },
				null, 0, new String[] { "HOTOIL" }, new long[] { mass("OIL", 1) }, 50, 0L, 500_000L, 350, true));
	}

	@Test
	void separationMustKeepChemicalEnergy() {
		// Crude oil into methane of the same mass would raise the heating value without paid work.
		assertThrows(IllegalArgumentException.class, () -> new ProcessRecipe("x", new String[] { "OIL" }, new int[] { 1 }, new int[] { 0 },
				null, 0, new String[] { "GAS" }, new long[] { mass("OIL", 1) }, 50, 0L, 0L, 20, true));
	}

	@Test
	void ratingsRoundUpToWholeQuantaPerTick() {
		ProcessRecipe bill = new ProcessRecipe("x", new String[] { "FRESH_WATER" }, new int[] { 100 }, new int[] { 0 }, null, 0,
				new String[] { "SALT_WATER" }, new long[] { mass("FRESH_WATER", 100) }, 300, 1_000L, 0L, 20, true);
		assertEquals(70L, bill.electricalRatingWatts);
		assertEquals(400, bill.inputCapacities[0]);
		assertThrows(IllegalArgumentException.class, () -> bill.rebatch(2, 299));
		assertEquals(200, bill.rebatch(2).quantities[0]);
	}

	@Test
	void storedBillReadsBackEqual() {
		ProcessRecipe bill = heating(mass("OIL", 1));
		NBTTagCompound tag = new NBTTagCompound();
		bill.write(tag);
		ProcessRecipe read = ProcessRecipe.read(tag);
		assertEquals(bill.id, read.id);
		assertArrayEquals(bill.outputs, read.outputs);
		assertArrayEquals(bill.productMass, read.productMass);
		assertEquals(bill.heatQuanta, read.heatQuanta);
		assertEquals(bill.duration, read.duration);
	}

	@Test
	void chromiteReductionGivesOffFourCarbonMonoxidePerFormula() {
		// FeCr2O4 (223.8366) + 4 C -> FeCr2 + 4 CO (4 x 28.0101).
		long ore = mass("CHROMITE_ITEM", 1);
		ProcessRecipe bill = MineralChemicalProcesses.chromiteReduction();
		assertEquals(ChemistryProcesses.ratio(ore, "112.0404", "223.8366"), bill.productMass[1], 2);
	}
}
