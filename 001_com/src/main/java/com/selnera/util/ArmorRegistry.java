package com.selnera.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Which worn items protect against which hazard classes. */
public final class ArmorRegistry {

	public enum HazardClass {
		GAS_LUNG
	}

	private static final Map<Item, Set<HazardClass>> PROTECTION = new HashMap<Item, Set<HazardClass>>();

	private ArmorRegistry() {
	}

	/**
	 * Whether the piece worn in the armor slot (0 boots .. 3 helmet) protects against the hazard.
	 * A protecting piece that can wear takes the given damage and breaks past its durability.
	 */
	public static boolean absorbExposure(EntityLivingBase entity, int slot, HazardClass hazard, int wear) {
		ItemStack worn = entity.func_71124_b(slot + 1);
		if (worn == null) return false;
		Set<HazardClass> classes = PROTECTION.get(worn.func_77973_b());
		if (classes == null || !classes.contains(hazard)) return false;
		if (worn.func_77984_f()) {
			worn.func_77964_b(worn.func_77960_j() + wear);
			if (worn.func_77960_j() > worn.func_77958_k()) entity.func_70062_b(slot + 1, null);
		}
		return true;
	}
}
