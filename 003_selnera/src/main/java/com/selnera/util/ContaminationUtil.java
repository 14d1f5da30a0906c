/*
 * Applies radiation, neutron and digamma doses to living entities and scales them by worn armor
 * resistance. The contaminate method first raises the environmental radiation reading. It then
 * lets player-only shields cancel the dose: spectator mode, a matching armor set, the
 * instant-build ability, and the first 200 ticks of life. Class-based immunity comes next, and
 * only then is the scaled dose stored in HbmLivingProps. The scale comes from HazmatRegistry's
 * summed resistance passed through RadiationMath.radiationMod. Immune classes live in a static set
 * filled by registerRadImmune.
 */
package com.selnera.util;

import com.selnera.capability.HbmLivingProps;
import com.selnera.handler.ArmorUtil;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class ContaminationUtil {

	public enum HazardType {
		MONOXIDE,
		RADIATION,
		NEUTRON,
		DIGAMMA
	}

	public enum ContaminationType {
		FARADAY,
		HAZMAT,
		HAZMAT2,
		DIGAMMA,
		DIGAMMA2,
		CREATIVE,
		RAD_BYPASS,
		NONE
	}

	private static final Set<Class<?>> immuneEntities = new HashSet<>();

	public static void registerRadImmune(Class<?> clazz)
	{
		immuneEntities.add(clazz);
	}

	public static boolean contaminate(LivingEntity entity, HazardType hazard, ContaminationType cont, double amount) {
		if (entity == null) return false;
		if (hazard == HazardType.RADIATION)
			HbmLivingProps.setRadEnv(entity, HbmLivingProps.getRadEnv(entity) + amount);
		if (entity instanceof Player player) {
			if (player.isSpectator()) return false;
			if (cont == ContaminationType.FARADAY && ArmorUtil.checkForFaraday(player)) return false;
			if (cont == ContaminationType.HAZMAT && ArmorUtil.checkForHazmat(player)) return false;
			if (cont == ContaminationType.HAZMAT2 && ArmorUtil.checkForHaz2(player)) return false;
			if (cont == ContaminationType.DIGAMMA && ArmorUtil.checkForDigamma(player)) return false;
			// Instant-build players skip the dose unless the type is NONE, yet a neutron hazard
			// still overwrites their neutron value.
			if (player.getAbilities().instabuild && cont != ContaminationType.NONE) {
				if (hazard == HazardType.NEUTRON) HbmLivingProps.setNeutron(entity, amount);
				return false;
			}
			if (player.tickCount < 200) return false;
		}
		if (hazard == HazardType.RADIATION || hazard == HazardType.NEUTRON) {
			if (isRadImmune(entity)) return false;
		}
		switch (hazard) {
			// Example: 2 points of worn resistance give a mod of 10^-2, so 50 rads become 0.5;
			// RAD_BYPASS keeps the full 50.
			case RADIATION -> HbmLivingProps.incrementRadiation(entity, amount * (cont == ContaminationType.RAD_BYPASS ? 1 : calculateRadiationMod(entity)));
			case NEUTRON -> {
				HbmLivingProps.incrementRadiation(entity, amount * (cont == ContaminationType.RAD_BYPASS ? 1 : calculateRadiationMod(entity)));
				HbmLivingProps.setNeutron(entity, amount);
			}
			case DIGAMMA -> HbmLivingProps.incrementDigamma(entity, amount);
			default -> {
			}
		}
		return true;
	}

	public static double calculateRadiationMod(LivingEntity entity) {
		return RadiationMath.radiationMod(getConfigEntityRadResistance(entity), HazmatRegistry.getResistance(entity), 1D);
	}

	public static float getConfigEntityRadResistance(Entity entity)
	{
		return 0;
	}

	public static boolean isRadImmune(Entity entity)
	{
		if (entity == null) return false;

		for (Class<?> clazz : immuneEntities)
		{
			// isAssignableFrom also matches subclasses, so registering a base class makes every
			// subclass immune.
			if (clazz.isAssignableFrom(entity.getClass())) return true;
		}
		return false;
	}

	public static double getRads(Entity entity)
	{
		if (entity instanceof LivingEntity livingentity) return HbmLivingProps.getRadiation(livingentity);

		return 0;
	}

	public static double getActualPlayerRads(LivingEntity player) {
		return HbmLivingProps.getRadBuf(player) + HbmLivingProps.getNeutron(player) * 20; // neutron means neutron irradiation
	}

	public static double getPlayerRads(LivingEntity player) {
		return HbmLivingProps.getRadBuf(player) * calculateRadiationMod(player);
	}
}
