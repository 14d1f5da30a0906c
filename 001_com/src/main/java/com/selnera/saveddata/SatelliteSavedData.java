/*
 * Satellites are kept keyed by frequency and saved as one "sats" list. Each entry holds the
 * satellite's own fields plus its type "id" and its "freq". Loading clears the map and rebuilds it
 * from that list. getData reuses the stored instance, or registers a fresh empty one so later
 * calls find it.
 */
package com.selnera.saveddata;

import com.selnera.saveddata.satellites.Satellite;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/** The satellites in orbit, one per frequency, kept for the whole server. */
public class SatelliteSavedData extends WorldSavedData {

	private static final String NAME = "satellites";
	public final Map<Integer, Satellite> sats = new HashMap<Integer, Satellite>();

	public SatelliteSavedData() { super(NAME); }
	public SatelliteSavedData(String name) { super(name); }

	public boolean isFreqTaken(int freq) {
		return sats.containsKey(freq);
	}

	public Satellite getSatFromFreq(int freq) {
		return sats.get(freq);
	}

	@Override
	public void func_76184_a(NBTTagCompound nbt) {
		// Cleared first, so a second read keeps nothing from before.
		sats.clear();
		// The 10 asks for a list of compound tags.
		NBTTagList list = nbt.func_150295_c("sats", 10);
		for (int i = 0; i < list.func_74745_c(); i++) {
			NBTTagCompound tag = list.func_150305_b(i);
			// A satellite of an id no longer known is dropped.
			Satellite sat = Satellite.create(tag.func_74762_e("id"));
			if (sat == null) continue;
			sat.readFromNBT(tag);
			// If two entries share a frequency, the later one replaces the earlier.
			sats.put(tag.func_74762_e("freq"), sat);
		}
	}

	@Override
	public void func_76187_b(NBTTagCompound nbt) {
		NBTTagList list = new NBTTagList();
		for (Map.Entry<Integer, Satellite> entry : sats.entrySet()) {
			NBTTagCompound tag = new NBTTagCompound();
			entry.getValue().writeToNBT(tag);
			// These are written after the satellite's own data, so they win over any keys of the
			// same name.
			tag.func_74768_a("id", entry.getValue().getID());
			tag.func_74768_a("freq", entry.getKey());
			list.func_74742_a(tag);
		}
		nbt.func_74782_a("sats", list);
	}

	/** The satellites are shared by all dimensions, so they live in the global storage. */
	public static SatelliteSavedData getData(World world) {
		SatelliteSavedData data = (SatelliteSavedData) world.field_72988_C.func_75742_a(SatelliteSavedData.class, NAME);
		if (data == null) {
			data = new SatelliteSavedData();
			world.field_72988_C.func_75745_a(NAME, data);
		}
		return data;
	}
}
