package com.selnera.config;

import com.selnera.items.ModItems;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;

/** Rules shared by several items and machines. */
public final class VersatileConfig {

	private static final String SICKNESS = "hbmPotionSicknessUntil";

	private VersatileConfig() {
	}

	/** The item the schrabidium transmutator makes from a uranium ingot. */
	public static Item getTransmutatorItem() {
		return ModItems.ingot_schrabium;
	}

	/** Keeps the entity from taking another injection for the given number of seconds. */
	public static void applyPotionSickness(EntityLivingBase entity, int seconds) {
		entity.getEntityData().func_74772_a(SICKNESS, entity.field_70170_p.func_82737_E() + seconds * 20L);
	}

	public static boolean hasPotionSickness(EntityLivingBase entity) {
		return entity.getEntityData().func_74763_f(SICKNESS) > entity.field_70170_p.func_82737_E();
	}
}
