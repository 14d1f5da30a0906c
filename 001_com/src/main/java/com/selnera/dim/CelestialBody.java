package com.selnera.dim;

import java.util.ArrayList;
import java.util.List;

/** A star, planet or moon: its orbit about its parent, whether it can be landed on, its dimension and traits. */
public class CelestialBody {

	public final String name;
	public final SolarSystem.Body type;
	public CelestialBody parent;
	public final List<CelestialBody> satellites = new ArrayList<CelestialBody>();
	public final double semiMajorAxisKm;
	public final boolean canLand;
	/** The dimension of the body's surface, or Integer.MIN_VALUE for a body without one. */
	public final int dimensionId;
	private final List<Object> traits = new ArrayList<Object>();

	CelestialBody(SolarSystem.Body type, String name, double semiMajorAxisKm, int dimensionId, Object... traits) {
		this.type = type;
		this.name = name;
		this.semiMajorAxisKm = semiMajorAxisKm;
		this.dimensionId = dimensionId;
		this.canLand = dimensionId != Integer.MIN_VALUE;
		for (Object trait : traits) this.traits.add(trait);
	}

	CelestialBody withSatellites(CelestialBody... bodies) {
		for (CelestialBody body : bodies) {
			body.parent = this;
			satellites.add(body);
		}
		return this;
	}

	/** The trait of the given class the body has, or null. */
	public <T> T getTrait(Class<T> trait) {
		for (Object held : traits) if (trait.isInstance(held)) return trait.cast(held);
		return null;
	}

	/** The body whose surface is the dimension, or null. */
	public static CelestialBody getBodyOrNull(int dimensionId) {
		for (CelestialBody body : getAllBodies()) if (body.canLand && body.dimensionId == dimensionId) return body;
		return null;
	}

	/** Every body of the system, the star first, each body before its satellites. */
	public static List<CelestialBody> getAllBodies() {
		List<CelestialBody> all = new ArrayList<CelestialBody>();
		collect(SolarSystem.getStar(), all);
		return all;
	}

	private static void collect(CelestialBody body, List<CelestialBody> all) {
		all.add(body);
		for (CelestialBody satellite : body.satellites) collect(satellite, all);
	}
}
