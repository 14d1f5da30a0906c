package com.selnera.realsim;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** The petroleum heating bills that the resource page lists for the geothermal heater. */
class PetroleumProcessesTest {

	@Test
	void heatBillsTurnEachCrudeIntoItsHotFormOfEqualMass() {
		Map<String, ProcessRecipe> heat = PetroleumProcesses.defaults("heat");
		assertEquals(4, heat.size());
		ProcessRecipe oil = heat.get("OIL");
		assertArrayEquals(new String[] { "HOTOIL" }, oil.outputs);
		assertEquals(ChemistryProcesses.mass("OIL", 1), oil.productMass[0]);
		// 24 litres a minute: one litre every 50 ticks, heated with 561 kJ.
		assertEquals(50, oil.duration);
		assertEquals(1_122_000L, oil.heatQuanta);
		assertEquals(0, PetroleumProcesses.defaults("no such machine").size());
	}

	@Test
	void splitGivesTheLastPartTheRemainder() {
		assertArrayEquals(new long[] { 980L, 20L }, PetroleumProcesses.split(1000L, new double[] { 0.98, 0.02 }));
		assertArrayEquals(new long[] { 333L, 667L }, PetroleumProcesses.split(1000L, new double[] { 0.3333, 0.9 }));
	}
}
