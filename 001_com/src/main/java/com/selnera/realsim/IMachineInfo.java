package com.selnera.realsim;

import java.util.List;

/** A machine that describes its electrical demand and its own information lines. */
public interface IMachineInfo {
	/** Rated demand in W; negative hides the line. */
	long getMachineDemandWatts();
	/** Present draw in W; negative hides the line. */
	long getMachineCurrentDrawWatts();
	void appendMachineInfo(List<String> information, boolean live);
}
