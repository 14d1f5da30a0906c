/*
 * Connects ThermalAccount to fluid tanks. It resolves steam states from fluid names, configures
 * the output tank for the outlet, runs advance with the tank fill and free room, and then applies
 * the consumed and produced units. turbine expands to SPENT against free power storage;
 * ungovernedTurbine books the electricity that storage cannot take as rejected heat.
 */
package com.selnera.realsim;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTank;

public final class ThermalMachine {
	private ThermalMachine() { }
	public static SteamLedger.State state(FluidTank t) { return SteamLedger.state(t.getTankType().getName()); }
	public static boolean configure(FluidTank out,SteamLedger.State state) { FluidType t=Fluids.fromName(state.identity); return t!=null&&t.getName().equals(state.identity)&&out.configureForRecipe(t,out.getPressure()); }
	public static ThermalAccount.Result transfer(ThermalAccount a,long tick,SteamLedger.Transition t,FluidTank in,FluidTank out,long flowMass,long heat,long work,long powerRoom,long heatRating,long workRating,long powerRating,long rejectionRating) {
		// With nothing owned, the input tank must already hold the inlet state.
		if(!configure(out,t.outlet)||(state(in)!=t.inlet&&a.ownedMass()==0)) { a.clearCurrent(); return new ThermalAccount.Result(); }
		// A tank holding another state supplies zero units, so only owned mass moves.
		ThermalAccount.Result r=a.advance(tick,t,state(in)==t.inlet?in.getFill():0,Math.max(0,out.getMaxFill()-out.getFill()),flowMass,heat,work,powerRoom,heatRating,workRating,powerRating,rejectionRating);
		in.setFill(in.getFill()-r.consumed); out.setFill(out.getFill()+r.produced); return r;
	}
	public static long turbine(ThermalAccount a,long tick,FluidTank in,FluidTank out,long flowMassPerTick,long powerRating,int efficiencyPpm,long power,long maxPower) {
		// Owned mass fixes the inlet state, so a held batch finishes even after the tank's fluid
		// changes.
		SteamLedger.State inletState=a.ownedMass()>0?a.inlet():state(in); boolean legacyOwnedOnly=in instanceof SteamInletTank&&!((SteamInletTank)in).accepts(inletState);
		if(legacyOwnedOnly&&a.ownedMass()==0) { a.clearCurrent(); return 0; }
		SteamLedger.State expanded=SteamLedger.expansionOutlet(inletState),outletState=expanded==null?null:SteamLedger.State.SPENT;
		if(outletState==null||efficiencyPpm<=0) { a.clearCurrent(); return 0; } SteamLedger.Transition t=SteamLedger.transition(inletState,outletState,SteamLedger.Route.TURBINE,efficiencyPpm);
		// An inlet that no longer accepts the owned state only drains the mass already held by the account.
		if(legacyOwnedOnly) { if(!configure(out,outletState)) { a.clearCurrent(); return 0; } ThermalAccount.Result r=a.advance(tick,t,0,Math.max(0,out.getMaxFill()-out.getFill()),flowMassPerTick,0,0,Math.max(0,maxPower-power),0,0,powerRating/10,Long.MAX_VALUE); out.setFill(out.getFill()+r.produced); return r.electricQuanta; }
		return transfer(a,tick,t,in,out,flowMassPerTick,0,0,Math.max(0,maxPower-power),0,0,powerRating/10,Long.MAX_VALUE).electricQuanta;
	}
	/**
	 * NaN or an infinite value falls back to rated; for example, 0.9 with rated 850000 gives
	 * 850000.
	 */
	public static int efficiency(double configured,int rated) { return Double.isFinite(configured)?Math.max(0,Math.min(rated,(int)(configured*1_000_000D))):rated; }
	// Runs the turbine at full rating and counts electricity that does not fit into storage as rejected heat.
	public static long ungovernedTurbine(ThermalAccount a,long tick,FluidTank in,FluidTank out,long flowMassPerTick,long powerRating,int efficiencyPpm,long power,long maxPower) { long potential=turbine(a,tick,in,out,flowMassPerTick,powerRating,efficiencyPpm,0,powerRating/10); long accepted=Math.min(potential,GeneratorContract.room(power,maxPower)); a.currentElectricQuanta=accepted; a.currentRejectedMicroJ=Math.addExact(a.currentRejectedMicroJ,Math.multiplyExact(potential-accepted,500000L)); return accepted; }
}
