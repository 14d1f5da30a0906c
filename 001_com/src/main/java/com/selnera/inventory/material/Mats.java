/*
 * Builds the registry of materials as static constants and tells which materials, in what amounts,
 * an item holds. Each constant is created through make, which adds it to orderedList and maps each
 * of its names in BY_NAME, so both must exist before the first constant; the static block then
 * runs MaterialRoles.install once every constant exists. getMaterialsFromItem first looks in
 * materialEntries and otherwise splits the item's ore dictionary names into a shape prefix and a
 * material name looked up in BY_NAME.
 */
package com.selnera.inventory.material;

import com.selnera.inventory.RecipesCommon.ComparableStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/** Every material, and which materials an item is made of. */
public class Mats {

	/**
	 * Gets one entry per make call, in the order the constants are declared, so a material with
	 * several names is listed once.
	 */
	public static final List<NTMMaterial> orderedList = new ArrayList<NTMMaterial>();
	/** Items registered as made of materials, by item and metadata. */
	public static final Map<ComparableStack, List<MaterialStack>> materialEntries = new HashMap<ComparableStack, List<MaterialStack>>();
	/**
	 * Maps every name passed to make to its material; a name given twice leaves only the later
	 * material reachable, because put replaces the earlier mapping.
	 */
	private static final Map<String, NTMMaterial> BY_NAME = new HashMap<String, NTMMaterial>();

	/**
	 * Static initialisers run in text order, so orderedList, materialEntries and BY_NAME are
	 * already built when this first make call uses them; declaring them below the constants would
	 * leave them null inside make.
	 */
	public static final NTMMaterial MAT_WOOD = make("Wood");
	public static final NTMMaterial MAT_IVORY = make("Ivory");
	public static final NTMMaterial MAT_STONE = make("Stone");
	public static final NTMMaterial MAT_OBSIDIAN = make("Obsidian");
	public static final NTMMaterial MAT_IRON = make("Iron");
	public static final NTMMaterial MAT_WROUGHTIRON = make("WroughtIron");
	public static final NTMMaterial MAT_PIGIRON = make("PigIron");
	public static final NTMMaterial MAT_METEORICIRON = make("MeteoricIron");
	public static final NTMMaterial MAT_STEEL = make("Steel");
	public static final NTMMaterial MAT_STAINLESS = make("StainlessSteel");
	public static final NTMMaterial MAT_DURA = make("DuraSteel");
	public static final NTMMaterial MAT_DESH = make("Desh");
	public static final NTMMaterial MAT_SATURN = make("Saturnite");
	public static final NTMMaterial MAT_TITANIUM = make("Titanium");
	/**
	 * Both spellings map to this one material, so ore names ending in either resolve to it, while
	 * orderedList holds it once and names[0] is "Aluminum".
	 */
	public static final NTMMaterial MAT_ALUMINIUM = make("Aluminum", "Aluminium");
	public static final NTMMaterial MAT_GUNMETAL = make("GunMetal");
	public static final NTMMaterial MAT_WEAPONSTEEL = make("WeaponSteel");
	public static final NTMMaterial MAT_BBRONZE = make("BismuthBronze");
	public static final NTMMaterial MAT_ABRONZE = make("ArsenicBronze");
	public static final NTMMaterial MAT_BRONZE = make("Bronze");
	public static final NTMMaterial MAT_POLYMER = make("Polymer");
	public static final NTMMaterial MAT_BAKELITE = make("Bakelite");
	public static final NTMMaterial MAT_RUBBER = make("Rubber");
	public static final NTMMaterial MAT_HARDPLASTIC = make("HardPlastic");
	public static final NTMMaterial MAT_PVC = make("PVC");
	public static final NTMMaterial MAT_CARBON = make("Carbon");
	public static final NTMMaterial MAT_CHROMIUM = make("Chromium");
	public static final NTMMaterial MAT_NICKEL = make("Nickel");
	public static final NTMMaterial MAT_COBALT = make("Cobalt");
	public static final NTMMaterial MAT_TUNGSTEN = make("Tungsten");
	public static final NTMMaterial MAT_NIOBIUM = make("Niobium");
	public static final NTMMaterial MAT_TANTALIUM = make("Tantalum");
	public static final NTMMaterial MAT_MAGNESIUM = make("Magnesium");
	public static final NTMMaterial MAT_SILICON = make("Silicon");
	public static final NTMMaterial MAT_BORON = make("Boron");
	public static final NTMMaterial MAT_ZINC = make("Zinc");
	public static final NTMMaterial MAT_TIN = make("Tin");
	public static final NTMMaterial MAT_BISMUTH = make("Bismuth");
	public static final NTMMaterial MAT_ARSENIC = make("Arsenic");
	public static final NTMMaterial MAT_BERYLLIUM = make("Beryllium");
	public static final NTMMaterial MAT_COPPER = make("Copper");
	public static final NTMMaterial MAT_GOLD = make("Gold");
	public static final NTMMaterial MAT_BSCCO = make("BSCCO");
	public static final NTMMaterial MAT_NEODYMIUM = make("Neodymium");
	public static final NTMMaterial MAT_SAMARIUM = make("Samarium");
	public static final NTMMaterial MAT_GALLIUM = make("Gallium");
	public static final NTMMaterial MAT_GAAS = make("GalliumArsenide");
	public static final NTMMaterial MAT_INDIUM = make("Indium");
	public static final NTMMaterial MAT_SOLDER = make("Solder");
	public static final NTMMaterial MAT_LEAD = make("Lead");
	public static final NTMMaterial MAT_PLATNIUM = make("Platinum");
	public static final NTMMaterial MAT_RHODIUM = make("Rhodium");
	public static final NTMMaterial MAT_GRAPHITE = make("Graphite");
	public static final NTMMaterial MAT_ASBESTOS = make("Asbestos");
	public static final NTMMaterial MAT_ZIRCONIUM = make("Zirconium");
	public static final NTMMaterial MAT_IRIDIUM = make("Iridium");
	public static final NTMMaterial MAT_GADOLINIUM = make("Gadolinium");
	public static final NTMMaterial MAT_BARIUM = make("Barium");
	public static final NTMMaterial MAT_LANTHANIUM = make("Lanthanum");
	public static final NTMMaterial MAT_SODIUM = make("Sodium");
	public static final NTMMaterial MAT_STRONTIUM = make("Strontium");
	public static final NTMMaterial MAT_CALCIUM = make("Calcium");
	public static final NTMMaterial MAT_LITHIUM = make("Lithium");
	public static final NTMMaterial MAT_SULFUR = make("Sulfur");
	public static final NTMMaterial MAT_KNO = make("Saltpeter");
	public static final NTMMaterial MAT_PHOSPHORUS = make("Phosphorus");
	public static final NTMMaterial MAT_BORAX = make("Borax");
	public static final NTMMaterial MAT_FLUX = make("Flux");
	public static final NTMMaterial MAT_CADMIUM = make("Cadmium");
	public static final NTMMaterial MAT_HEMATITE = make("Hematite");
	public static final NTMMaterial MAT_MALACHITE = make("Malachite");
	public static final NTMMaterial MAT_CONGLOMERATE = make("Conglomerate");
	public static final NTMMaterial MAT_EMERALD = make("Emerald");
	public static final NTMMaterial MAT_SODALITE = make("Sodalite");
	public static final NTMMaterial MAT_FLUORITE = make("Fluorite");
	public static final NTMMaterial MAT_CHLOROCALCITE = make("Chlorocalcite");
	public static final NTMMaterial MAT_MOLYSITE = make("Molysite");
	public static final NTMMaterial MAT_CINNABAR = make("Cinnabar");
	public static final NTMMaterial MAT_RAREEARTH = make("RareEarth");
	public static final NTMMaterial MAT_CALCINED_DOLOMITE = make("CalcinedDolomite");
	public static final NTMMaterial MAT_COAL = make("Coal");
	public static final NTMMaterial MAT_LIGNITE = make("Lignite");
	public static final NTMMaterial MAT_COALCOKE = make("CoalCoke");
	public static final NTMMaterial MAT_LIGCOKE = make("LigniteCoke");
	public static final NTMMaterial MAT_PETCOKE = make("PetCoke");
	public static final NTMMaterial MAT_DIAMOND = make("Diamond");
	public static final NTMMaterial MAT_SLAG = make("Slag");
	public static final NTMMaterial MAT_URANIUM = make("Uranium");
	public static final NTMMaterial MAT_U233 = make("Uranium233");
	public static final NTMMaterial MAT_U235 = make("Uranium235");
	public static final NTMMaterial MAT_U238 = make("Uranium238");
	public static final NTMMaterial MAT_THORIUM = make("Thorium");
	public static final NTMMaterial MAT_PLUTONIUM = make("Plutonium");
	public static final NTMMaterial MAT_RGP = make("PlutoniumRG");
	public static final NTMMaterial MAT_PU239 = make("Plutonium239");
	public static final NTMMaterial MAT_PU240 = make("Plutonium240");
	public static final NTMMaterial MAT_PU241 = make("Plutonium241");
	public static final NTMMaterial MAT_RGA = make("AmericiumRG");
	public static final NTMMaterial MAT_AM241 = make("Americium241");
	public static final NTMMaterial MAT_AM242 = make("Americium242");
	public static final NTMMaterial MAT_NEPTUNIUM = make("Neptunium");
	public static final NTMMaterial MAT_PU238 = make("Plutonium238");
	public static final NTMMaterial MAT_POLONIUM = make("Polonium");
	public static final NTMMaterial MAT_TECHNETIUM = make("Technetium");
	public static final NTMMaterial MAT_RADIUM = make("Radium");
	public static final NTMMaterial MAT_ACTINIUM = make("Actinium");
	public static final NTMMaterial MAT_CO60 = make("Cobalt60");
	public static final NTMMaterial MAT_AU198 = make("Gold198");
	public static final NTMMaterial MAT_PB209 = make("Lead209");
	public static final NTMMaterial MAT_THULIUM = make("Thulium");
	public static final NTMMaterial MAT_TERBIUM = make("Terbium");
	public static final NTMMaterial MAT_FERRO = make("Ferrouranium");
	public static final NTMMaterial MAT_TCALLOY = make("TcAlloy");
	public static final NTMMaterial MAT_CDALLOY = make("CdAlloy");
	public static final NTMMaterial MAT_REDSTONE = make("Redstone");
	public static final NTMMaterial MAT_MINGRADE = make("RedCopper");
	public static final NTMMaterial MAT_ALLOY = make("AdvancedAlloy");
	public static final NTMMaterial MAT_STAR = make("Starmetal");
	public static final NTMMaterial MAT_MAGTUNG = make("MagnetizedTungsten");
	public static final NTMMaterial MAT_CMB = make("CMBSteel");
	public static final NTMMaterial MAT_DNT = make("Dineutronium");
	public static final NTMMaterial MAT_SCHRABIDIUM = make("Schrabidium");
	public static final NTMMaterial MAT_SOLINIUM = make("Solinium");
	public static final NTMMaterial MAT_SCHRABIDATE = make("Schrabidate");
	public static final NTMMaterial MAT_SCHRARANIUM = make("Schraranium");
	public static final NTMMaterial MAT_GHIORSIUM = make("Ghiorsium");
	public static final NTMMaterial MAT_OSMIRIDIUM = make("Osmiridium");
	public static final NTMMaterial MAT_FERROCHROME = make("Ferrochrome");
	public static final NTMMaterial MAT_OSMIUM_IRIDIUM = make("OsmiumIridium");

	static {
		// Runs only after every constant above has been created, since a static block executes
		// after the field initialisers written before it.
		MaterialRoles.install();
	}

	/**
	 * Creates the material, appends it to orderedList, registers it under each name and returns it
	 * for the constant; with no names it is listed but byName can never find it.
	 */
	private static NTMMaterial make(String... names) {
		NTMMaterial material = new NTMMaterial(names);
		orderedList.add(material);
		for(String name : names) BY_NAME.put(name, material);
		return material;
	}

	/** The material of the given ore dictionary name, or null. */
	public static NTMMaterial byName(String name) { return BY_NAME.get(name); }

	/**
	 * The materials in one of the stack's items: its own entry if it has one, else what its ore
	 * dictionary names ("ingotSteel", "nuggetLead" ...) say.
	 */
	public static List<MaterialStack> getMaterialsFromItem(ItemStack stack) {
		// The key uses count 1 and the stack's metadata, so the lookup is per single item whatever
		// the stack size; a found entry is returned as the stored list itself.
		List<MaterialStack> entry = materialEntries.get(new ComparableStack(stack.func_77973_b(), 1, stack.func_77960_j()));
		if(entry != null) return entry;
		// Without an entry a new list is built on each call, and it stays empty when no ore name
		// matches.
		List<MaterialStack> list = new ArrayList<MaterialStack>();
		// getOreIDs gives every ore dictionary id of the stack; each is turned back into its name
		// so the prefix can be read.
		for(int id : OreDictionary.getOreIDs(stack)) {
			String name = OreDictionary.getOreName(id);
			// Every shape is tried for every ore name, so an item with several ore names can yield
			// several stacks.
			for(MaterialShapes shape : MaterialShapes.values()) {
				// For "ingotSteel" the INGOT prefix matches, the rest "Steel" finds MAT_STEEL, and
				// the stack gets INGOT.q(1) = 9; "blockSteel" gives 81. A rest that is no
				// registered name gives null and adds nothing.
				NTMMaterial material = name.startsWith(shape.prefix) ? BY_NAME.get(name.substring(shape.prefix.length())) : null;
				// The amount is for one item of that shape, in line with the per-item key used for
				// materialEntries.
				if(material != null) list.add(new MaterialStack(material, shape.q(1)));
			}
		}
		return list;
	}

	/**
	 * Pairs a material with an amount in the units MaterialShapes uses, where one nugget is 1, one
	 * ingot 9 and one block 81; both fields are final, so a stack cannot change once built.
	 */
	public static class MaterialStack {

		public final NTMMaterial material;
		public final int amount;

		public MaterialStack(NTMMaterial material, int amount) {
			this.material = material;
			this.amount = amount;
		}
	}
}
