/*
 * Appends readable tooltip lines for steam machines from a ThermalAccount's per-tick display
 * values.
 */
package com.selnera.realsim;

import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.util.ThermalUnits;

import java.util.List;
import java.util.Locale;

public final class ThermalInfo {
	private ThermalInfo() { }
	/**
	 * Mass per tick is scaled by 1/50000 for display. For example, 100000 shows 2.0000 kg/s.
	 */
	public static void states(List<String> tt,FluidTank in,FluidTank out,ThermalAccount a) { tt.add("State: "+in.getTankType().getLocalizedName()+" -> "+out.getTankType().getLocalizedName()); tt.add(String.format(Locale.US,"Water mass flow: %.4f kg/s",a.currentMass/50_000D)); }
	/**
	 * Electric quanta are multiplied by ten before formatting as watts; efficiency in ppm divided
	 * by 10000 gives a percent, so 850000 shows 85.0%.
	 */
	public static void generator(List<String> tt,ThermalAccount a,long ratedElectric,int ratedEfficiency) { tt.add("Rated electrical output: "+MachineInfo.watts(ratedElectric)); tt.add("Current electrical output: "+MachineInfo.watts(a.currentElectricQuanta*10)); tt.add(String.format(Locale.US,"Expansion work factor: %.1f%%",ratedEfficiency/10_000D)); }
	public static void boiler(List<String> tt,ThermalAccount a,long ratedTransfer,long storedQuantum) { tt.add("Rated thermal transfer: "+MachineInfo.thermalWatts(ratedTransfer)); tt.add("Current heat input: "+ThermalUnits.formatThermalPower(a.currentHeatQuanta)); tt.add("Stored thermal energy: "+ThermalUnits.formatThermalEnergy(storedQuantum)); }
	/**
	 * Rejected energy is divided by 500000 to convert it to quanta before formatting.
	 */
	public static void condenser(List<String> tt,ThermalAccount a,long ratedRejection) { tt.add("Rated heat rejection: "+MachineInfo.thermalWatts(ratedRejection)); tt.add("Current heat rejection: "+ThermalUnits.formatThermalPower(a.currentRejectedMicroJ/500_000D)); tt.add(String.format(Locale.US,"Condensate flow: %.4f kg/s",a.currentMass/50_000D)); tt.add("Closed feedwater return; separate ambient cooling sink"); }
}
