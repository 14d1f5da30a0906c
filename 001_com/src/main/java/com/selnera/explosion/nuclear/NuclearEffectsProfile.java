package com.selnera.explosion.nuclear;

/** The crater a detonation leaves: its radius and depth at the surface, or the cavity underground. */
public class NuclearEffectsProfile {

	public final double craterRadius;
	public final double craterDepth;
	public final double cavityRadius;

	public NuclearEffectsProfile(double craterRadius, double craterDepth, double cavityRadius) {
		this.craterRadius = craterRadius;
		this.craterDepth = craterDepth;
		this.cavityRadius = cavityRadius;
	}
}
