package com.selnera.realsim;

/** Splits burned chemical energy into useful work, recoverable heat and the rejected rest. */
public final class CombustionLedger {
	public final long usefulMicrojoules, recoverableHeatMicrojoules, rejectedMicrojoules;

	/** Both shares are in ppm of the chemical energy and rounded down; the rest is rejected. */
	public CombustionLedger(long chemicalMicrojoules, int usefulPpm, int recoverablePpm) {
		usefulMicrojoules = SteamLedger.mulDiv(chemicalMicrojoules, usefulPpm, 1_000_000L);
		recoverableHeatMicrojoules = SteamLedger.mulDiv(chemicalMicrojoules, recoverablePpm, 1_000_000L);
		rejectedMicrojoules = chemicalMicrojoules - usefulMicrojoules - recoverableHeatMicrojoules;
	}
}
