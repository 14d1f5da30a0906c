/*
 * Records in each Gemini mob's entity NBT whether it spawned naturally, manually or from a
 * structure debug path, and answers whether such a mob may act. A caller must mark a spawn natural
 * before initialize runs. initialize turns every unmarked mob into a manual one and clears the
 * natural tag, so only the manual tag outlasts initialization.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityGardener;
import com.selnera.entity.mob.gemini.EntityOceanGardener;
import com.selnera.entity.mob.gemini.EntityWretch;
import com.selnera.entity.mob.gemini.IGeminiCreature;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.WorldServer;

/**
 * Spawn tagging and admission checks for Gemini creatures. Spawns not marked
 * natural are tagged as manual when they initialize.
 */
public final class GeminiSpawning {
	private static final String MANUAL = "GeminiManualSpawn";
	private static final String NATURAL = "GeminiNaturalSpawn";
	private GeminiSpawning() {}
	static void markStructureDebugSpawn(EntityLivingBase mob) {
		mob.getEntityData().func_74757_a("GeminiDebugStructure", true);
	}

	/**
	 * Requires the debug tag, a server world, Gemini enabled and a difficulty above peaceful. It
	 * also needs either an enabled Wretch or an enabled Gardener that is not an Ocean Gardener.
	 */
	public static boolean structureDebugAdmission(EntityLivingBase mob) {
		return mob != null && mob.getEntityData().func_74767_n("GeminiDebugStructure") &&
				mob.field_70170_p instanceof WorldServer && !mob.field_70170_p.field_72995_K &&
				GeminiConfig.enabled && mob.field_70170_p.field_73013_u != EnumDifficulty.PEACEFUL &&
				(mob instanceof EntityWretch && GeminiConfig.wretchEnabled ||
						mob instanceof EntityGardener && !(mob instanceof EntityOceanGardener) &&
						GeminiConfig.gardenerEnabled);
	}

	public static void markNatural(EntityLivingBase mob) { mob.getEntityData().func_74757_a(NATURAL, true); }

	/**
	 * On the client it returns false and leaves the tags untouched.
	 */
	public static boolean initialize(EntityLivingBase mob) {
		if (mob.field_70170_p.field_72995_K) return false;
		boolean natural = mob.getEntityData().func_74767_n(NATURAL);
		if (!natural) mob.getEntityData().func_74757_a(MANUAL, true);
		mob.getEntityData().func_82580_o(NATURAL);
		// True only for spawns that were not marked natural.
		return !natural;
	}

	/**
	 * Egg-spawned Wretches count as manual even without the tag.
	 */
	public static boolean isManual(EntityLivingBase mob) {
		return mob instanceof IGeminiCreature && (mob.getEntityData().func_74767_n(MANUAL) ||
				(mob instanceof EntityWretch && ((EntityWretch) mob).isEggSpawned()));
	}

	public static boolean manualAdmission(EntityLivingBase mob) {
		return mob != null && !mob.field_70170_p.field_72995_K && mob.field_70170_p instanceof WorldServer &&
				GeminiInvasionManager.manualActivationAllowed(mob.field_70170_p) &&
				mob.field_70170_p.field_73013_u != EnumDifficulty.PEACEFUL && isManual(mob);
	}

	/**
	 * Manually admitted mobs skip the invasion phase check entirely.
	 */
	public static boolean canAct(EntityLivingBase mob, int phase) {
		return manualAdmission(mob) || GeminiInvasionManager.canActivityOccur(mob.field_70170_p, phase);
	}
}
