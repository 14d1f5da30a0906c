/*
 * Defines how each missile payload kind acts on impact, which warhead item belongs to it at each
 * size, and its localization key. impact does nothing while world.field_72995_K is true. Otherwise
 * it picks an explosion path from the enum constant and the power.
 */
package com.selnera.items.weapon;

import com.selnera.config.BombConfig;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.logic.EntityNukeExplosionMK5;
import com.selnera.entity.missile.EntityMissileBaseNT;
import com.selnera.explosion.ExplosionChaos;
import com.selnera.explosion.ExplosionLarge;
import com.selnera.explosion.ExplosionNT;
import com.selnera.items.ModItems;
import com.selnera.particle.helper.ExplosionCreator;

import java.util.Locale;

import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public enum MissilePayload {
	HE, INCENDIARY, CLUSTER, PENETRATOR, NUCLEAR, THERMONUCLEAR, INTERCEPTOR;

	public void impact(Entity entity, int power, boolean fallout) {
		final World world = entity.field_70170_p;
		if (world.field_72995_K) {
			return;
		}
		double x = entity.field_70165_t;
		double y = entity.field_70163_u;
		double z = entity.field_70161_v;
		int ix = MathHelper.func_76128_c(x);
		int iy = MathHelper.func_76128_c(y);
		int iz = MathHelper.func_76128_c(z);
		switch (this) {
		case THERMONUCLEAR, NUCLEAR -> {
			// A power of zero or below still gives a radius of 1.
			int radius = Math.max(1, power);
			EntityNukeExplosionMK5 blast = EntityNukeExplosionMK5.statFac(world, radius, x, y, z);
			if (fallout) {
				blast.moreFallout(100);
			}
			world.func_72838_d(blast);
			EntityNukeTorex.statFac(world, x, y, z, radius);
		}
		case INCENDIARY, HE -> {
			// The size argument is tiered: power 24 gives 24, power 30 gives 32, and power 40 or
			// more gives 48. The same 25 and 40 cut-offs choose the visual effect below.
			EntityMissileBaseNT.explodeStandard(world, x, y, z, power, power < 25 ? 24 : power < 40 ? 32 : 48, this == INCENDIARY);
			if (power >= 40) {
				ExplosionCreator.composeEffectLarge(world, x, y, z);
			} else if (power >= 25) {
				ExplosionCreator.composeEffectStandard(world, x, y, z);
			} else {
				ExplosionCreator.composeEffectSmall(world, x, y, z);
			}
			// Only incendiary payloads with power 40 or more also burn around the block position.
			if (this == INCENDIARY && power >= 40) {
				ExplosionChaos.burn(world, ix, iy, iz, 10);
			}
		}
		case CLUSTER -> {
			world.func_72876_a(entity, x, y, z, power / 5F, true);
			ExplosionChaos.cluster(world, ix, iy, iz, power, 100);
		}
		case PENETRATOR -> {
			// Fires one eroding explosion per block downward, for power steps or until y would
			// drop below zero. From y = 10 with power 30, that is 11 blasts, i = 0 to 10.
			for (int i = 0; i < power && y - i >= 0; i++) {
				ExplosionNT boom = new ExplosionNT(world, entity, x, y - i, z, power >= 20 ? 10F : 5F);
				boom.addAllAttrib(ExplosionNT.ExAttrib.ERRODE);
				boom.explode();
			}
			ExplosionLarge.spawnParticles(world, x, y, z, power);
			ExplosionLarge.spawnShrapnels(world, x, y, z, power / 2);
		}
		// INTERCEPTOR reaches this branch and has no impact effect.
		default -> {
		}
		}
	}

	public static int separatedPower(int power, int individual) {
		// Scales power by the configured percent, divides by individual + 1, rounds, and never
		// returns less than 1. With a percent of 50, power 120 and individual 2, this is 6000 /
		// 300 = 20.
		return Math.max(1, Math.round((power * BombConfig.mirvWarheadPowerPercent) / (100F * (individual + 1))));
	}

	public Item component(int type) {
		return switch (this) {
		case HE -> bySize(type, ModItems.warhead_generic_small, ModItems.warhead_generic_medium, ModItems.warhead_generic_large);
		case INCENDIARY -> bySize(type, ModItems.warhead_incendiary_small, ModItems.warhead_incendiary_medium, ModItems.warhead_incendiary_large);
		case CLUSTER -> bySize(type, ModItems.warhead_cluster_small, ModItems.warhead_cluster_medium, ModItems.warhead_cluster_large);
		case PENETRATOR -> bySize(type, ModItems.warhead_buster_small, ModItems.warhead_buster_medium, ModItems.warhead_buster_large);
		// NUCLEAR and THERMONUCLEAR ignore type and return one item for every size.
		case NUCLEAR -> ModItems.warhead_nuclear;
		case THERMONUCLEAR -> ModItems.warhead_mirv;
		case INTERCEPTOR -> ModItems.warhead_generic_small;
		};
	}

	private static Item bySize(int type, Item small, Item medium, Item large) {
		// type 0 selects small and 1 selects medium; any other value, negative included, selects
		// large.
		return type == 0 ? small : type == 1 ? medium : large;
	}

	public String translationKey() {
		// THERMONUCLEAR yields missile.payload.thermonuclear. Locale.ROOT keeps the lowercasing
		// the same under any system locale.
		return "missile.payload." + name().toLowerCase(Locale.ROOT);
	}
}
