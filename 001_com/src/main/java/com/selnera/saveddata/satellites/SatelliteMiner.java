package com.selnera.saveddata.satellites;

import net.minecraft.nbt.NBTTagCompound;

/** Mines asteroids and sends the ore down by rocket to a docking station. */
public class SatelliteMiner extends Satellite {

	/** Wall-clock time in milliseconds of the last rocket sent down. */
	public long lastOp;

	/** The item pool the rocket's cargo is drawn from. */
	public String getCargo() {
		return "POOL_SAT_MINER";
	}

	@Override
	public void writeToNBT(NBTTagCompound nbt) {
		nbt.func_74772_a("lastOp", lastOp);
	}

	@Override
	public void readFromNBT(NBTTagCompound nbt) {
		lastOp = nbt.func_74763_f("lastOp");
	}
}
