package com.selnera.dim;

import com.selnera.config.SpaceConfig;
import com.selnera.dim.trait.CBT_Water;
import com.selnera.inventory.fluid.Fluids;

import java.util.EnumMap;
import java.util.Map;

/** The bodies of the system, built once their dimension ids are configured. */
public final class SolarSystem {

	public enum Body {
		KERBOL, KERBIN, MUN, DUNA, JOOL, LAYTHE, NEPTUNE;

		public CelestialBody getBody() {
			getStar();
			return BODIES.get(this);
		}
	}

	private static final Map<Body, CelestialBody> BODIES = new EnumMap<Body, CelestialBody>(Body.class);
	private static CelestialBody star;

	private SolarSystem() {
	}

	/** The star at the root of the system; the bodies are made on the first call, after the configuration is read. */
	public static synchronized CelestialBody getStar() {
		if (star == null) {
			star = body(Body.KERBOL, "kerbol", 0D, Integer.MIN_VALUE).withSatellites(
					body(Body.KERBIN, "kerbin", 13_599_840D, 0, new CBT_Water(Fluids.FRESH_WATER)).withSatellites(
							body(Body.MUN, "mun", 12_000D, SpaceConfig.moonDimension)),
					body(Body.DUNA, "duna", 20_726_155D, SpaceConfig.dunaDimension),
					body(Body.JOOL, "jool", 68_773_560D, Integer.MIN_VALUE).withSatellites(
							body(Body.LAYTHE, "laythe", 27_184D, SpaceConfig.laytheDimension, new CBT_Water(Fluids.SALT_WATER))),
					body(Body.NEPTUNE, "neptune", 4_495_060_000D, Integer.MIN_VALUE));
		}
		return star;
	}

	private static CelestialBody body(Body type, String name, double semiMajorAxisKm, int dimensionId, Object... traits) {
		CelestialBody body = new CelestialBody(type, name, semiMajorAxisKm, dimensionId, traits);
		BODIES.put(type, body);
		return body;
	}
}
