/*
 * A missile item holding the MissileDefinition passed to its constructor; the three enums beside
 * it list tiers, fuels and form factors, which this class itself never reads.
 */
package com.selnera.items.weapon;

import net.minecraft.item.Item;

/** A finished missile of one {@link MissileDefinition}. */
public class ItemMissile extends Item {

	public final MissileDefinition definition;

	public ItemMissile(MissileDefinition definition) {
		this.definition = definition;
	}

	public enum MissileTier { TIER1, TIER2, TIER3, TIER4 }

	public enum MissileFuel { ETHANOL_PEROXIDE, KEROSENE_PEROXIDE, KEROSENE_LOXY, JETFUEL_LOXY, SOLID }

	public enum MissileFormFactor { V2, STRONG, ATLAS, HUGE, MICRO, ABM }
}
