package com.selnera.realsim;

import com.selnera.inventory.fluid.Fluids;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The physical state of every process substance by name: the table in
 * assets/hbm/realsim/substances.txt, then the states other classes adopt.
 */
public final class PhysicalRegistry {
	private PhysicalRegistry() { }

	private static final Map<String, PhysicalState> STATES = new HashMap<String, PhysicalState>();
	private static final Map<String, Set<MaterialRole>> ROLES = new HashMap<String, Set<MaterialRole>>();
	/** Solid identity to "registry name[@meta]" of the item that holds one unit. */
	static final Map<String, String> ITEMS = new HashMap<String, String>();

	static {
		load("/assets/hbm/realsim/substances.txt");
		UtilityMixtures.registerAssays();
	}

	private static void load(String path) {
		try(InputStream in = PhysicalRegistry.class.getResourceAsStream(path)) {
			if(in == null) throw new IllegalStateException("Missing physical state table " + path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for(String line; (line = reader.readLine()) != null; ) {
				line = line.trim();
				if(line.isEmpty() || line.startsWith("#")) continue;
				String[] f = line.split("\\s+");
				PhysicalState.Basis basis = PhysicalState.Basis.valueOf(f[3]);
				// A standard litre of gas is 1/22.711 mol, so its mass units are the molar mass
				// times 10^9; any other unit is given in kilograms.
				BigDecimal scale = BigDecimal.valueOf(basis == PhysicalState.Basis.STANDARD_GAS_LITER ? 1_000_000_000L : PhysicalState.MASS_UNITS_PER_KG);
				long mass = new BigDecimal(f[4]).multiply(scale).setScale(0, RoundingMode.DOWN).longValueExact();
				adopt(f[0], new PhysicalState(f[1], PhysicalState.Phase.valueOf(f[2]), basis, mass, new BigDecimal(f[5]),
						"table", null, new BigDecimal(f[6])));
				Set<MaterialRole> roles = EnumSet.noneOf(MaterialRole.class);
				for(int i = 7; i < f.length; i++) {
					if(f[i].startsWith("item=")) ITEMS.put(f[0], f[i].substring(5));
					else for(String role : f[i].split(",")) roles.add(MaterialRole.valueOf(role));
				}
				ROLES.put(f[0], roles);
			}
		} catch(IOException e) {
			throw new IllegalStateException("Cannot read physical state table " + path, e);
		}
	}

	/** The state of a substance; an unknown name gives an unresolved state, never null. */
	public static PhysicalState get(String name) {
		PhysicalState state = name == null ? null : STATES.get(Fluids.canonicalName(name));
		return state != null ? state : new PhysicalState(name, PhysicalState.Phase.NOMINAL, PhysicalState.Basis.NOMINAL, 0L, null, "unregistered", null);
	}

	/** Registers a state under a name, replacing any earlier one. */
	public static void adopt(String name, PhysicalState state) {
		STATES.put(Fluids.canonicalName(name), state);
	}

	/** The roles the table gives a substance; none for an unknown name. */
	static Set<MaterialRole> roles(String name) {
		Set<MaterialRole> roles = name == null ? null : ROLES.get(Fluids.canonicalName(name));
		return roles == null ? EnumSet.noneOf(MaterialRole.class) : roles;
	}
}
