package com.selnera.inventory.fluid.trait;

import com.selnera.inventory.fluid.FluidType;

import java.util.EnumMap;
import java.util.Map;

/** A hot fluid that gives up heat and turns into a colder one. */
public class FT_Coolable extends FluidTrait {

	public enum CoolingType { HEATEXCHANGER }

	public final FluidType coolsTo;
	public final int amountReq;
	public final int amountProduced;
	/** Heat given up by one parcel, in quanta. */
	public final int heatEnergy;
	private final Map<CoolingType, Double> efficiency = new EnumMap<CoolingType, Double>(CoolingType.class);

	public FT_Coolable(FluidType coolsTo, int amountReq, int amountProduced, int heatEnergy) {
		this.coolsTo = coolsTo;
		this.amountReq = amountReq;
		this.amountProduced = amountProduced;
		this.heatEnergy = heatEnergy;
	}

	public FT_Coolable setEff(CoolingType type, double eff) {
		efficiency.put(type, eff);
		return this;
	}

	/** 0 for machines that cannot cool this fluid. */
	public double getEfficiency(CoolingType type) {
		Double eff = efficiency.get(type);
		return eff == null ? 0D : eff;
	}

	@Override public String info() { return "Cools into " + coolsTo.getLocalizedName(); }
}
