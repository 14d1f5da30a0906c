package com.selnera.inventory.material;

import com.selnera.realsim.MaterialRole;

import java.util.HashSet;
import java.util.Set;

/** A material, known to the ore dictionary by its names ("ingot" + name and so on). */
public class NTMMaterial {

	public final String[] names;
	private final Set<MaterialRole> roles = new HashSet<MaterialRole>();

	public NTMMaterial(String... names) {
		this.names = names;
	}

	/** Adds the roles the material plays; roles already held stay. */
	public NTMMaterial roles(MaterialRole... roles) {
		for(MaterialRole role : roles) this.roles.add(role);
		return this;
	}
}
