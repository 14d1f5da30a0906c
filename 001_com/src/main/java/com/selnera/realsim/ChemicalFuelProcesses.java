/*
 * Builds the fixed ProcessRecipe definitions for fuel, synthesis, coking and extraction processes,
 * and checks finished recipes against machine ratings. Every stream mass comes from mass(), which
 * multiplies a resolved per-unit mass by a count with overflow checking, or from ratio(), which
 * scales a mass by a decimal fraction and truncates. Many recipes compute some outputs from
 * fractions and give the remainder to one stream, so product masses add up to the feed mass.
 * validateRating and validateReactorRating throw IllegalArgumentException when a recipe's energy,
 * feed or liquid output per unit of duration exceeds fixed caps.
 */
package com.selnera.realsim;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class ChemicalFuelProcesses {
    private ChemicalFuelProcesses() {}

    /**
     * Total mass of quantity units of id; multiplyExact throws ArithmeticException instead of
     * wrapping when the product leaves long range.
     */
    private static long mass(String id, int quantity) {
        return Math.multiplyExact(ProcessRecipe.resolved(id).massUnits, quantity);
    }
    /**
     * Returns m times num/den, rounded toward zero to a whole unit; decimal strings keep the
     * factors exact, so ratio(1000, "0.75", "1") is 750 and ratio(10, "0.75", "1") is 7.
     * longValueExact throws if the result does not fit a long.
     */
    private static long ratio(long m, String num, String den) {
        return BigDecimal.valueOf(m).multiply(new BigDecimal(num)).divide(new BigDecimal(den), 0, RoundingMode.DOWN).longValueExact();
    }

    /**
     * The single output carries the whole combined mass of both feeds; duration and work grow
     * linearly with the total count, so mixing 3 and 1 units gives 400 and 20 000.
     */
    public static ProcessRecipe blend(String out, String a, int qa, String b, int qb) {
        long in = mass(a, qa) + mass(b, qb);
        return new ProcessRecipe("chem:" + out, new String[] {a, b}, new int[] {qa, qb},
                new int[] {0, 0}, null, 0, new String[] {out}, new long[] {in}, (qa + qb) * 100, (qa + qb) * 5_000L, 0L, 20, true);
    }

    public static ProcessRecipe finishing(String in, String out) {
        return new ProcessRecipe("chem:" + out, new String[] {in}, new int[] {1}, new int[] {0},
                null, 0, new String[] {out}, new long[] {mass(in, 1)}, 100, 5_000L, 0L, 20, true);
    }

    /**
     * Doses 100 units of fuel with one additive item into an output named after the input plus
     * "_LEADED", carrying both feeds' mass; leaded("GASOLINE") yields GASOLINE_LEADED, which
     * requiresBill still matches through the "GASOLINE_" prefix.
     */
    public static ProcessRecipe leaded(String in) {
        return new ProcessRecipe("chem:leaded_" + in, new String[] {in}, new int[] {100}, new int[] {0},
                "FUEL_ADDITIVE_DOSE_ITEM", 1, new String[] {in + "_LEADED"}, new long[] {mass(in, 100) + mass("FUEL_ADDITIVE_DOSE_ITEM", 1)}, 10_000, 500_000L, 0L, 20, true);
    }

    /**
     * The purge is the mass of 60 SYNGAS units and leaves as SYNGAS, while methanol receives the
     * rest of the combined feed, so the two outputs sum exactly to the input mass.
     */
    public static ProcessRecipe methanol() {
        long purge = mass("SYNGAS", 60);
        long inMass = mass("SYNGAS", 1_200) + mass("HYDROGEN_GAS", 570);
        return new ProcessRecipe("chem:methanol", new String[] {"SYNGAS", "HYDROGEN_GAS"}, new int[] {1_200, 570},
                new int[] {1, 1}, null, 0, new String[] {"METHANOL", "SYNGAS"}, new long[] {inMass - purge, purge}, 1_500, 600_000L, 80_000L, 250, false);
    }

    public static ProcessRecipe syntheticGasoline() {
        long inMass = mass("SYNGAS", 1_124) + mass("HYDROGEN_GAS", 562);
        // Gasoline gets the feed mass scaled by the fixed ratio and truncated; SALT_WATER takes
        // the remainder, including what truncation drops, so no mass is lost.
        long fuel = ratio(inMass, "14.02658", "32.04186");
        return new ProcessRecipe("chem:synthetic_gasoline", new String[] {"SYNGAS", "HYDROGEN_GAS"}, new int[] {1_124, 562},
                new int[] {1, 1}, null, 0, new String[] {"GASOLINE", "SALT_WATER"}, new long[] {fuel, inMass - fuel}, 2_400, 960_000L, 200_000L, 250, false);
    }

    public static ProcessRecipe coalLiquid(String factory) {
        // Splits 8 coal items into 80% carbon, 5% hydrogen and as much oxygen as hydrogen; at a
        // hypothetical 1 000 per coal item that is 8 000 coal, 6 400 carbon and 400 each of
        // hydrogen and oxygen.
        long coal = mass("COAL_ITEM", 8), carbon = ratio(coal, "0.80", "1"), h = ratio(coal, "0.05", "1"), o = h;
        // Three quarters of the carbon is kept and scaled up by the fixed ratio into the liquid;
        // in the example retainedC is 4 800 and liquid 5 605.
        long retainedC = ratio(carbon, "0.75", "1"), liquid = ratio(retainedC, "14.02658", "12.0107");
        // Oxygen leaves as water (450 in the example) and the unretained quarter of the carbon as
        // char (1 600).
        long water = ratio(o, "18.01528", "15.9994"), char_ = carbon - retainedC;
        // Hydrogen demand closes the mass balance of all products against the coal feed.
        long ash = ratio(coal, "0.10", "1");
        // Products outweigh the coal, and this difference is what the hydrogen feed must supply: 5
        // 605 + 450 + 1 600 + 800 - 8 000 = 455 in the example.
        long liquidHydrogen = liquid + water + char_ + ash - coal;
        // Rounds the demand up to whole hydrogen units so the feed always covers it; toIntExact
        // throws if the count exceeds int range.
        int hydrogen = Math.toIntExact(PetroleumProcesses.ceilDiv(liquidHydrogen, mass("HYDROGEN_GAS", 1)));
        // Hydrogen bought by rounding up but not consumed is vented, keeping outputs equal to coal
        // plus hydrogen feed; at 100 per hydrogen unit, 455 needs 5 units and 45 is vented.
        long direct = mass("HYDROGEN_GAS", hydrogen) - liquidHydrogen;
        return new ProcessRecipe("chem:coal_" + factory, new String[] {"HYDROGEN_GAS"}, new int[] {hydrogen}, new int[] {1},
                "COAL_ITEM", 8, new String[] {factory, "SALT_WATER", "CHAR_ITEM", "ASH_ITEM", "VENT_HYDROGEN_GAS"},
                new long[] {liquid, water, char_, ash, direct}, 80_000, 32_000_000L, 240_000_000L, 450, false);
    }

    public static ProcessRecipe gasification() {
        // Per coal item, 80% is carbon and 75% of that carbon goes into syngas, scaled by the
        // fixed ratio; the rest of the carbon is char and 10% of the coal is ash.
        long coal = mass("COAL_ITEM", 1), carbon = ratio(coal, "0.8", "1"), retainedC = ratio(carbon, "0.75", "1");
        long syngas = ratio(retainedC, "30.02598", "12.0107"), char_ = carbon - retainedC;
        long ash = ratio(coal, "0.1", "1");
        // The inner ratio gives the oxygen the syngas needs beyond the coal's own 5% share, and
        // the outer ratio turns that oxygen into the mass of water consumed.
        long reactedWater = ratio(ratio(retainedC, "15.9994", "12.0107") - ratio(coal, "0.05", "1"), "18.01528", "15.9994");
        // Unreacted water leaves as SALT_WATER, and vent takes whatever remains of the coal plus
        // two SALT_WATER units' mass after every other product, closing the balance.
        long water = mass("SALT_WATER", 2) - reactedWater, vent = coal + mass("SALT_WATER", 2) - syngas - char_ - ash - water;
        return new ProcessRecipe("chem:coal_syngas", new String[] {"FRESH_WATER"}, new int[] {2}, new int[] {0},
                "COAL_ITEM", 1, new String[] {"SYNGAS", "SALT_WATER", "CHAR_ITEM", "ASH_ITEM", "VENT_HYDROGEN_GAS"},
                new long[] {syngas, water, char_, ash, vent}, 10_000, 4_000_000L, 12_000_000L, 850, false).rebatch(3);
    }

    public static ProcessRecipe methaneReforming() {
        // Fixed counts of 4 000 hydrogen and 1 000 carbon dioxide units; the third output takes
        // what remains of the gas and two SALT_WATER units' mass, so all outputs sum to that feed
        // mass.
        long h = mass("HYDROGEN_GAS", 4_000), co2 = mass("CARBONDIOXIDE", 1_000);
        long leftover = mass("GAS", 1_000) + mass("SALT_WATER", 2) - h - co2;
        return new ProcessRecipe("chem:methane_reforming", new String[] {"GAS", "FRESH_WATER"}, new int[] {1_000, 2}, new int[] {0, 0}, null, 0,
                new String[] {"HYDROGEN_GAS", "CARBONDIOXIDE", "FRESH_WATER"}, new long[] {h, co2, leftover}, 4_000, 1_600_000L, 14_000_000L, 850, false);
    }

    public static ProcessRecipe gasRecovery() {
        // Both output masses come from fixed counts of 1 000 units, the LPG one weighed through
        // the LPG_VAPOR_ASSAY per-unit mass.
        long lpg = mass("LPG_VAPOR_ASSAY", 1_000), gas = mass("GAS", 1_000);
        return new ProcessRecipe("chem:lpg_recovery", new String[] {"PETROLEUM"}, new int[] {2_000}, new int[] {0},
                null, 0, new String[] {"LPG", "GAS"}, new long[] {lpg, gas}, 10_000, 4_000_000L, 0L, 20, true);
    }

    public static ProcessRecipe sweetening() {
        // 1 000 SOURGAS units become 900 units of GAS and 100 of hydrogen sulfide, each weighed by
        // its own per-unit mass.
        long gas = mass("GAS", 900), h2s = mass("HYDROGEN_SULFIDE", 100);
        return new ProcessRecipe("chem:sweetening", new String[] {"SOURGAS"}, new int[] {1_000}, new int[] {0},
                null, 0, new String[] {"GAS", "HYDROGEN_SULFIDE"}, new long[] {gas, h2s}, 1_000, 100_000L, 250_000L, 100, true);
    }

    public static ProcessRecipe sulfurRecovery() {
        long h2s = mass("HYDROGEN_SULFIDE", 1_000), o2 = mass("OXYGEN_GAS", 500);
        // Sulfur mass is a fixed constant; water takes the rest of the hydrogen sulfide and oxygen
        // feed mass.
        long sulfur = 32_065_000_000_000L;
        return new ProcessRecipe("chem:sulfur_recovery", new String[] {"HYDROGEN_SULFIDE", "OXYGEN_GAS"}, new int[] {1_000, 500},
                new int[] {0, 0}, null, 0, new String[] {"SALT_WATER", "SULFUR_ITEM"}, new long[] {h2s + o2 - sulfur, sulfur}, 1_000, 100_000L, 50_000L, 300, false);
    }

    public static ProcessRecipe digestion() {
        // The 16 biomass items are split 75% to biogas and 25% to water by
        // PetroleumProcesses.split.
        long biomass = mass("BIOMASS_ITEM", 16);
        return new ProcessRecipe("chem:biogas", new String[0],
                new int[0], new int[0], "BIOMASS_ITEM", 16, new String[] {"BIOGAS", "SALT_WATER"},
                PetroleumProcesses.split(biomass, new double[] {.75, .25}), 10_000, 2_000_000L, 500_000L, 40, false).rebatch(4);
    }

    public static ProcessRecipe fermentation() {
        // Ethanol is the sugar mass scaled by the fixed ratio and truncated; carbon dioxide takes
        // the remainder, so the two outputs add up to the sugar.
        long sugar = mass("SUGAR_ITEM", 16), ethanol = ratio(sugar, "92.13688", "180.15588");
        return new ProcessRecipe("chem:ethanol", new String[0], new int[0], new int[0],
                "SUGAR_ITEM", 16, new String[] {"ETHANOL", "CARBONDIOXIDE"}, new long[] {ethanol, sugar - ethanol}, 16_000, 1_600_000L, 320_000L, 40, false).rebatch(4);
    }

    public static ProcessRecipe oilExtraction(boolean fish) {
        // One feed item is split between oil and biomass: 20% oil from fish feed, 40% from seed
        // feed, with biomass taking the other share.
        long factor = mass(fish ? "FISH_FEED_ITEM" : "SEED_FEED_ITEM", 1);
        return new ProcessRecipe(fish ? "chem:fish_oil_extraction" : "chem:seed_oil_extraction", new String[0], new int[0], new int[0],
                fish ? "FISH_FEED_ITEM" : "SEED_FEED_ITEM", 1,
                new String[] {fish ? "FISHOIL" : "SUNFLOWEROIL", "BIOMASS_ITEM"},
                PetroleumProcesses.split(factor, new double[] {fish ? .20 : .40, fish ? .80 : .60}), 100, 5_000L, 0L, 20, true);
    }

    public static ProcessRecipe woodPyrolysis() {
        // Water is 45% of the log's mass, while charcoal and wood oil each carry exactly one
        // unit's mass of their own id.
        long wood = mass("WOOD_LOG", 1), water = ratio(wood, ".45", "1"), charcoal = mass("CHARCOAL_ITEM", 1), oil = mass("WOODOIL", 1);
        return new ProcessRecipe("chem:wood_pyrolysis", new String[0],
                new int[0], new int[0], "WOOD_LOG", 1,
                new String[] {"WOODOIL", "SALT_WATER", "CHARCOAL_ITEM"}, new long[] {oil, water, charcoal}, 2_500, 1_000_000L, 6_000_000L, 500, false);
    }

    public static ProcessRecipe cokeOven(String id) {
        // Ids starting with "LIGNITE" yield 50% lignite coke and all others 70% coke; tar is 22%
        // either way and the rest vents as water, so a 1 000 lignite item gives 500 coke, 220
        // creosote and 280 vent.
        boolean lignite = id.startsWith("LIGNITE");
        long mass = mass(id, 1), coke = ratio(mass, lignite ? ".50" : ".70", "1");
        long tar = ratio(mass, ".22", "1");
        return new ProcessRecipe("cokeoven:" + id, new String[0], new int[0], new int[0],
                id, 1, new String[] {lignite ? "LIGNITE_COKE_ITEM" : "COKE_ITEM", "COALCREOSOTE", "VENT_WATER"},
                new long[] {coke, tar, mass - coke - tar}, 200, 0L, 2_000_000L, 500, false);
    }

    public static ProcessRecipe woodCokeOven(String id) {
        long mass = mass(id, 1);
        // Saplings give no charcoal and are split 10/20/70 into ash, wood oil and vented water.
        if (id.equals("SAPLING_ITEM")) {
            return new ProcessRecipe("cokeoven:" + id, new String[0], new int[0], new int[0],
                    id, 1, new String[] {"WOOD_ASH_ITEM", "WOODOIL", "VENT_WATER"},
                    PetroleumProcesses.split(mass, new double[] {.10, .20, .70}), 150, 0L, 1_500_000L, 500, false);
        }
        // Other wood yields one charcoal and one wood oil unit's mass, venting the rest of the
        // item's mass as water.
        long c = mass("CHARCOAL_ITEM", 1), oil = mass("WOODOIL", 1);
        return new ProcessRecipe("cokeoven:" + id, new String[0], new int[0], new int[0],
                id, 1, new String[] {"CHARCOAL_ITEM", "WOODOIL", "VENT_WATER"},
                new long[] {c, oil, mass - c - oil}, 600, 0L, 6_000_000L, 500, false);
    }

    public static ProcessRecipe tarCoking(String id) {
        // Coal and wood tars give their own oils and any other id gives OIL_COKER; only crude and
        // cracked tar produce petroleum coke.
        String oil = id.equals("TAR_COAL_ITEM") ? "COALCREOSOTE" : id.equals("TAR_WOOD_ITEM") ? "WOODOIL" : "OIL_COKER";
        String coke = id.equals("TAR_CRUDE_ITEM") || id.equals("TAR_CRACK_ITEM") ? "PETCOKE_ITEM" : "COKE_ITEM";
        // 75% of the tar mass goes to the oil and the rest to coke, so a 1 000 item gives 750 oil
        // and 250 coke.
        long mass = mass(id, 1), gas = ratio(mass, ".75", "1");
        return new ProcessRecipe("cokeoven:" + id, new String[0], new int[0], new int[0],
                id, 1, new String[] {coke, oil}, new long[] {mass - gas, gas}, 330, 0L, 3_300_000L, 500, false);
    }

    public static ProcessRecipe tarMelting(String tar, String oil) {
        // The whole mass of one tar item becomes the named oil.
        return new ProcessRecipe("chem:melt_" + tar, new String[0], new int[0], new int[0],
                tar, 1, new String[] {oil}, new long[] {mass(tar, 1)}, 120, 5_000L, 300_000L, 150, true);
    }

    public static ProcessRecipe bitumenFreezing() {
        // One BITUMEN unit solidifies into one crude-tar item of identical mass.
        return new ProcessRecipe("solidify:BITUMEN", new String[] {"BITUMEN"}, new int[] {1}, new int[] {0},
                null, 0, new String[] {"TAR_CRUDE_ITEM"}, new long[] {mass("BITUMEN", 1)}, 100, 5_000L, 0L, 20, true);
    }

    public static ProcessRecipe reactorFraction() {
        // Reuses the streams of the default "fraction" recipe for SMEAR and rescales its energy
        // with PetroleumProcesses.joules from that recipe's input mass, keeping its reference
        // temperature; this needs defaults to hold a SMEAR entry.
        ProcessRecipe p = PetroleumProcesses.defaults("fraction").get("SMEAR");
        return new ProcessRecipe("chem:lubricant", p.inputs, p.quantities, p.pressures,
                null, 0, p.outputs, p.productMass, 126,
                PetroleumProcesses.joules(p.inputMass(), 5_000L), PetroleumProcesses.joules(p.inputMass(), 640_000L), p.referenceTemperatureC, true);
    }

    public static ProcessRecipe reclaimed() {
        // One SMEAR unit is split half to reclaimed oil and half to bitumen.
        return new ProcessRecipe("chem:reclaimed", new String[] {"SMEAR"}, new int[] {1}, new int[] {0}, null, 0,
                new String[] {"RECLAIMED", "BITUMEN"}, PetroleumProcesses.split(mass("SMEAR", 1), new double[] {.5, .5}), 126, 4_900L, 627_200L, 300, true);
    }

    public static ProcessRecipe oilSand() {
        // Bitumen is the ore's mass minus one sand block, which comes back out as its own output.
        long ore = mass("OIL_SAND_BLOCK", 1), sand = mass("SAND_BLOCK", 1);
        return new ProcessRecipe("chem:oil_sand", new String[0], new int[0], new int[0],
                "OIL_SAND_BLOCK", 1, new String[] {"BITUMEN", "SAND_BLOCK"},
                new long[] {ore - sand, sand}, 40_000, 10_000_000L, 200_000_000L, 150, true);
    }

    public static ProcessRecipe additive() {
        long lead = mass("LEAD_ITEM", 1);
        // Molar masses of Pb, C2H4 and H2 scale the lead mass to the reagent masses.
        long ethylene = ratio(lead, "112.21264", "207.2"), hydrogen = ratio(lead, "4.03176", "207.2");
        // Reagent demand is rounded up to whole fluid units; the excess bought by rounding vents
        // as the matching VENT_ stream, while the additive takes the lead plus exactly the reacted
        // masses.
        int c2h4 = Math.toIntExact(PetroleumProcesses.ceilDiv(ethylene, mass("UNSATURATEDS", 1)));
        int h2 = Math.toIntExact(PetroleumProcesses.ceilDiv(hydrogen, mass("HYDROGEN_GAS", 1)));
        return new ProcessRecipe("chem:trace_additive", new String[] {"UNSATURATEDS", "HYDROGEN_GAS"}, new int[] {c2h4, h2},
                new int[] {1, 1}, "LEAD_ITEM", 1, new String[] {"FUEL_ADDITIVE_ITEM", "VENT_UNSATURATEDS", "VENT_HYDROGEN_GAS"},
                new long[] {lead + ethylene + hydrogen, mass("UNSATURATEDS", c2h4) - ethylene, mass("HYDROGEN_GAS", h2) - hydrogen},
                1_000, 400_000L, 1_000_000L, 300, false);
    }

    /** Mixer physical budget: 8 kW work and 100 kW heat. */
    public static void validateRating(ProcessRecipe p) { validateRating(p, false); }
    /** Chemical Reactor budget: 2 MW of combined work and heat. */
    public static void validateReactorRating(ProcessRecipe p) { validateRating(p, true); }
    /**
     * Reactors get one joint limit of 200 000 work plus heat per unit of duration; mixers cap work
     * at 800 and heat at 10 000 separately, so a mixer recipe of duration 20 may use 16 000 work
     * and 200 000 heat.
     */
    private static void validateRating(ProcessRecipe p, boolean reactor) {
        if (reactor ? Math.addExact(p.workQuanta, p.heatQuanta) > p.duration * 200_000L :
                p.workQuanta > p.duration * 800L || p.heatQuanta > p.duration * 10_000L) {
            throw new IllegalArgumentException(reactor
                    ? "Chemical Reactor bill exceeds 2 MW combined electrical duty; lengthen duration"
                    : "Mixer physical bill exceeds 8 kWe / 100 kWth; lengthen duration");
        }
        for (int i = 0; i < p.inputs.length; i++) {
            PhysicalState s = ProcessRecipe.resolved(p.inputs[i]);
            // Liquid hydrogen feeds are refused before any cap is checked.
            if (s.substance.equals("hydrogen") && s.phase == PhysicalState.Phase.LIQUID) {
                throw new IllegalArgumentException("Ordinary synthesis requires HYDROGEN_GAS");
            }
            // Water, and in reactors also commodity fluids, get the higher liquid feed cap.
            long cap = s.phase == PhysicalState.Phase.GAS ? (reactor ? 24_000L : 6_000L) :
                    (s.basis == PhysicalState.Basis.NOMINAL ? 1_200L :
                            (waterService(p.inputs[i]) || (reactor && commodityService(p.inputs[i])) ? 60L : 12L));
            // A feed passes when quantity × 1 200 stays within duration × cap; a gas into a mixer
            // at duration 20 may be at most 100 units, since 100 × 1 200 = 20 × 6 000.
            if (p.quantities[i] * 1_200L > p.duration * cap) {
                throw new IllegalArgumentException("Reactor/mixer feed exceeds nameplate: "
                        + p.id + " / " + p.inputs[i]);
            }
        }
        // Only LIQUID_LITER outputs are capped: product mass × 1 200 may not exceed unit mass ×
        // duration × rate, so at rate 12 and duration 100 one unit's mass is the most allowed;
        // BigDecimal keeps the products from overflowing.
        for (int i = 0; i < p.outputs.length; i++) {
            if (ProcessRecipe.resolved(p.outputs[i]).basis == PhysicalState.Basis.LIQUID_LITER
                    && BigDecimal.valueOf(p.productMass[i]).multiply(BigDecimal.valueOf(1_200L)).compareTo(
                    BigDecimal.valueOf(ProcessRecipe.resolved(p.outputs[i]).massUnits)
                            .multiply(BigDecimal.valueOf((long) p.duration * ((waterService(p.outputs[i]) || (reactor && commodityService(p.outputs[i]))) ? 60 : 12)))) > 0) {
                throw new IllegalArgumentException("Reactor/mixer liquid output exceeds nameplate: "
                        + p.id + " / " + p.outputs[i]);
            }
        }
    }
    /**
     * These ids get the 60 rate for feeds and liquid outputs in both mixers and reactors.
     */
    private static boolean waterService(String id) {
        return id.equals("SALT_WATER")||id.equals("FRESH_WATER")||id.equals("LIGHT_WATER")||id.equals("BORATED_WATER");
    }
    /**
     * Commodity fluids get the 60 rate only in reactors; membership is a linear equality scan.
     */
    private static boolean commodityService(String id) {
        for (String c : new String[]{"HCL","PEROXIDE","NITRIC_ACID","SULFURIC_ACID","HYDROFLUORIC_ACID","BRINE",
                "MINERAL_BRINE","BITTERN","IODINE_BRINE","SODIUM_HYDROXIDE","SODIUM_CARBONATE","POTASSIUM_CHLORIDE",
                "CALCIUM_CHLORIDE"}) if (id.equals(c)) return true;
        return false;
    }
    /**
     * True when out equals a listed id or extends one with an underscore suffix, so "GAS_COKER"
     * and "GASOLINE_LEADED" match while "SALT_WATER" does not.
     */
    public static boolean requiresBill(String out) {
        for (String s : new String[] {"GAS", "CO", "RAW_NATURAL_GAS", "UNSATURATEDS", "AROMATICS", "XYLENE", "HEAVYOIL", "LIGHTOIL", "NAPHTHA",
                "SMEAR", "HEATINGOIL", "BITUMEN", "COALCREOSOTE", "HOTOIL", "OIL", "COALOIL", "COALGAS", "GASOLINE", "DIESEL", "KEROSENE",
                "PETROIL", "BIOFUEL", "ETHANOL", "WOODOIL", "LPG", "SYNGAS", "REFORMGAS", "GAS_COKER", "PETROLEUM", "METHANOL",
                "LUBRICANT", "RECLAIMED"}) if (out.equals(s) || out.startsWith(s + "_")) return true;
        return false;
    }
}
