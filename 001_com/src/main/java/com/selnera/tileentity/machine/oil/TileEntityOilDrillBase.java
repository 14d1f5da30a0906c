package com.selnera.tileentity.machine.oil;

import com.selnera.tileentity.TileEntityLoadedBase;

/** The oil drills: each extraction takes crude and raw gas from the deposit under them. */
public abstract class TileEntityOilDrillBase extends TileEntityLoadedBase {

	/** What one extraction yields (litres) per kind of deposit, how often it runs, and how likely it is to deplete the deposit. */
	public static class ExtractionProfile {
		public final int oil, dunaOil, bedrockOil, gasMin, gasMax, bedGasMin, bedGasMax, gasDeposit, petroleumMin, petroleumMax, solution, interval;
		public final double depletion, dunaDepletion;

		public ExtractionProfile(int oil, int gasMin, int gasMax, int solution, int interval, double depletion) {
			this.oil = oil;
			this.dunaOil = oil * 2;
			this.bedrockOil = oil / 2;
			this.gasMin = gasMin;
			this.gasMax = gasMax;
			this.bedGasMin = gasMin / 2;
			this.bedGasMax = gasMax / 2;
			this.gasDeposit = gasMax * 2;
			this.petroleumMin = gasMin / 10;
			this.petroleumMax = gasMax / 10;
			this.solution = solution;
			this.interval = interval;
			this.depletion = depletion;
			this.dunaDepletion = depletion / 2;
		}
	}

	public abstract ExtractionProfile getExtractionProfile();

	/** Electrical draw in quanta per tick. */
	public abstract long getPowerReq();
}
