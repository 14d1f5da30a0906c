package com.selnera.saveddata.satellites;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;

/** A satellite in orbit; its id is its place in the list of satellite types. */
public abstract class Satellite {

	private static final List<Class<? extends Satellite>> TYPES = Arrays.<Class<? extends Satellite>>asList(SatelliteMiner.class);

	/** A new satellite of the type id, or null for an unknown id. */
	public static Satellite create(int id) {
		if (id < 0 || id >= TYPES.size()) return null;
		try {
			return TYPES.get(id).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create satellite " + TYPES.get(id), e);
		}
	}

	public int getID() {
		return TYPES.indexOf(getClass());
	}

	public abstract void writeToNBT(NBTTagCompound nbt);

	public abstract void readFromNBT(NBTTagCompound nbt);
}
