/*
 * Builds the fluid registry while the class initialises. Each reg call gives a fluid the next id,
 * which is also its index in the id list. It stores the fluid by id and by exact name, and counts
 * the revision up. The constants register first; the static block then adds fluids known only by
 * name from a packed list and attaches more traits by name, so every name it looks up must already
 * be registered. Lookups by id or by case-blind name fall back to NONE.
 */
package com.selnera.inventory.fluid;

import com.selnera.inventory.fluid.trait.FT_Combustible;
import com.selnera.inventory.fluid.trait.FT_Combustible.FuelGrade;
import com.selnera.inventory.fluid.trait.FT_Coolable;
import com.selnera.inventory.fluid.trait.FT_Coolable.CoolingType;
import com.selnera.inventory.fluid.trait.FT_Flammable;
import com.selnera.inventory.fluid.trait.FT_Gaseous;
import com.selnera.inventory.fluid.trait.FT_Heatable;
import com.selnera.inventory.fluid.trait.FT_Heatable.HeatingStep;
import com.selnera.inventory.fluid.trait.FT_Heatable.HeatingType;
import com.selnera.inventory.fluid.trait.FluidTrait;
import com.selnera.inventory.fluid.trait.FluidTraitSimple.FT_Gaseous_ART;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The fluid registry: every fluid by id and by name, in the order they are listed for players. */
public final class Fluids {

	/**
	 * Both collections must be declared above the first reg call, because static fields initialise
	 * in text order and a later declaration would still be null when reg runs.
	 */
	private static final List<FluidType> BY_ID = new ArrayList<FluidType>();
	private static final Map<String, FluidType> BY_NAME = new HashMap<String, FluidType>();
	/**
	 * Goes up by one on each reg call, so after initialisation it equals the number of registered
	 * fluids.
	 */
	private static long revision;

	private Fluids() { }

	/* Shared trait instances; a trait without values is the same for every fluid that has it. */
	private static final FluidTrait GASEOUS = new FT_Gaseous(), GASEOUS_ART = new FT_Gaseous_ART(), FLAMMABLE = new FT_Flammable();
	/**
	 * Makes a new FT_Combustible on each call because each one carries its own grade. The shared
	 * value-free traits above must also be declared before the first reg, or they would still be
	 * null when FluidType reads their classes.
	 */
	private static FluidTrait fuel(FuelGrade grade) { return new FT_Combustible(grade); }

	/**
	 * NONE is registered first, so it gets id 0; fromID and fromName return it for anything
	 * unknown.
	 */
	public static final FluidType NONE = reg("NONE", 0x888888, 20);
	/**
	 * Ids follow declaration order: FRESH_WATER gets 1, SALT_WATER 2, and so on, and the static
	 * block continues the count. Moving a line renumbers every fluid after it.
	 */
	public static final FluidType FRESH_WATER = reg("FRESH_WATER", 0x3333FF, 20);
	public static final FluidType SALT_WATER = reg("SALT_WATER", 0x2A4FB5, 20);
	public static final FluidType LIGHT_WATER = reg("LIGHT_WATER", 0x5C7CFF, 20);
	/**
	 * Traits show in the tooltip in the order they are passed. STEAM shows "Temperature: 100 °C",
	 * then "Gaseous", then the heating line that the static block adds later.
	 */
	public static final FluidType STEAM = reg("STEAM", 0xE5E5E5, 100, GASEOUS);
	public static final FluidType HOTSTEAM = reg("HOTSTEAM", 0xE7D6D6, 300, GASEOUS);
	public static final FluidType SUPERHOTSTEAM = reg("SUPERHOTSTEAM", 0xE7B7B7, 450, GASEOUS);
	public static final FluidType ULTRAHOTSTEAM = reg("ULTRAHOTSTEAM", 0xE39393, 600, GASEOUS);
	/**
	 * At 46 °C SPENTSTEAM gets a temperature line, because the tooltip leaves it out only at
	 * exactly 20 °C.
	 */
	public static final FluidType SPENTSTEAM = reg("SPENTSTEAM", 0x445772, 46, GASEOUS);
	public static final FluidType AIR = reg("AIR", 0xE7E7E7, 20, GASEOUS);
	public static final FluidType AIR_HEATED = reg("AIR_HEATED", 0xF2C99B, 300, GASEOUS);
	public static final FluidType AIRBLAST = reg("AIRBLAST", 0xF59A5C, 900, GASEOUS);
	/**
	 * Liquefied gases pair with a form at room temperature: OXYGEN is the liquid at -183 °C with
	 * the gaseous-at-room-temperature trait, and OXYGEN_GAS is the gas at 20 °C.
	 */
	public static final FluidType OXYGEN = reg("OXYGEN", 0x98BDF9, -183, GASEOUS_ART);
	public static final FluidType OXYGEN_GAS = reg("OXYGEN_GAS", 0xC8DBFB, 20, GASEOUS);
	/**
	 * FLAMMABLE is one shared instance. Traits are keyed by class, so a fluid holds at most one
	 * trait of each class.
	 */
	public static final FluidType HYDROGEN = reg("HYDROGEN", 0x4286F4, -253, GASEOUS_ART, FLAMMABLE);
	public static final FluidType HYDROGEN_GAS = reg("HYDROGEN_GAS", 0x8FB5F8, 20, GASEOUS, FLAMMABLE);
	public static final FluidType NITROGEN = reg("NITROGEN", 0xB3C6D2, -196, GASEOUS_ART);
	public static final FluidType NITROGEN_GAS = reg("NITROGEN_GAS", 0xD3DFE6, 20, GASEOUS);
	public static final FluidType CARBONDIOXIDE = reg("CARBONDIOXIDE", 0x404040, 20, GASEOUS);
	public static final FluidType DEUTERIUM = reg("DEUTERIUM", 0x0000FF, -250, GASEOUS_ART, FLAMMABLE);
	public static final FluidType TRITIUM = reg("TRITIUM", 0x000099, -250, GASEOUS_ART, FLAMMABLE);
	public static final FluidType HELIUM3 = reg("HELIUM3", 0xFCF0C4, -269, GASEOUS_ART);
	public static final FluidType HELIUM4 = reg("HELIUM4", 0xE54B0A, -269, GASEOUS_ART);
	public static final FluidType XENON = reg("XENON", 0xBA45E8, 20, GASEOUS);
	public static final FluidType OIL = reg("OIL", 0x020202, 20, FLAMMABLE);
	public static final FluidType OIL_DS = reg("OIL_DS", 0x121212, 20, FLAMMABLE);
	public static final FluidType HEAVYOIL = reg("HEAVYOIL", 0x141312, 20, FLAMMABLE, fuel(FuelGrade.LOW));
	public static final FluidType HEAVYOIL_VACUUM = reg("HEAVYOIL_VACUUM", 0x131214, 20, FLAMMABLE, fuel(FuelGrade.LOW));
	public static final FluidType HEATINGOIL = reg("HEATINGOIL", 0x211806, 20, FLAMMABLE, fuel(FuelGrade.LOW));
	public static final FluidType HEATINGOIL_VACUUM = reg("HEATINGOIL_VACUUM", 0x211D06, 20, FLAMMABLE, fuel(FuelGrade.LOW));
	public static final FluidType KEROSENE = reg("KEROSENE", 0xFFA5D2, 20, FLAMMABLE, fuel(FuelGrade.AERO));
	public static final FluidType KEROSENE_REFORM = reg("KEROSENE_REFORM", 0xFFA5F3, 20, FLAMMABLE, fuel(FuelGrade.AERO));
	public static final FluidType LUBRICANT = reg("LUBRICANT", 0x606060, 20);
	/**
	 * PETROLEUM's tooltip reads Gaseous, Flammable, then "Combustible fuel, grade gas", in the
	 * order the traits are passed.
	 */
	public static final FluidType PETROLEUM = reg("PETROLEUM", 0x7CB7C9, 20, GASEOUS, FLAMMABLE, fuel(FuelGrade.GAS));
	public static final FluidType GAS = reg("GAS", 0xFFFEED, 20, GASEOUS, FLAMMABLE, fuel(FuelGrade.GAS));
	public static final FluidType RAW_NATURAL_GAS = reg("RAW_NATURAL_GAS", 0xE9E4C8, 20, GASEOUS, FLAMMABLE);
	public static final FluidType SYNGAS = reg("SYNGAS", 0x131313, 20, GASEOUS, FLAMMABLE, fuel(FuelGrade.GAS));
	public static final FluidType REFORMGAS = reg("REFORMGAS", 0x6362AE, 20, GASEOUS, FLAMMABLE, fuel(FuelGrade.GAS));
	public static final FluidType SOURGAS = reg("SOURGAS", 0xC9BE0D, 20, GASEOUS, FLAMMABLE);
	public static final FluidType GAS_COKER = reg("GAS_COKER", 0xDEF4CA, 20, GASEOUS, FLAMMABLE, fuel(FuelGrade.GAS));
	public static final FluidType BIOGAS = reg("BIOGAS", 0xBFD37C, 20, GASEOUS, FLAMMABLE, fuel(FuelGrade.GAS));
	public static final FluidType UNSATURATEDS = reg("UNSATURATEDS", 0x628FAE, 20, GASEOUS, FLAMMABLE);
	public static final FluidType HYDROGEN_SULFIDE = reg("HYDROGEN_SULFIDE", 0xC4C25A, 20, GASEOUS, FLAMMABLE);
	public static final FluidType FRACKSOL = reg("FRACKSOL", 0x798A6B, 20);
	public static final FluidType CRYOGEL = reg("CRYOGEL", 0x32FFFF, -170);
	public static final FluidType THORIUM_SALT = reg("THORIUM_SALT", 0x7A5542, 400);
	public static final FluidType THORIUM_SALT_HOT = reg("THORIUM_SALT_HOT", 0x3E3627, 800);
	public static final FluidType NMASS = reg("NMASS", 0x53A9F4, 20);
	public static final FluidType SLOP = reg("SLOP", 0x929D45, 20);
	public static final FluidType JOOLGAS = reg("JOOLGAS", 0xC6B74A, 20, GASEOUS);
	public static final FluidType STELLAR_FLUX = reg("STELLAR_FLUX", 0xE300FF, 20);
	public static final FluidType BALEFIRE = reg("BALEFIRE", 0x28E02E, 1500, FLAMMABLE);
	public static final FluidType AMAT = reg("AMAT", 0x010101, 20);
	public static final FluidType PLASMA_DT = reg("PLASMA_DT", 0xF7AFDE, 3250, GASEOUS);
	public static final FluidType PLASMA_DH3 = reg("PLASMA_DH3", 0xFF83AA, 3480, GASEOUS);
	public static final FluidType PLASMA_HD = reg("PLASMA_HD", 0xF0ADF4, 2500, GASEOUS);
	public static final FluidType PLASMA_HT = reg("PLASMA_HT", 0xD1ABF2, 3000, GASEOUS);
	public static final FluidType PLASMA_XM = reg("PLASMA_XM", 0xC6A5FF, 3760, GASEOUS);
	public static final FluidType PLASMA_BF = reg("PLASMA_BF", 0xA7F1A3, 8500, GASEOUS);

	static {
		// Further process fluids, known by name only: name, colour, and a temperature where it is
		// not room temperature.
		String[] more = ("WARM_CONDENSATE 7C8AA8 46;HOTOIL 300000 350;HOTOIL_DS 3F180F 350;CRACKOIL 020202;CRACKOIL_DS 2A1C11;"
				+ "HOTCRACKOIL 300900 350;HOTCRACKOIL_DS 3A1A28 350;LIGHTOIL 8C7451;LIGHTOIL_DS 63543E;LIGHTOIL_CRACK 8C7451;"
				+ "LIGHTOIL_VACUUM 8C8851;NAPHTHA 595744;NAPHTHA_DS 63614E;NAPHTHA_CRACK 595744;NAPHTHA_COKER 495944;AROMATICS 68A09A;"
				+ "BITUMEN 1F2426;SMEAR 190F01;RECLAIMED 332B22;LPG 4747EA;XYLENE 5C4E76;REFORMATE 835472;COALOIL 020202;"
				+ "COALCREOSOTE 51694F;COALGAS 445772;OIL_COKER 001802;DIESEL F2EED5;DIESEL_CRACK F2EED5;DIESEL_REFORM CDC3C6;"
				+ "DIESEL_CRACK_REFORM CDC3CF;GASOLINE 445772;PETROIL 44413D;BIOFUEL EEF274;ETHANOL E0FFFF;METHANOL B8EFE6;"
				+ "WOODOIL 847D54;FISHOIL 4B4A45;SUNFLOWEROIL CBAD45;NITAN 8018AD;ROCKET_FUEL 9192B3;HYDRAZINE 31517D;"
				+ "ACETONE E8E8F0;AMMONIA 00A0B0;ARGON E6E6FA;NEON FF9A9A;KRYPTON 9AD8FF;KRYPTON_FLUORINE C3E1A8;XENON_CHLORINE A58CD9;"
				+ "NOBLE_GAS_MIX D8C8F0;EXCIMER_GASMIX B8A0E0;NITROGEN_HELIUM C9D9E6;CARBONDIOXIDE_NITROGEN_HELIUM 707A80;"
				+ "OXYHYDROGEN 483FC1;CHLORINE BAB572;FLUORINE C5C539;PHOSGENE CFC4A4;MUSTARDGAS BAB572;CHLOROMETHANE B9C3C8;"
				+ "DICYANOACETYLENE 675A9F;BUTADIENE E0D8C0;BENZENE E8E0B0;TOLUENE E0D8A8;PHENOL 8B9B7E;FORMALDEHYDE D8E4E8;"
				+ "POLYTHYLENE F0F0F0;FULLERENE FF00FF;GLYCEROL E8E8C0;HCL 00D452;NITRIC_ACID BB7A1E;SULFURIC_ACID B0AA64;"
				+ "HYDROFLUORIC_ACID 00E6C0;PEROXIDE FFF7AA;SODIUM_HYDROXIDE F0F0F0;SODIUM_CARBONATE E8E8E8;POTASSIUM_HYDROXIDE F0F0E8;"
				+ "POTASH_LYE C0C0A0;POTASSIUM_CHLORIDE E0E0F0;CALCIUM_CHLORIDE D8D8E8;SODIUM CCD4D5;POTASSIUM D0C8B0;"
				+ "BRINE 5A6C7E;MINERAL_BRINE 607080;BITTERN 7A8C6E;IODINE_BRINE 6A4A7A;BORATED_WATER 6080FF;HEAVYWATER 00A0B0;"
				+ "DEPLETED_WATER 4060E0;CHLOROCALCITE_SOLUTION 808080;CHLOROCALCITE_MIX 606060;CHLOROCALCITE_CLEANED A0A0A0;"
				+ "COLLOID 787878;BAUXITE_RESIDUE 8A3A1A;REDMUD 9A3A1A;MOLTEN_SALT FFB070 500;MOLTEN_CALCIUM_CHLORIDE FF9A60 800;"
				+ "MOLTEN_LITHIUM_CHLORIDE FFA070 620;MOLTEN_STRONTIUM_CHLORIDE FF8A50 880;THORIUM_SALT_DEPLETED 302D1C 400;"
				+ "UF6 D1CEBE;PUF6 4C4C4C;URANIUM_BROMIDE 5A6A4A;THORIUM_BROMIDE 6A5A4A;PLUTONIUM_BROMIDE 4A4A5A;POLLUCITE_SOLUTION C8C0D0;"
				+ "POLLUCITE_SOLUTION_HEAVY B8B0C0;POLLUCITE_SOLUTION_LIGHT D8D0E0;OSMIRIDIUM_SOLUTION 6A7A8A;RHODIUM_SOLUTION A05050;"
				+ "IRIDIUM_SOLUTION 707A80;RAFFINATE 8A8A60;GADOLINIUM A0A0B0;HTCO4 D0A0A0;RADIOSOLVENT A4D7DD;SOLVENT E4E3EF;"
				+ "MINSOL A8B8A0;SAS3 4FFFFC;SCHRABIDIC 006B6B;IONGEL B8FFFF;NITROGLYCERIN 92ACA6;ELBOWGREASE CEC2A6;WASTEFLUID 544400;"
				+ "WASTEGAS B8B8B8;SEEDSLURRY 7CC35E;BLOOD B22424;SCUTTERBLOOD B22424;SALIENT 457F2D;EGG FFF0B0;CHOLESTEROL E8E0A0;"
				+ "MILK F0F0F0;SMILK F2C8D0;COFFEE 57493D;TEA 9A6C36;FERMENT A2AC7C;PEPPERSPRAY D84A1B").split(";");
		// Each entry, split on spaces, holds a name, a hex colour and an optional temperature. The
		// entries register in list order after the constants.
		for(String entry : more) {
			String[] field = entry.split(" ");
			// "HOTOIL 300000 350" registers HOTOIL with colour 0x300000 at 350 °C, while "CRACKOIL
			// 020202" gets 20 °C. An entry without a colour throws here, and the class then fails
			// to initialise.
			reg(field[0], Integer.parseInt(field[1], 16), field.length > 2 ? Integer.parseInt(field[2]) : 20);
		}
		for(String name : new String[] { "DIESEL", "DIESEL_CRACK", "DIESEL_REFORM", "DIESEL_CRACK_REFORM", "GASOLINE", "BIOFUEL", "ETHANOL" }) {
			// The name must already be registered, or get returns null and the call throws. These
			// fluids list Flammable before their fuel grade in the tooltip.
			BY_NAME.get(name).addTrait(FLAMMABLE);
			BY_NAME.get(name).addTrait(fuel(FuelGrade.HIGH));
		}
		// A second FT_Combustible on the same fluid would replace the first, since traits are
		// keyed by class.
		for(String name : new String[] { "PETROIL", "METHANOL", "LIGHTOIL", "NAPHTHA", "COALOIL", "WOODOIL", "FISHOIL", "SUNFLOWEROIL" }) {
			BY_NAME.get(name).addTrait(FLAMMABLE);
			BY_NAME.get(name).addTrait(fuel(FuelGrade.MEDIUM));
		}
		for(String name : new String[] { "NITAN", "ROCKET_FUEL" }) {
			BY_NAME.get(name).addTrait(FLAMMABLE);
			BY_NAME.get(name).addTrait(fuel(FuelGrade.AERO));
		}
		// LPG and COALGAS are registered without traits, so here they gain Gaseous as well as
		// Flammable and a gas-grade fuel.
		for(String name : new String[] { "LPG", "COALGAS" }) {
			BY_NAME.get(name).addTrait(GASEOUS);
			BY_NAME.get(name).addTrait(FLAMMABLE);
			BY_NAME.get(name).addTrait(fuel(FuelGrade.GAS));
		}
		// These fluids get only the gaseous trait: no Flammable and no fuel grade.
		for(String name : new String[] { "ARGON", "NEON", "KRYPTON", "CHLORINE", "FLUORINE", "PHOSGENE", "AMMONIA", "WASTEGAS" }) BY_NAME.get(name).addTrait(GASEOUS);
		// Water boils into steam, and each steam stage heats into the next; ten units of a lighter
		// stage weigh as much as one of the next.
		heatable(FRESH_WATER, 1, STEAM, 100, 200);
		// The water step above turns 1 unit into 100 of steam for 200 heat units. Here ten units
		// of steam become one of hot steam for 2 heat units, and the next two steps need 18 and
		// 120.
		heatable(STEAM, 10, HOTSTEAM, 1, 2);
		heatable(HOTSTEAM, 10, SUPERHOTSTEAM, 1, 18);
		heatable(SUPERHOTSTEAM, 10, ULTRAHOTSTEAM, 1, 120);
		// Thorium salt heats unit for unit into its hot form for 4 heat units. The next line lets
		// the hot salt cool back at the same 1:1 ratio and 4 quanta.
		heatable(THORIUM_SALT, 1, THORIUM_SALT_HOT, 1, 4);
		// HEATEXCHANGER is the only cooling type, and it is set to 0.5; getEfficiency gives 0 for
		// any type left unset.
		THORIUM_SALT_HOT.addTrait(new FT_Coolable(THORIUM_SALT, 1, 1, 4).setEff(CoolingType.HEATEXCHANGER, 0.5D));
	}

	/**
	 * Gives the cold fluid one heating step into the hot one, at full efficiency for all four
	 * heating types: boiler, heat exchanger, PWR and ICF.
	 */
	private static void heatable(FluidType cold, int amountReq, FluidType hot, int amountProduced, int heatReq) {
		cold.addTrait(new FT_Heatable(new HeatingStep(amountReq, hot, amountProduced, heatReq)).setEff(HeatingType.BOILER, 1D)
				.setEff(HeatingType.HEATEXCHANGER, 1D).setEff(HeatingType.PWR, 1D).setEff(HeatingType.ICF, 1D));
	}

	/**
	 * The id is the list size before adding, so ids run 0, 1, 2 with no gaps and fromID can index
	 * the list directly. A repeated name would replace the earlier entry only in the name map.
	 */
	private static FluidType reg(String name, int color, int temperature, FluidTrait... traits) {
		FluidType type = new FluidType(BY_ID.size(), name, color, temperature, traits);
		BY_ID.add(type);
		BY_NAME.put(name, type);
		revision++;
		return type;
	}

	/** NONE for an unknown id. */
	public static FluidType fromID(int id) { return id >= 0 && id < BY_ID.size() ? BY_ID.get(id) : NONE; }

	/** NONE for an unknown name; the name is read without regard to case. */
	public static FluidType fromName(String name) {
		// Upper-casing with Locale.US keeps the lookup independent of the default locale, so
		// "fresh_water" finds FRESH_WATER. A null or unknown name gives NONE.
		FluidType type = name == null ? null : BY_NAME.get(name.toUpperCase(Locale.US));
		return type == null ? NONE : type;
	}

	/** The registered spelling of a fluid's name; any other name is returned unchanged. */
	public static String canonicalName(String name) {
		// The same lookup as fromName, but a miss returns the input itself: "steam" gives "STEAM",
		// "foo" stays "foo", and null stays null.
		FluidType type = name == null ? null : BY_NAME.get(name.toUpperCase(Locale.US));
		return type == null ? name : type.getName();
	}

	/** Every fluid, NONE first, in the order they are listed for players. */
	public static FluidType[] getInNiceOrder() { return BY_ID.toArray(new FluidType[0]); }

	/** Changes whenever a fluid is registered. */
	public static long getRegistryRevision() { return revision; }
}
