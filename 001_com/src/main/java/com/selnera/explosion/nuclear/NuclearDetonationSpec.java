package com.selnera.explosion.nuclear;

/** How a nuclear device is set off. */
public class NuclearDetonationSpec {

	public final BurstType burstType;

	public NuclearDetonationSpec(BurstType burstType) {
		this.burstType = burstType;
	}
}
