package com.selnera.inventory.fluid.trait;

import com.selnera.inventory.fluid.FluidType;

import java.util.EnumMap;
import java.util.Map;

/** A fluid that turns into a hotter one when it takes up heat. */
public class FT_Heatable extends FluidTrait {

	public enum HeatingType { BOILER, HEATEXCHANGER, PWR, ICF }

	public static class HeatingStep {
		public final int amountReq;
		public final FluidType typeProduced;
		public final int amountProduced;
		/** Heat units taken up by one step. */
		public final int heatReq;

		public HeatingStep(int amountReq, FluidType typeProduced, int amountProduced, int heatReq) {
			this.amountReq = amountReq;
			this.typeProduced = typeProduced;
			this.amountProduced = amountProduced;
			this.heatReq = heatReq;
		}
	}

	private final HeatingStep step;
	private final Map<HeatingType, Double> efficiency = new EnumMap<HeatingType, Double>(HeatingType.class);

	public FT_Heatable(HeatingStep step) {
		this.step = step;
	}

	/** Sets how well the given kind of machine heats this fluid, 0 to 1. */
	public FT_Heatable setEff(HeatingType type, double eff) {
		efficiency.put(type, eff);
		return this;
	}

	public HeatingStep getFirstStep() { return step; }

	/** 0 for machines that cannot heat this fluid. */
	public double getEfficiency(HeatingType type) {
		Double eff = efficiency.get(type);
		return eff == null ? 0D : eff;
	}

	@Override public String info() { return "Heats into " + step.typeProduced.getLocalizedName(); }
}
