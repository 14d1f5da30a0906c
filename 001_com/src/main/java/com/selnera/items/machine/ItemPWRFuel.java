package com.selnera.items.machine;

import com.selnera.items.ItemEnumMulti;

/** PWR fuel assemblies, one subtype per fuel; the hot and depleted assemblies share the subtypes. */
public class ItemPWRFuel extends ItemEnumMulti {

	public ItemPWRFuel() {
		super(EnumPWRFuel.class);
	}

	public enum EnumPWRFuel {
		MEU(1_000_000D),
		HEU233(1_500_000D),
		HEU235(1_500_000D),
		MEP(1_200_000D),
		MOX(1_100_000D);

		/** Burnup threshold in native flux units: the fuel is spent once this much has passed through it. */
		public final double yield;

		EnumPWRFuel(double yield) {
			this.yield = yield;
		}
	}
}
