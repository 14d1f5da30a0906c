package com.selnera.blocks.turret;

import java.util.Set;

/**
 * Parameters that characterize a turret type: power, AI envelope, gun behaviour
 * and loadable calibers.
 */
public record TurretSpec(
		Kind kind,
		// ── 功率 ──
		long maxPower,
		// ── AI ──
		int interval,
		double range,
		double grace,
		boolean targetsPlayers,
		boolean targetsAnimals,
		boolean targetsMobs,
		// ── gun ──
		double yawSpeedDeg,
		double pitchSpeedDeg,
		double depressionDeg,
		double elevationDeg,
		double inaccuracyDeg,
		long consumption,
		int reloadTicks,
		float baseDamage,
		/** gun aim point y offset from turret position */
		double heightOffset,
		/** 炮声 SoundEvent id */
		String fireSoundKey,
		// ── 可装填弹药口径 ──
		java.util.Set<String> ammoCalibers) {

	/**
	 * specFor in BlockTurretHbm maps ids only to BULLET, ARTILLERY_SHELL, ARTILLERY_ROCKET, FLAME
	 * and BEAM. ROCKET is never produced there.
	 */
	public enum Kind {
		BULLET, ROCKET, ARTILLERY_SHELL, ARTILLERY_ROCKET, FLAME, BEAM
	}

	/** 基础 spec */
	public static final TurretSpec STANDARD = new TurretSpec(
			Kind.BULLET,
			100_000L,
			20, 32.0, 2.0, true, true, true,
			20.0, 20.0, -10.0, 45.0, 2.0,
			1_000L, 20, 4.0F, 0.6,
			"turret.chekhov_fire", Set.of());
}
