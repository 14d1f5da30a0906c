package com.selnera.realsim;

import net.minecraft.nbt.NBTTagCompound;

/**
 * The recoverable exhaust heat of the last burn, waiting for a heat recovery boiler. Heat is held
 * for one burn only: what is still held at the next burn leaves the stack, and exhaust too cold to
 * raise ordinary steam (30 C approach) is never held.
 */
public final class ExhaustAccount {
	private long heldMicroJ;
	private int temperatureC;

	/** Offers the exhaust heat of a burn; returns the heat vented by this call. */
	public long add(long recoverableMicroJ, int exhaustTempC) {
		long vented = heldMicroJ;
		boolean usable = SteamLedger.canHeat(SteamLedger.State.ORDINARY, exhaustTempC, 30);
		heldMicroJ = usable ? Math.max(0L, recoverableMicroJ) : 0L;
		temperatureC = usable ? exhaustTempC : 0;
		return usable ? vented : Math.addExact(vented, Math.max(0L, recoverableMicroJ));
	}

	public void write(NBTTagCompound tag) {
		NBTTagCompound t = new NBTTagCompound();
		t.func_74768_a("version", 1);
		t.func_74772_a("heat", heldMicroJ);
		t.func_74768_a("temperature", temperatureC);
		tag.func_74782_a("realSimExhaust", t);
	}

	/** A tag without the account leaves it empty; a negative held heat is refused. */
	public void read(NBTTagCompound tag) {
		heldMicroJ = 0L;
		temperatureC = 0;
		if(!tag.func_150297_b("realSimExhaust", 10)) return;
		NBTTagCompound t = tag.func_74775_l("realSimExhaust");
		if(t.func_74762_e("version") != 1) throw new IllegalStateException("Unsupported exhaust account");
		heldMicroJ = t.func_74763_f("heat");
		temperatureC = t.func_74762_e("temperature");
		if(heldMicroJ < 0) throw new IllegalStateException("Invalid exhaust heat");
	}
}
