/*
 * Assigns MaterialRole tags to the materials in Mats. Every material in Mats.orderedList first
 * gets STORAGE, and fixed groups then get one more role each through add. A material can sit in
 * several groups and collect several roles, and some roles are given in more than one separate
 * call, so a material's roles are the union over all calls. For example, coal ends up with
 * STORAGE, CARBON_SOURCE, REDUCTANT, HEATING_FUEL and INTERMEDIATE.
 */
package com.selnera.inventory.material;

import com.selnera.realsim.MaterialRole;

final class MaterialRoles {
	private MaterialRoles() {
	}

	/**
	 * Calls roles once per listed material in array order; the callers pass explicit arrays, and a
	 * null element would throw NullPointerException when roles is called on it.
	 */
	private static void add(MaterialRole role, NTMMaterial... materials) {
		for(NTMMaterial material : materials) material.roles(role);
	}

	static void install() {
		// This base pass runs before any group, so every material in orderedList carries STORAGE
		// on top of whatever the groups below add.
		for(NTMMaterial material : Mats.orderedList) material.roles(
				com.selnera.realsim.MaterialRole.STORAGE);
		add(com.selnera.realsim.MaterialRole.STRUCTURAL, new NTMMaterial[] {
				Mats.MAT_WOOD, Mats.MAT_IVORY, Mats.MAT_STONE, Mats.MAT_OBSIDIAN,
				Mats.MAT_IRON, Mats.MAT_WROUGHTIRON, Mats.MAT_PIGIRON, Mats.MAT_METEORICIRON,
				Mats.MAT_STEEL, Mats.MAT_STAINLESS, Mats.MAT_DURA, Mats.MAT_DESH,
				Mats.MAT_SATURN, Mats.MAT_TITANIUM, Mats.MAT_ALUMINIUM, Mats.MAT_GUNMETAL,
				Mats.MAT_WEAPONSTEEL, Mats.MAT_BBRONZE, Mats.MAT_ABRONZE, Mats.MAT_BRONZE,
				Mats.MAT_POLYMER, Mats.MAT_BAKELITE, Mats.MAT_RUBBER, Mats.MAT_HARDPLASTIC,
				Mats.MAT_PVC });
		// Titanium, copper and aluminium also appear in other groups, so they hold ALLOYING
		// alongside STRUCTURAL or CONDUCTOR.
		add(com.selnera.realsim.MaterialRole.ALLOYING, new NTMMaterial[] {
				Mats.MAT_CARBON, Mats.MAT_CHROMIUM, Mats.MAT_NICKEL, Mats.MAT_COBALT,
				Mats.MAT_TUNGSTEN, Mats.MAT_NIOBIUM, Mats.MAT_TANTALIUM, Mats.MAT_MAGNESIUM,
				Mats.MAT_SILICON, Mats.MAT_BORON, Mats.MAT_ZINC, Mats.MAT_TIN,
				Mats.MAT_BISMUTH, Mats.MAT_ARSENIC, Mats.MAT_BERYLLIUM, Mats.MAT_TITANIUM,
				Mats.MAT_COPPER, Mats.MAT_ALUMINIUM });
		add(com.selnera.realsim.MaterialRole.CONDUCTOR, new NTMMaterial[] {
				Mats.MAT_COPPER, Mats.MAT_ALUMINIUM, Mats.MAT_GOLD, Mats.MAT_BSCCO });
		add(com.selnera.realsim.MaterialRole.MAGNETIC, new NTMMaterial[] {
				Mats.MAT_IRON, Mats.MAT_COBALT, Mats.MAT_NICKEL, Mats.MAT_NEODYMIUM,
				Mats.MAT_SAMARIUM });
		add(com.selnera.realsim.MaterialRole.SEMICONDUCTOR, new NTMMaterial[] {
				Mats.MAT_SILICON, Mats.MAT_GALLIUM, Mats.MAT_GAAS, Mats.MAT_INDIUM });
		add(com.selnera.realsim.MaterialRole.SOLDER, new NTMMaterial[] {
				Mats.MAT_SOLDER, Mats.MAT_TIN, Mats.MAT_LEAD });
		// Nickel is tagged here as well as in ALLOYING, MAGNETIC and CORROSION_RESISTANT, four
		// roles beyond STORAGE.
		add(com.selnera.realsim.MaterialRole.CATALYST, new NTMMaterial[] {
				Mats.MAT_PLATNIUM, Mats.MAT_RHODIUM, Mats.MAT_NICKEL });
		add(com.selnera.realsim.MaterialRole.REFRACTORY, new NTMMaterial[] {
				Mats.MAT_TUNGSTEN, Mats.MAT_TANTALIUM, Mats.MAT_NIOBIUM,
				Mats.MAT_GRAPHITE, Mats.MAT_ASBESTOS });
		add(com.selnera.realsim.MaterialRole.CORROSION_RESISTANT, new NTMMaterial[] {
				Mats.MAT_STAINLESS, Mats.MAT_TITANIUM, Mats.MAT_ZIRCONIUM,
				Mats.MAT_NICKEL, Mats.MAT_IRIDIUM });
		add(com.selnera.realsim.MaterialRole.SHIELDING, new NTMMaterial[] {
				Mats.MAT_LEAD, Mats.MAT_BORON, Mats.MAT_GADOLINIUM, Mats.MAT_BERYLLIUM });
		add(com.selnera.realsim.MaterialRole.REAGENT, new NTMMaterial[] {
				Mats.MAT_BARIUM, Mats.MAT_LANTHANIUM, Mats.MAT_SODIUM,
				Mats.MAT_STRONTIUM, Mats.MAT_CALCIUM, Mats.MAT_LITHIUM, Mats.MAT_SULFUR,
				Mats.MAT_KNO, Mats.MAT_PHOSPHORUS, Mats.MAT_BORAX, Mats.MAT_FLUX,
				Mats.MAT_CADMIUM });
		add(com.selnera.realsim.MaterialRole.MINERAL_FEED, new NTMMaterial[] {
				Mats.MAT_HEMATITE, Mats.MAT_MALACHITE, Mats.MAT_CONGLOMERATE,
				Mats.MAT_EMERALD, Mats.MAT_SODALITE, Mats.MAT_FLUORITE,
				Mats.MAT_CHLOROCALCITE, Mats.MAT_MOLYSITE, Mats.MAT_CINNABAR,
				Mats.MAT_RAREEARTH });
		// Hematite, malachite, conglomerate and rare earth were already given MINERAL_FEED, so
		// they carry both roles.
		add(com.selnera.realsim.MaterialRole.INTERMEDIATE, new NTMMaterial[] {
				Mats.MAT_CALCINED_DOLOMITE, Mats.MAT_HEMATITE, Mats.MAT_MALACHITE,
				Mats.MAT_CONGLOMERATE, Mats.MAT_RAREEARTH });
		add(com.selnera.realsim.MaterialRole.CARBON_SOURCE, new NTMMaterial[] {
				Mats.MAT_CARBON, Mats.MAT_COAL, Mats.MAT_LIGNITE, Mats.MAT_COALCOKE,
				Mats.MAT_LIGCOKE, Mats.MAT_PETCOKE, Mats.MAT_GRAPHITE,
				Mats.MAT_DIAMOND });
		add(com.selnera.realsim.MaterialRole.REDUCTANT, new NTMMaterial[] {
				Mats.MAT_CARBON, Mats.MAT_COAL, Mats.MAT_COALCOKE,
				Mats.MAT_GRAPHITE, Mats.MAT_CALCIUM, Mats.MAT_ALUMINIUM,
				Mats.MAT_SILICON });
		add(com.selnera.realsim.MaterialRole.HEATING_FUEL, new NTMMaterial[] {
				Mats.MAT_WOOD, Mats.MAT_COAL, Mats.MAT_LIGNITE, Mats.MAT_COALCOKE,
				Mats.MAT_LIGCOKE, Mats.MAT_PETCOKE });
		// A second INTERMEDIATE call, separate from the one above, adds coal, lignite and wood,
		// which already hold fuel and carbon roles from the previous groups.
		add(com.selnera.realsim.MaterialRole.INTERMEDIATE, new NTMMaterial[] {
				Mats.MAT_COAL, Mats.MAT_LIGNITE, Mats.MAT_WOOD });
		add(com.selnera.realsim.MaterialRole.WASTE, new NTMMaterial[] { Mats.MAT_SLAG });
		add(com.selnera.realsim.MaterialRole.NUCLEAR_FUEL, new NTMMaterial[] {
				Mats.MAT_URANIUM, Mats.MAT_U233, Mats.MAT_U235, Mats.MAT_U238,
				Mats.MAT_THORIUM, Mats.MAT_PLUTONIUM, Mats.MAT_RGP, Mats.MAT_PU239,
				Mats.MAT_PU240, Mats.MAT_PU241, Mats.MAT_RGA, Mats.MAT_AM241,
				Mats.MAT_AM242, Mats.MAT_NEPTUNIUM });
		add(com.selnera.realsim.MaterialRole.ISOTOPE_SOURCE, new NTMMaterial[] {
				Mats.MAT_PU238, Mats.MAT_POLONIUM, Mats.MAT_TECHNETIUM,
				Mats.MAT_RADIUM, Mats.MAT_ACTINIUM, Mats.MAT_CO60, Mats.MAT_AU198,
				Mats.MAT_PB209, Mats.MAT_THULIUM });
		// Terbium gets INTERMEDIATE in a call of its own, the third call that gives this role.
		add(com.selnera.realsim.MaterialRole.INTERMEDIATE, new NTMMaterial[] { Mats.MAT_TERBIUM });
		// ALLOYING is handed out again in this call and the two later single-material calls,
		// adding the alloy materials to the earlier group.
		add(com.selnera.realsim.MaterialRole.ALLOYING, new NTMMaterial[] {
				Mats.MAT_FERRO, Mats.MAT_TCALLOY, Mats.MAT_CDALLOY });
		// These materials get FICTIONAL in addition to STORAGE and are listed in no other group.
		add(com.selnera.realsim.MaterialRole.FICTIONAL, new NTMMaterial[] {
				Mats.MAT_REDSTONE, Mats.MAT_MINGRADE, Mats.MAT_ALLOY,
				Mats.MAT_STAR, Mats.MAT_MAGTUNG, Mats.MAT_CMB, Mats.MAT_DNT,
				Mats.MAT_SCHRABIDIUM, Mats.MAT_SOLINIUM, Mats.MAT_SCHRABIDATE,
				Mats.MAT_SCHRARANIUM, Mats.MAT_GHIORSIUM });
		add(com.selnera.realsim.MaterialRole.ALLOYING, new NTMMaterial[] {
				Mats.MAT_OSMIRIDIUM });
		add(com.selnera.realsim.MaterialRole.ALLOYING, new NTMMaterial[] {
				Mats.MAT_FERROCHROME });
		// A second CONDUCTOR call; rhodium already holds CATALYST, so it ends with both roles.
		add(com.selnera.realsim.MaterialRole.CONDUCTOR, new NTMMaterial[] {
				Mats.MAT_OSMIUM_IRIDIUM, Mats.MAT_RHODIUM });
	}
}
