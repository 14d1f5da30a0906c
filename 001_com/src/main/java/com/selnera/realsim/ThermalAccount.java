/*
 * Keeps per-machine mass and energy books for steam-state transitions, so whole fluid units and
 * whole energy quanta (500000 each) move without losing fractions between ticks. advance runs at
 * most once per tick: it caps mass by input, output room and each rating, charges whole quanta,
 * and carries the leftovers as credits and remainders. It also fills the current* display fields
 * that writeStatus saves. write and read persist the carried state, and read rejects values
 * outside the ranges advance maintains.
 */
package com.selnera.realsim;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

public final class ThermalAccount {
	private long ownedMass; private long heatCredit; private long workCredit; private long electricCredit; private long ventRemainder;
	/**
	 * ownedMass is inlet mass already drawn but not yet converted; productMass holds sub-unit
	 * output mass keyed by state identity.
	 */
	private SteamLedger.State inlet; private SteamLedger.State outlet; private final Map<String,Long> productMass=new HashMap<>(); private long lastTick=Long.MIN_VALUE;
	public long currentMass, currentElectricQuanta, currentRejectedMicroJ, currentHeatQuanta, currentWorkQuanta;
	public long ownedMass() { return ownedMass; } public SteamLedger.State inlet() { return inlet; } public SteamLedger.State outlet() { return outlet; }
	public long remainder(SteamLedger.State state) { Long m=productMass.get(state.identity); return m==null?0:m; }
	public void clearCurrent() { currentWorkQuanta=currentHeatQuanta=currentRejectedMicroJ=currentElectricQuanta=currentMass=0; }
	public int installedExpansionEfficiencyPpm=-1;
	public void writeStatus(NBTTagCompound n,int efficacyPpm) { writeStatus(n); n.func_74768_a("thermalInstalledEfficiency",efficacyPpm); }
	public void writeStatus(NBTTagCompound n) { n.func_74772_a("thermalFlow",currentMass); n.func_74772_a("thermalElectric",currentElectricQuanta); n.func_74772_a("thermalRejected",currentRejectedMicroJ); n.func_74772_a("thermalTransfer",currentHeatQuanta); n.func_74772_a("thermalWork",currentWorkQuanta); }
	public void readStatus(NBTTagCompound n) { installedExpansionEfficiencyPpm=n.func_74764_b("thermalInstalledEfficiency")?Math.max(0,Math.min(1000000,n.func_74762_e("thermalInstalledEfficiency"))):-1; currentMass=n.func_74763_f("thermalFlow"); currentElectricQuanta=n.func_74763_f("thermalElectric"); currentRejectedMicroJ=n.func_74763_f("thermalRejected"); currentHeatQuanta=n.func_74763_f("thermalTransfer"); currentWorkQuanta=n.func_74763_f("thermalWork"); }
	public static final class Result { public int consumed,produced; public long heatQuanta,workQuanta,electricQuanta,mass,rejectionMicroJ,ventedMass; }
	// Moves at most one tick's worth of mass through the transition, carrying sub-quantum energy and sub-unit mass as credits.
	public Result advance(long tick,SteamLedger.Transition t,int inputCount,int outputRoom,long flowMass,long hq,long wq,long powerRoom,long hr,long wr,long pr,long rr) {
		// A repeat call for the same or an earlier tick returns an empty result. While mass is
		// owned, a different inlet or outlet stalls. When nothing is owned and the outlet changes,
		// changeQuality retires the heat credit into rejection.
		Result r=new Result(); clearCurrent(); if(tick<=lastTick) return r; lastTick=tick; if(ownedMass>0&&(inlet!=t.inlet||outlet!=t.outlet)) return r; boolean changeQuality=ownedMass==0&&outlet!=null&&outlet!=t.outlet;
		long retiredHeat=changeQuality?heatCredit:0,compatibleHeat=changeQuality?0:heatCredit; if(inputCount<0||outputRoom<=0||flowMass<=0) return r;
		// Caps are the requested flow, owned mass plus all the input units, and output room minus
		// the outlet's carried remainder.
		long mass=Math.min(flowMass,Math.addExact(ownedMass,t.inlet.mass(inputCount))); mass=Math.min(mass,Math.max(0,t.outlet.mass(outputRoom)-remainder(t.outlet)));
		// Offered quanta, clamped to the rating, plus credit set the limit. For example, hq=2,
		// hr=5, credit 100000 and 300000 per kg allow (1000000+100000)/300000 = 3.
		if(t.heatJPerKg>0) mass=Math.min(mass,Math.min(Math.addExact(Math.multiplyExact(Math.max(0,Math.min(hq,hr)),500000L),compatibleHeat)/t.heatJPerKg,Math.multiplyExact(hr,500000L)/t.heatJPerKg));
		if(t.workJPerKg>0) mass=Math.min(mass,Math.min(Math.addExact(Math.multiplyExact(Math.max(0,Math.min(wq,wr)),500000L),workCredit)/t.workJPerKg,Math.multiplyExact(wr,500000L)/t.workJPerKg));
		// The held electric credit counts against storage room, and zero room stops before any
		// mass moves.
		if(t.electricJPerKg>0) { long room=Math.min(Math.max(0,powerRoom),pr); if(room==0) return r; mass=Math.min(mass,Math.max(0,Math.multiplyExact(room,500000L)-electricCredit)/t.electricJPerKg); }
		// Passing Long.MAX_VALUE as rr disables the rejection cap.
		if(rr!=Long.MAX_VALUE&&t.rejectionJPerKg>0) mass=Math.min(mass,Math.multiplyExact(rr,500000L)/t.rejectionJPerKg); if(mass<=0) return r;
		// Only the shortfall beyond the credits is charged, rounded up. For example, mass 150 with
		// 30 owned and 100 per unit draws 2 units.
		long heat=Math.multiplyExact(mass,t.heatJPerKg),work=Math.multiplyExact(mass,t.workJPerKg); r.heatQuanta=SteamLedger.ceilDiv(Math.max(0,heat-compatibleHeat),500000L); r.workQuanta=SteamLedger.ceilDiv(Math.max(0,work-workCredit),500000L); r.consumed=Math.toIntExact(SteamLedger.ceilDiv(Math.max(0,mass-ownedMass),t.inlet.massPerUnit));
		// The rounding surplus becomes the new owned mass and credits: in that example, 30+200-150
		// leaves 80, which is below one unit as read requires.
		ownedMass=Math.addExact(ownedMass,t.inlet.mass(r.consumed))-mass; inlet=t.inlet; outlet=t.outlet; heatCredit=Math.addExact(compatibleHeat,Math.multiplyExact(r.heatQuanta,500000L))-heat; workCredit=Math.addExact(workCredit,Math.multiplyExact(r.workQuanta,500000L))-work;
		// For boilers, 5000 of every 1000000 mass units vent. For example, mass 300 gives a loss
		// of 1500000, so 1 unit vents and 500000 is kept.
		electricCredit=Math.addExact(electricCredit,Math.multiplyExact(mass,t.electricJPerKg)); r.electricQuanta=electricCredit/500000L; electricCredit%=500000L; long vent=0; if(t.route==SteamLedger.Route.BOILER) { long loss=Math.addExact(Math.multiplyExact(mass,5_000L),ventRemainder); vent=loss/1_000_000L; ventRemainder=loss%1_000_000L; } r.ventedMass=vent;
		// Vented mass also adds its outlet enthalpy to the rejected energy.
		long out=Math.addExact(remainder(t.outlet),mass-vent); r.produced=Math.toIntExact(out/t.outlet.massPerUnit); productMass.put(t.outlet.identity,out%t.outlet.massPerUnit); currentMass=r.mass=mass; r.rejectionMicroJ=currentRejectedMicroJ=Math.addExact(retiredHeat,Math.addExact(Math.multiplyExact(mass,t.rejectionJPerKg),Math.multiplyExact(vent,t.outlet.enthalpyJPerKg)));
		currentElectricQuanta=r.electricQuanta; currentHeatQuanta=r.heatQuanta; currentWorkQuanta=r.workQuanta; return r;
	}
	public void write(NBTTagCompound p) { NBTTagCompound n=new NBTTagCompound(); n.func_74768_a("version",1); n.func_74772_a("mass",ownedMass); n.func_74778_a("in",inlet==null?"":inlet.identity); n.func_74778_a("out",outlet==null?"":outlet.identity); n.func_74772_a("heat",heatCredit); n.func_74772_a("work",workCredit); n.func_74772_a("electric",electricCredit); n.func_74772_a("tick",lastTick); n.func_74772_a("ventRemainder",ventRemainder); NBTTagCompound a=new NBTTagCompound(); for(Map.Entry<String,Long> e:productMass.entrySet()) a.func_74772_a(e.getKey(),e.getValue()); n.func_74782_a("products",a); p.func_74782_a("realSimThermal",n); }
	public void read(NBTTagCompound p) {
		// Every field is reset first, so a missing compound leaves a fresh account.
		ventRemainder=electricCredit=workCredit=heatCredit=ownedMass=0; outlet=inlet=null; productMass.clear(); lastTick=Long.MIN_VALUE; if(!p.func_150297_b("realSimThermal",10)) return; NBTTagCompound n=p.func_74775_l("realSimThermal"); if(n.func_74762_e("version")!=1) throw new IllegalStateException("Unsupported thermal account");
		ownedMass=n.func_74763_f("mass"); inlet=SteamLedger.state(n.func_74779_i("in")); outlet=SteamLedger.state(n.func_74779_i("out")); heatCredit=n.func_74763_f("heat"); workCredit=n.func_74763_f("work"); electricCredit=n.func_74763_f("electric"); lastTick=n.func_74763_f("tick"); ventRemainder=n.func_74763_f("ventRemainder");
		// Credits must stay below one quantum, and owned mass below one inlet unit with both
		// states known.
		if(ownedMass<0||ownedMass>10_000_000||(ownedMass>0&&(inlet==null||outlet==null||ownedMass>=inlet.massPerUnit))||heatCredit<0||heatCredit>=500000L||workCredit<0||workCredit>=500000L||electricCredit<0||electricCredit>=500000L||ventRemainder<0||ventRemainder>=1_000_000) throw new IllegalStateException("Invalid thermal ownership");
		NBTTagCompound a=n.func_74775_l("products"); for(Object k:a.func_150296_c()) { String id=(String)k; SteamLedger.State s=SteamLedger.state(id); long m=a.func_74763_f(id); if(s==null||m<0||m>=s.massPerUnit) throw new IllegalStateException("Invalid thermal product remainder"); productMass.put(id,m); }
	}
}
