package com.selnera.items.machine;

import com.selnera.inventory.fluid.trait.FT_Combustible.FuelGrade;
import com.selnera.items.ItemEnumMulti;

/** Piston sets for the combustion engine; the set decides how well each fuel grade is turned into power. */
public class ItemPistons extends ItemEnumMulti {

	public ItemPistons() {
		super(EnumPistonType.class);
		this.func_77625_d(1);
	}

	public enum EnumPistonType {
		// Electrical efficiency in ppm for the grades LOW, MEDIUM, HIGH, AERO, GAS; 0 cannot burn that grade.
		STEEL(300_000, 330_000, 350_000, 0, 300_000),
		DURA(320_000, 360_000, 380_000, 300_000, 330_000),
		DESH(340_000, 390_000, 420_000, 400_000, 360_000);

		private final int[] efficiency;

		EnumPistonType(int... efficiency) {
			this.efficiency = efficiency;
		}

		public int getElectricalEfficiencyPpm(FuelGrade grade) {
			return efficiency[grade.ordinal()];
		}
	}
}
