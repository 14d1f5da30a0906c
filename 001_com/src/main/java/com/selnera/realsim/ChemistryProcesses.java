/*
 * Builds fixed process bills (ProcessRecipe objects) for chemical, electrolytic, separation and
 * phase-change steps. Lane masses come from two helpers: mass multiplies a fluid's or item's
 * per-unit mass by a count, and ratio scales a mass by a decimal fraction and truncates. Most
 * factories go through bill, which adds the "chem:" prefix, an all-zero pressure per fluid input
 * and a ChemicalFuelProcesses.validateRating call; the others call the ProcessRecipe constructor
 * directly. Many bills end with a remainder lane equal to total input minus the other lanes, so
 * the truncation of ratio is absorbed there and the lanes add back to the input. createDefaults
 * gathers these and other classes' bills into one id-keyed map, built once and handed out as
 * copies by defaults.
 */
package com.selnera.realsim;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Chemistry, electrolysis and phase-change process bills.
 */
public final class ChemistryProcesses {
    private ChemistryProcesses() {}
    /**
     * Every lane mass in this class is computed here. The result is massUnits of the resolved name
     * times the count, so a count of 0 gives 0. multiplyExact throws ArithmeticException rather
     * than wrapping if the product leaves long range. Item names such as SULFUR_ITEM are passed
     * through the same lookup as fluids.
     */
    public static long mass(String fluid, int millibuckets) { return Math.multiplyExact(ProcessRecipe.resolved(fluid).massUnits, millibuckets); }

    /**
     * Converts a cement item count to water units at four items per unit. Only positive multiples
     * of 4 pass: 8 gives 2, while 0, -4 or 6 throw IllegalArgumentException. The check runs before
     * the division, so the result is never rounded.
     */
    public static int concreteWater(int cementItems) {
        if (cementItems <= 0 || cementItems % 4 != 0) {
            throw new IllegalArgumentException("Concrete needs whole common-denominator binder batches");
        }
        return cementItems / 4;
    }

    /**
     * Computes amount × numerator ÷ denominator in BigDecimal from decimal strings, so fractions
     * such as ".30" stay exact until the final step. That step cuts to zero decimals with
     * RoundingMode.DOWN, which truncates toward zero. Example: ratio(100, "1", ".30") is 333.33…
     * and returns 333, and ratio(-10, "1", "3") returns -3. A zero denominator throws
     * ArithmeticException, and longValueExact throws if the result leaves long range.
     */
    static long ratio(long amount, String numerator, String denominator) {
        return BigDecimal.valueOf(amount).multiply(new BigDecimal(numerator))
                .divide(new BigDecimal(denominator), 0, RoundingMode.DOWN).longValueExact();
    }

    /**
     * Shared path for most factories here. It prepends "chem:" to key and passes the remaining
     * arguments to ProcessRecipe in the same order: fluid inputs with their quantities, an
     * optional item with its count, output names with their lane masses, ticks, work, heat,
     * temperature and the final flag. The in and out arrays must line up position by position, and
     * so must products and laneMass.
     */
    private static ProcessRecipe bill(String key, String[] in, int[] out, String item, int chips,
            String[] products, long[] laneMass, int ticks, long work, long heat, int temperature,
            boolean centrifuge) {
        // Sized to in.length so each fluid input has one pressure entry. A bill with no fluid
        // inputs, such as the melting bills, gets an empty array.
        int[] zeroPressure = new int[in.length];
        ProcessRecipe bill = new ProcessRecipe("chem:" + key, in, out, zeroPressure, item, chips,
                products, laneMass, ticks, work, heat, temperature, centrifuge);
        // Validation sees the bill exactly as constructed. Any rebatch or withDuration a caller
        // chains afterwards is applied to the already-checked result.
        ChemicalFuelProcesses.validateRating(bill);
        return bill;
    }

    /**
     * Splits one unit of FRESH_WATER into a HYDROGEN_GAS lane, 2.01588/18.01528 of its mass
     * truncated, and an OXYGEN_GAS lane holding the rest, so the two lanes always sum to the
     * input. work scales the hydrogen mass by 198000000 and divides by 22711000000000 rounding up,
     * so any positive hydrogen mass costs at least 1. The bill is built directly under
     * "chem:water_electrolysis", passes no heat and is marked continuous. It skips validateRating.
     */
    public static ProcessRecipe electrolysis(int watt) {
        long input = mass("FRESH_WATER", 1);
        long fromHydrogen = ratio(input, "2.01588", "18.01528");
        long work = BigDecimal.valueOf(fromHydrogen).multiply(new BigDecimal("198000000"))
                .divide(BigDecimal.valueOf(22711000000000L), 0, RoundingMode.CEILING).longValueExact();
        // The tick count is work × 20 divided by the watt rating through
        // PetroleumProcesses.ceilDiv, so a larger rating gives fewer ticks. toIntExact throws if
        // the count leaves int range. createDefaults builds this bill with 8000.
        int minimum = Math.toIntExact(PetroleumProcesses.ceilDiv(work * 20L, watt));
        return new ProcessRecipe("chem:water_electrolysis", new String[] { "FRESH_WATER" }, new int[] { 1 },
                new int[] { 0 }, null, 0, new String[] { "HYDROGEN_GAS", "OXYGEN_GAS" },
                new long[] { fromHydrogen, input - fromHydrogen }, minimum, work, 0L, 20, false).continuous();
    }

    /**
     * Combines 100 units of NITROGEN_GAS with 300 of HYDROGEN_GAS into one AMMONIA lane that
     * carries their whole combined mass, so nothing leaves in a side stream.
     */
    public static ProcessRecipe ammonia() {
        long total = mass("NITROGEN_GAS", 100) + mass("HYDROGEN_GAS", 300);
        return bill("ammonia", new String[] { "NITROGEN_GAS", "HYDROGEN_GAS" }, new int[] { 100, 300 },
                null, 0, new String[] { "AMMONIA" }, new long[] { total }, 200, 60000L, 15000L, 400, false).rebatch(3);
    }

    /**
     * The PEROXIDE lane divides the hydrogen plus oxygen mass by .30, treating it as a 30 percent
     * solution: gases weighing 60 together give a solution lane of 200. FRESH_WATER takes whatever
     * input is left, so the two lanes add to all three feeds.
     */
    public static ProcessRecipe peroxide() {
        long hydrogen = mass("HYDROGEN_GAS", 100), oxygen = mass("OXYGEN_GAS", 100), water = mass("FRESH_WATER", 1);
        long solution = ratio(hydrogen + oxygen, "1", ".30");
        return bill("peroxide", new String[] { "HYDROGEN_GAS", "OXYGEN_GAS", "FRESH_WATER" },
                new int[] { 100, 100, 1 }, null, 0, new String[] { "PEROXIDE", "FRESH_WATER" },
                new long[] { solution, hydrogen + oxygen + water - solution }, 200, 20000L, 0L, 20, false).rebatch(3);
    }

    /**
     * Same pattern as peroxide with CHLORINE in place of oxygen. The HCL lane is the gas mass
     * divided by .30, and FRESH_WATER keeps the balance of the three feeds.
     */
    public static ProcessRecipe hydrochloric() {
        long hydrogen = mass("HYDROGEN_GAS", 100), chlorine = mass("CHLORINE", 100), water = mass("FRESH_WATER", 1);
        long acid = ratio(hydrogen + chlorine, "1", ".30");
        return bill("hcl_absorption", new String[] { "HYDROGEN_GAS", "CHLORINE", "FRESH_WATER" },
                new int[] { 100, 100, 1 }, null, 0, new String[] { "HCL", "FRESH_WATER" },
                new long[] { acid, hydrogen + chlorine + water - acid }, 200, 20000L, 0L, 20, false).rebatch(3);
    }

    /**
     * The acid mass follows from the ammonia mass alone, scaled by 63.01284/17.03052, and is then
     * divided by .65 as a 65 percent solution. FRESH_WATER gets input minus that solution, where
     * input includes the oxygen. Unlike the lighter absorption bills, this one also passes 10000
     * heat and temperature 850.
     */
    public static ProcessRecipe nitric() {
        long input = mass("AMMONIA", 100) + mass("OXYGEN_GAS", 200) + mass("FRESH_WATER", 1);
        long tenUnits = mass("AMMONIA", 100), acid = ratio(tenUnits, "63.01284", "17.03052");
        long solution = ratio(acid, "1", ".65");
        return bill("nitric_acid", new String[] { "AMMONIA", "OXYGEN_GAS", "FRESH_WATER" },
                new int[] { 100, 200, 1 }, null, 0, new String[] { "NITRIC_ACID", "FRESH_WATER" },
                new long[] { solution, input - solution }, 200, 60000L, 10000L, 850, false).rebatch(4);
    }

    /**
     * The oxygen needed is a mass, but fluid inputs come in whole millibuckets. gas therefore
     * rounds the need up to whole units through ceilDiv, and surplus, the overshoot, returns as an
     * OXYGEN_GAS lane. The sulfur enters as one SULFUR_ITEM rather than as a fluid.
     */
    public static ProcessRecipe sulfuric() {
        long sulfur = mass("SULFUR_ITEM", 1), oxygen = ratio(sulfur, "47.9982", "32.065");
        int gas = Math.toIntExact(PetroleumProcesses.ceilDiv(oxygen, mass("OXYGEN_GAS", 1)));
        // acid scales the sulfur mass by 98.07848/32.065 and solution divides that by .98,
        // treating it as 98 percent acid.
        long acid = ratio(sulfur, "98.07848", "32.065"), solution = ratio(acid, "1", ".98");
        long totalInput = sulfur + mass("OXYGEN_GAS", gas) + mass("FRESH_WATER", 1);
        long surplus = mass("OXYGEN_GAS", gas) - oxygen;
        // The FRESH_WATER lane is everything left after the acid solution and the returned oxygen.
        // The three lanes therefore sum to the sulfur, all the oxygen bought and one unit of
        // water.
        return bill("sulfuric_acid", new String[] { "OXYGEN_GAS", "FRESH_WATER" }, new int[] { gas, 1 },
                "SULFUR_ITEM", 1, new String[] { "SULFURIC_ACID", "FRESH_WATER", "OXYGEN_GAS" },
                new long[] { solution, totalInput - solution - surplus, surplus }, 1200, 120000L, 100000L, 450, false)
                .rebatch(4).withDuration(400);
    }

    /**
     * Ten units of SALT_WATER give nine units' worth of FRESH_WATER mass. MINERAL_BRINE takes the
     * difference, so the two outputs equal the feed mass.
     */
    public static ProcessRecipe waterTreatment() {
        return bill("water_treatment", new String[] { "SALT_WATER" }, new int[] { 10 }, null, 0,
                new String[] { "FRESH_WATER", "MINERAL_BRINE" },
                new long[] { mass("FRESH_WATER", 9), mass("SALT_WATER", 10) - mass("FRESH_WATER", 9) },
                1000, 30000L, 0L, 20, true).rebatch(5);
    }

    /**
     * The BRINE lane passes the full MINERAL_BRINE mass through. bittern (.002/.02046 of it) and
     * iodine brine (.00005/.01 of it) are paid out of the two units of FRESH_WATER, whose lane
     * keeps only what those two take away. Output therefore sums to brine plus water.
     */
    public static ProcessRecipe mineralBrineSeparation() {
        long brine = mass("MINERAL_BRINE", 10), bittern = ratio(brine, ".002", ".02046");
        long iodine = ratio(brine, ".00005", ".01");
        return bill("mineral_brine_separation", new String[] { "MINERAL_BRINE", "FRESH_WATER" }, new int[] { 10, 2 },
                null, 0, new String[] { "BRINE", "BITTERN", "IODINE_BRINE", "FRESH_WATER" },
                new long[] { brine, bittern, iodine, mass("FRESH_WATER", 2) - bittern - iodine }, 2400, 100000L, 0L, 20, true)
                .rebatch(2).withDuration(600);
    }

    /**
     * One factory for three routes chosen by two flags. solidFeed takes POTASSIUM_IODIDE_ITEM
     * whatever iodine says; otherwise iodine picks IODINE_BRINE over BITTERN. The iodine flag
     * alone chooses the halogen product and halogenMolar. createDefaults registers (false, false),
     * (true, false) and (true, true).
     */
    public static ProcessRecipe halogenRecovery(boolean iodine, boolean solidFeed) {
        String feed = solidFeed ? "POTASSIUM_IODIDE_ITEM" : iodine ? "IODINE_BRINE" : "BITTERN";
        // saltLane is the dissolved salt the reaction works on. For the solid item it is the whole
        // item mass; for a liquid feed it is .01 (iodine brine) or .02046 (bittern) of one unit.
        long amount = mass(feed, 1), saltLane = solidFeed ? amount : ratio(amount, iodine ? ".01" : ".02046", "1");
        String feedMolar = solidFeed ? "166.00277" : iodine ? "149.89424" : "119.0023";
        String halogenMolar = iodine ? "126.90447" : "79.904";
        // The salt mass is scaled by halogenMolar/feedMolar for the halogen released and by
        // 35.453/feedMolar for the chlorine consumed. Both results truncate.
        long halogen = ratio(saltLane, halogenMolar, feedMolar);
        long chlorine = ratio(saltLane, "35.453", feedMolar);
        // Chlorine is bought in whole millibuckets rounded up. The part not consumed returns as
        // the final CHLORINE lane, mass("CHLORINE", chloreMillibuckets) minus chlorine.
        int chloreMillibuckets = Math.toIntExact(PetroleumProcesses.ceilDiv(chlorine, mass("CHLORINE", 1)));
        // The salt after the halogen leaves and chlorine joins: the mass of chloride left behind.
        long remainingSalt = saltLane + chlorine - halogen;
        boolean potassium = solidFeed || !iodine;
        // Potassium routes (solid feed, or bittern) report that chloride as a 20 percent solution
        // by dividing it by .20. The iodine-brine route keeps it unscaled under SALT_ITEM.
        long liquid = potassium ? ratio(remainingSalt, "1", ".20") : remainingSalt;
        // The solid route puts its salt in as an item and needs FRESH_WATER as a fluid. Liquid
        // routes put the feed itself first, so the chlorine position differs between routes.
        String[] inputs = solidFeed
                ? new String[] { "CHLORINE", "FRESH_WATER" }
                : new String[] { feed, "CHLORINE" };
        // Mirrors inputs position by position: the solid route has chlorine first and water
        // second, and liquid routes have the feed first and chlorine second.
        int[] quantities = solidFeed ? new int[] { chloreMillibuckets, 1 } : new int[] { 1, chloreMillibuckets };
        String[] outputs = new String[] { iodine ? "IODINE_ITEM" : "BROMINE_REAGENT_ITEM",
                potassium ? "POTASSIUM_CHLORIDE" : "SALT_ITEM", "FRESH_WATER", "CHLORINE" };
        // Locale.ROOT keeps the lower-casing independent of the default locale. The bittern route,
        // for example, becomes "halogen_recovery_bittern", and bill later adds "chem:".
        String key = "halogen_recovery_" + feed.toLowerCase(Locale.ROOT);
        // The FRESH_WATER lane is feed + any fresh water + chlorine used − halogen − chloride
        // liquid, so the four lanes add to every input.
        return bill(key, inputs, quantities, solidFeed ? feed : null, solidFeed ? 1 : 0,
                outputs, new long[] { halogen, liquid, amount + (solidFeed ? mass("FRESH_WATER", 1) : 0L) + chlorine
                - halogen - liquid, mass("CHLORINE", chloreMillibuckets) - chlorine }, 200, 20000L, 0L, 20, false)
                .rebatch(solidFeed ? 1 : 2);
    }
    /**
     * A straight mass pass-through: ten units of FRESH_WATER become one LIGHT_WATER lane of the
     * same mass.
     */
    public static ProcessRecipe demineralization() {
        return bill("demineralization", new String[] { "FRESH_WATER" }, new int[] { 10 }, null, 0,
                new String[] { "LIGHT_WATER" }, new long[] { mass("FRESH_WATER", 10) }, 1000, 30000L, 0L, 20, true).rebatch(5);
    }

    /**
     * Thirty-one units of FRESH_WATER and one SALT_ITEM all go into the BRINE lane. Unlike most
     * bills here, the result is returned without rebatch.
     */
    public static ProcessRecipe brine() {
        long input = mass("FRESH_WATER", 31) + mass("SALT_ITEM", 1);
        return bill("brine", new String[] { "FRESH_WATER" }, new int[] { 31 }, "SALT_ITEM", 1,
                new String[] { "BRINE" }, new long[] { input }, 3200, 160000L, 0L, 20, true);
    }

    /**
     * Salt is .03125 (1/32) of one unit of BRINE, truncated, and the rest leaves as STEAM.
     */
    public static ProcessRecipe evaporation() {
        long brine = mass("BRINE", 1), salt = ratio(brine, ".03125", "1"), steam = brine - salt;
        // heat multiplies the steam mass by SteamLedger's ORDINARY enthalpyJPerKg and divides by
        // 22711000000000 rounding up, so it never falls below the exact quotient.
        long heat = BigDecimal.valueOf(steam).multiply(BigDecimal.valueOf(SteamLedger.State.ORDINARY.enthalpyJPerKg))
                .divide(BigDecimal.valueOf(22711000000000L), 0, RoundingMode.CEILING).longValueExact();
        return bill("brine_evaporation", new String[] { "BRINE" }, new int[] { 1 }, null, 0,
                new String[] { "SALT_ITEM", "STEAM" }, new long[] { salt, steam }, 600, 30000L, heat, 120, true);
    }

    /**
     * One BORON_ITEM needs oxygen and water by the ratios 47.9982/21.622 and 54.04584/21.622. The
     * oxygen is bought in rounded-up millibuckets, while water is fixed at three units. Both
     * leftovers return as lanes, and BORIC_ACID_ITEM carries the boron plus the oxygen and water
     * actually used.
     */
    public static ProcessRecipe boricAcid() {
        long boron = mass("BORON_ITEM", 1);
        long oxygen = ratio(boron, "47.9982", "21.622");
        long water = ratio(boron, "54.04584", "21.622");
        int gas = Math.toIntExact(PetroleumProcesses.ceilDiv(oxygen, mass("OXYGEN_GAS", 1)));
        return bill("boric_acid", new String[] { "OXYGEN_GAS", "FRESH_WATER" }, new int[] { gas, 3 },
                "BORON_ITEM", 1, new String[] { "BORIC_ACID_ITEM", "OXYGEN_GAS", "FRESH_WATER" },
                new long[] { boron + oxygen + water, mass("OXYGEN_GAS", gas) - oxygen, mass("FRESH_WATER", 3) - water },
                12000, 100000L, 200000L, 900, false).withDuration(600);
    }

    /**
     * Ninety-nine units of LIGHT_WATER and one BORIC_ACID_ITEM go whole into BORATED_WATER.
     */
    public static ProcessRecipe borated() {
        long input = mass("LIGHT_WATER", 99) + mass("BORIC_ACID_ITEM", 1);
        return bill("borated_water", new String[] { "LIGHT_WATER" }, new int[] { 99 },
                "BORIC_ACID_ITEM", 1, new String[] { "BORATED_WATER" }, new long[] { input }, 2400, 500000L, 0L, 20, true);
    }

    /**
     * Both variants use the key "polyethylene" and pass through the mass of 1000 UNSATURATEDS
     * units. The flag only picks the output name and the duration, 1200 against 600.
     * createDefaults stores the false variant under 43 and 44 and the true one under 1130.
     */
    public static ProcessRecipe polymer(boolean polyethylene) {
        long input = mass("UNSATURATEDS", 1000);
        return bill("polyethylene", new String[] { "UNSATURATEDS" }, new int[] { 1000 },
                null, 0, new String[] { polyethylene ? "POLYTHYLENE" : "POLYMER_ITEM" }, new long[] { input },
                2000, 200000L, 100000L, 200, false).rebatch(8).withDuration(polyethylene ? 1200 : 600);
    }

    /**
     * One hundred units each of CO and CHLORINE are joined into a single PHOSGENE lane of their
     * combined mass.
     */
    public static ProcessRecipe phosgene() {
        long input = mass("CO", 100) + mass("CHLORINE", 100);
        return bill("phosgene", new String[] { "CO", "CHLORINE" }, new int[] { 100, 100 },
                null, 0, new String[] { "PHOSGENE" }, new long[] { input }, 200, 20000L, 0L, 150, false).rebatch(5);
    }

    /**
     * The CARBONDIOXIDE lane is the mass of 100 units of that gas. FRESH_WATER takes the rest of
     * the gas plus oxygen mass, so output equals input.
     */
    public static ProcessRecipe combustion() {
        long total = mass("GAS", 100) + mass("OXYGEN_GAS", 200), carbon = mass("CARBONDIOXIDE", 100);
        return bill("methane_oxidation", new String[] { "GAS", "OXYGEN_GAS" }, new int[] { 100, 200 },
                null, 0, new String[] { "CARBONDIOXIDE", "FRESH_WATER" }, new long[] { carbon, total - carbon },
                800, 20000L, 0L, 20, false).rebatch(2);
    }

    /**
     * saltFeed chooses solid salt plus one unit of water, or one unit of BRINE whose salt is 1/32
     * of its mass. Chlorine, hydrogen and lye follow from that salt by fixed ratios over 58.44277,
     * and water is the input minus all three. The solid route costs 14000 ticks, 5500000 work,
     * rebatch 8 and duration 800, against 500, 200000, 2 and 500 for brine. Only chloralkali(true)
     * is registered in createDefaults.
     */
    public static ProcessRecipe chloralkali(boolean saltFeed) {
        long salt = saltFeed ? mass("SALT_ITEM", 1) : ratio(mass("BRINE", 1), ".03125", "1");
        long input = saltFeed ? salt + mass("FRESH_WATER", 1) : mass("BRINE", 1);
        long chlorine = ratio(salt, "35.453", "58.44277"), hydrogen = ratio(salt, "1.00794", "58.44277");
        long lye = ratio(salt, "39.99711", "58.44277");
        int ticks = saltFeed ? 14000 : 500;
        return bill("chloralkali", new String[] { saltFeed ? "FRESH_WATER" : "BRINE" }, new int[] { 1 },
                saltFeed ? "SALT_ITEM" : null, saltFeed ? 1 : 0,
                new String[] { "CHLORINE", "HYDROGEN_GAS", "FRESH_WATER", "LYE_ITEM" },
                new long[] { chlorine, hydrogen, input - chlorine - hydrogen - lye, lye }, ticks,
                saltFeed ? 5500000L : 200000L, 0L, 20, false).rebatch(saltFeed ? 8 : 2)
                .withDuration(saltFeed ? 800 : 500);
    }

    /**
     * The ammonia mass fixes both the peroxide needed (34.01468/34.06104 of it, then divided by
     * .30 as solution) and the hydrazine made. FRESH_WATER is ammonia plus solution minus
     * hydrazine, and what is left of the one PEROXIDE unit returns as PEROXIDE.
     */
    public static ProcessRecipe hydrazine() {
        long ammonia = mass("AMMONIA", 200), peroxide = ratio(ammonia, "34.01468", "34.06104");
        long solution = ratio(peroxide, "1", ".30");
        long hydrazine = ratio(ammonia, "32.04516", "34.06104");
        return bill("hydrazine", new String[] { "AMMONIA", "PEROXIDE" }, new int[] { 200, 1 }, null, 0,
                new String[] { "HYDRAZINE", "FRESH_WATER", "PEROXIDE" },
                new long[] { hydrazine, ammonia + solution - hydrazine, mass("PEROXIDE", 1) - solution },
                400, 80000L, 400000L, 120, false);
    }

    /**
     * The nitric acid needed is scaled from the ammonia mass and divided by .65 as solution. The
     * solid product takes the ammonia plus the pure acid, the solution's water returns as
     * FRESH_WATER, and the unused part of one NITRIC_ACID unit returns as NITRIC_ACID.
     */
    public static ProcessRecipe ammoniumNitrate() {
        long ammonia = mass("AMMONIA", 100), acid = ratio(ammonia, "63.01284", "17.03052");
        long solution = ratio(acid, "1", ".65");
        return bill("ammonium_nitrate", new String[] { "AMMONIA", "NITRIC_ACID" }, new int[] { 100, 1 },
                null, 0, new String[] { "AMMONIUM_NITRATE_ITEM", "FRESH_WATER", "NITRIC_ACID" },
                new long[] { ammonia + acid, solution - acid, mass("NITRIC_ACID", 1) - solution }, 400, 80000L, 400000L, 120, false).rebatch(4);
    }

    /**
     * The feed counts as 48 percent acid, and its other 52 percent returns as FRESH_WATER. The
     * acid splits into hydrogen, 1.00794/20.0063432 of it, and fluorine, the remainder.
     */
    public static ProcessRecipe fluorideElectrolysis() {
        long feed = mass("HYDROFLUORIC_ACID", 1), acid = ratio(feed, ".48", "1");
        long hydrogen = ratio(acid, "1.00794", "20.0063432");
        return bill("fluoride_electrolysis", new String[] { "HYDROFLUORIC_ACID" }, new int[] { 1 },
                null, 0, new String[] { "FLUORINE", "HYDROGEN_GAS", "FRESH_WATER" },
                new long[] { acid - hydrogen, hydrogen, feed - acid }, 14000, 5000000L, 0L, 20, false);
    }

    /**
     * The sulfate route packs one POTASSIUM_SULFATE_ITEM into FERTILIZER_ITEM of equal mass, with
     * no fluid inputs and rebatch 16. createDefaults registers false as 1051 and true as 1052.
     */
    public static ProcessRecipe fertilizer(boolean sulfate) {
        if (sulfate) {
            return bill("sulfate_fertilizer_packaging", new String[0], new int[0], "POTASSIUM_SULFATE_ITEM", 1,
                    new String[] { "FERTILIZER_ITEM" }, new long[] { mass("POTASSIUM_SULFATE_ITEM", 1) },
                    200, 20000L, 0L, 20, true).rebatch(16);
        }
        // Five units of POTASSIUM_CHLORIDE solution count as 20 percent salt. That salt becomes
        // fertilizer mass and the rest leaves as FRESH_WATER.
        long liquor = mass("POTASSIUM_CHLORIDE", 5), salt = ratio(liquor, ".20", "1");
        return bill("potash_fertilizer_recovery", new String[] { "POTASSIUM_CHLORIDE" }, new int[] { 5 },
                null, 0, new String[] { "FERTILIZER_ITEM", "FRESH_WATER" }, new long[] { salt, liquor - salt },
                3000, 75000L, 1200000L, 120, true).rebatch(12).withDuration(1200);
    }

    /**
     * The flag picks the nitrate item and its divisor, 80.04336 or 84.99467. required is the
     * potassium chloride needed and kno3 the product, both scaled from one item's mass. The
     * chloride is drawn from five units of a 20 percent solution, so brineUsed is required divided
     * by .20.
     */
    public static ProcessRecipe potassiumNitrate(boolean ammonium) {
        String nitrate = ammonium ? "AMMONIUM_NITRATE_ITEM" : "SODIUM_NITRATE_ITEM";
        long quantity = mass(nitrate, 1);
        long required = ratio(quantity, "74.5513", ammonium ? "80.04336" : "84.99467");
        long kno3 = ratio(quantity, "101.1032", ammonium ? "80.04336" : "84.99467");
        long brineUsed = ratio(required, "1", ".20");
        long saturated = mass("POTASSIUM_CHLORIDE", 5);
        String[] products = new String[] { "POTASSIUM_NITRATE_ITEM", ammonium ? "AMMONIUM_CHLORIDE_ITEM" : "SALT_ITEM",
                "POTASSIUM_CHLORIDE", "FRESH_WATER" };
        // Lanes, in order: the product; the by-product, nitrate + chloride − product; the unused
        // solution; and the water freed from the solution actually used. rebatch receives two
        // arguments here, 2 and 4000.
        return bill("potassium_nitrate_" + (ammonium ? "ammonium" : "sodium"), new String[]
                { "POTASSIUM_CHLORIDE" }, new int[] { 5 }, nitrate, 1, products,
                new long[] { kno3, quantity + required - kno3, saturated - brineUsed, brineUsed - required },
                3000, 100000L, 10000000L, 120, false).rebatch(2, 4000).withDuration(600);
    }
    /**
     * One FLUORITE_ITEM fixes the acid needed, the HF made and the gypsum made, all by ratios over
     * 78.0748064. The acid is counted as 98 percent solution and the HF as 48 percent.
     */
    public static ProcessRecipe hydrofluoric() {
        long fluorite = mass("FLUORITE_ITEM", 1), acid = ratio(fluorite, "98.07848", "78.0748064");
        long acidLiquid = ratio(acid, "1", ".98"), hf = ratio(fluorite, "40.0126864", "78.0748064");
        long hfLiquid = ratio(hf, "1", ".48"), gypsum = ratio(fluorite, "172.17116", "78.0748064");
        // The unreacted share of one SULFURIC_ACID unit returns as its own lane. FRESH_WATER then
        // closes the balance, so the four lanes equal fluorite + acid + water.
        long acidExcess = mass("SULFURIC_ACID", 1) - acidLiquid;
        long totalInput = fluorite + mass("SULFURIC_ACID", 1) + mass("FRESH_WATER", 1);
        return bill("hydrofluoric_acid", new String[] { "SULFURIC_ACID", "FRESH_WATER" }, new int[] { 1, 1 },
                "FLUORITE_ITEM", 1, new String[] { "HYDROFLUORIC_ACID", "SULFURIC_ACID", "FRESH_WATER", "GYPSUM_ITEM" },
                new long[] { hfLiquid, acidExcess, totalInput - hfLiquid - acidExcess - gypsum, gypsum },
                1000, 50000L, 100000L, 80, false).rebatch(8);
    }

    /**
     * The ammonia released is 17.03052/53.49146 of the feed, and the rest is counted as hydrogen
     * chloride, reported as a 30 percent HCL solution. The water lane is feed plus two water units
     * minus both products.
     */
    public static ProcessRecipe ammoniumChlorideDecomposition() {
        long feed = mass("AMMONIUM_CHLORIDE_ITEM", 1), ammonia = ratio(feed, "17.03052", "53.49146");
        long hydrochloricAcid = feed - ammonia, solution = ratio(hydrochloricAcid, "1", ".30");
        return bill("ammonium_chloride_decomposition", new String[] { "FRESH_WATER" }, new int[] { 2 },
                "AMMONIUM_CHLORIDE_ITEM", 1, new String[] { "AMMONIA", "HCL", "FRESH_WATER" },
                new long[] { ammonia, solution, feed + mass("FRESH_WATER", 2) - ammonia - solution },
                800, 80000L, 2500000L, 400, false);
    }

    /**
     * Three truncating steps from ten units of LIGHT_WATER: take .000156 of the mass, scale by
     * 20.027603556/18.01528, then keep 80 percent. Each step floors its own result, so the losses
     * compound. DEPLETED_WATER takes the rest. The bill is built directly under an "isotope:" id
     * and marked electricallyDriven, without bill or validateRating.
     */
    public static ProcessRecipe heavyWater() {
        long brine = mass("LIGHT_WATER", 10);
        long fraction = ratio(brine, ".000156", "1");
        fraction = ratio(fraction, "20.027603556", "18.01528");
        fraction = ratio(fraction, ".8", "1");
        return new ProcessRecipe("isotope:heavy_water", new String[] { "LIGHT_WATER" }, new int[] { 10 },
                new int[] { 0 }, null, 0, new String[] { "HEAVYWATER", "DEPLETED_WATER" },
                new long[] { fraction, brine - fraction }, 1200, 120000L, 3000000L, 120, false).electricallyDriven();
    }
    /**
     * Takes the id, feeds, pressures, outputs and lane masses from heavyWater's bill and changes
     * only timing and energy: 100 ticks, 600000 work and 2000000 heat. The tower and the standard
     * bill therefore carry the same id.
     */
    public static ProcessRecipe heavyWaterTower() {
        ProcessRecipe base = heavyWater();
        return new ProcessRecipe(base.id, base.inputs, base.quantities, base.pressures, null, 0,
                base.outputs, base.productMass, 100, 600000L, 2000000L, 120, false).electricallyDriven();
    }

    /**
     * One HEAVYWATER unit splits into deuterium, 4.028203556/20.027603556 of its mass, and
     * OXYGEN_GAS holding the remainder. The bill is built directly with no validateRating.
     */
    public static ProcessRecipe heavyElectrolysis() {
        long heavyWater = mass("HEAVYWATER", 1), deuterium = ratio(heavyWater, "4.028203556", "20.027603556");
        return new ProcessRecipe("electrolysis:heavy_water", new String[] { "HEAVYWATER" }, new int[] { 1 },
                new int[] { 0 }, null, 0, new String[] { "DEUTERIUM", "OXYGEN_GAS" },
                new long[] { deuterium, heavyWater - deuterium }, 24000, 24000000L, 0L, 20, false);
    }

    /**
     * An item-only melt: one LYE_ITEM becomes SODIUM_HYDROXIDE of equal mass, with 1200000 heat at
     * temperature 450.
     */
    public static ProcessRecipe meltLye() {
        return bill("caustic_soda_melting", new String[0], new int[0], "LYE_ITEM", 1,
                new String[] { "SODIUM_HYDROXIDE" }, new long[] { mass("LYE_ITEM", 1) }, 300, 20000L, 1200000L, 450, true);
    }

    /**
     * Twenty units of FRESH_WATER and one PROPPANT_ITEM are combined whole into FRACKSOL.
     */
    public static ProcessRecipe frackingSlurry() {
        return bill("fracking_slurry", new String[] { "FRESH_WATER" }, new int[] { 20 }, "PROPPANT_ITEM", 1,
                new String[] { "FRACKSOL" }, new long[] { mass("FRESH_WATER", 20) + mass("PROPPANT_ITEM", 1) }, 2400, 120000L, 0L, 20, true);
    }

    /**
     * A metering step that converts one FUEL_ADDITIVE_ITEM into a dose item of the same mass.
     */
    public static ProcessRecipe additiveDoses() {
        return bill("fuel_additive_metering", new String[0], new int[0], "FUEL_ADDITIVE_ITEM", 1,
                new String[] { "FUEL_ADDITIVE_DOSE_ITEM" }, new long[] { mass("FUEL_ADDITIVE_ITEM", 1) }, 100, 5000L, 0L, 20, true);
    }

    /**
     * Only a quarter of one FRESH_WATER unit reacts. Integer division drops any remainder of up to
     * 3, which stays in the water lane. Hydrogen takes 2.01588/36.03056 of the reacting part and
     * the rest is peroxide, reported as a 30 percent solution.
     */
    public static ProcessRecipe radiolysis() {
        long water = mass("FRESH_WATER", 1), partiallyRadiolysed = water / 4, hydrogen = ratio(partiallyRadiolysed, "2.01588", "36.03056");
        long peroxide = partiallyRadiolysed - hydrogen, solution = ratio(peroxide, "1", ".30");
        return new ProcessRecipe("radiolysis:peroxide", new String[] { "FRESH_WATER" }, new int[] { 1 },
                new int[] { 0 }, null, 0, new String[] { "PEROXIDE", "HYDROGEN_GAS", "FRESH_WATER" },
                new long[] { solution, hydrogen, water - solution - hydrogen }, 40000, 20000000L, 0L, 20, false);
    }

    /**
     * A fixed 77/21/1/1 split of 100 AIR units. Each lane is that output's own mass for its count,
     * not a share of AIR's mass. The bill is built directly with an "separation:" id.
     */
    public static ProcessRecipe airSeparation() {
        return new ProcessRecipe("separation:air", new String[] { "AIR" }, new int[] { 100 }, new int[] { 0 },
                null, 0, new String[] { "NITROGEN_GAS", "OXYGEN_GAS", "ARGON", "NOBLE_GAS_MIX" },
                new long[] { mass("NITROGEN_GAS", 77), mass("OXYGEN_GAS", 21), mass("ARGON", 1), mass("NOBLE_GAS_MIX", 1) },
                100, 50000L, 0L, 20, true);
    }

    /**
     * Two solid inputs and no fluids, so the item-array constructor is used instead of bill.
     * carbon and sulfide are scaled from the sulfate mass over 142.04214, and CARBONDIOXIDE
     * carries sulfate + carbon − sulfide. Unused char from the one CHAR_ITEM returns.
     */
    public static ProcessRecipe sulfateReduction() {
        long salt = mass("SODIUM_SULFATE_ITEM", 1);
        long carbon = ratio(salt, "24.0214", "142.04214");
        long sulfide = ratio(salt, "78.04454", "142.04214");
        long carbonDioxide = salt + carbon - sulfide;
        ProcessRecipe result = new ProcessRecipe("chem:sodium_sulfate_reduction", new String[0], new int[0],
                new int[0], new String[] { "SODIUM_SULFATE_ITEM", "CHAR_ITEM" }, new int[] { 1, 1 },
                new String[] { "SODIUM_SULFIDE_ITEM", "CARBONDIOXIDE", "CHAR_ITEM" },
                new long[] { sulfide, carbonDioxide, mass("CHAR_ITEM", 1) - carbon },
                2000, 100000L, 5000000L, 850, false);
        // Matches bill's order: validateRating runs before rebatch and withDuration.
        ChemicalFuelProcesses.validateRating(result);
        return result.rebatch(2).withDuration(600);
    }

    /**
     * The acid needed is 72.92188/78.04454 of the sulfide mass and is drawn from three HCL units
     * as a 30 percent solution. The solution's water joins FRESH_WATER, and unused HCL returns.
     * H2S is sulfide + acid − salt.
     */
    public static ProcessRecipe sulfideAcidification() {
        long sulfide = mass("SODIUM_SULFIDE_ITEM", 1);
        long acid = ratio(sulfide, "72.92188", "78.04454");
        long solution = ratio(acid, "1", ".30");
        long salt = ratio(sulfide, "116.88554", "78.04454");
        long hydrogenSulfide = sulfide + acid - salt;
        return bill("sulfide_acidification", new String[] { "HCL" }, new int[] { 3 }, "SODIUM_SULFIDE_ITEM", 1,
                new String[] { "HYDROGEN_SULFIDE", "SALT_ITEM", "FRESH_WATER", "HCL" },
                new long[] { hydrogenSulfide, salt, solution - acid, mass("HCL", 3) - solution },
                800, 20000L, 0L, 20, false).rebatch(3).withDuration(300);
    }

    /**
     * One GADOLINIUM_ITEM melts into GADOLINIUM of equal mass. No heat is passed, but the work is
     * 800000.
     */
    public static ProcessRecipe gadoliniumMelting() {
        return bill("gadolinium_melting", new String[0], new int[0], "GADOLINIUM_ITEM", 1,
                new String[] { "GADOLINIUM" }, new long[] { mass("GADOLINIUM_ITEM", 1) }, 2000, 800000L, 0L, 20, true);
    }

    /**
     * SOLVENT is listed both as an input and as an output with the same mass, so it passes through
     * unconsumed while GADOLINIUM mass moves into the refined item.
     */
    public static ProcessRecipe gadoliniumRefining() {
        return bill("gadolinium_refining", new String[] { "GADOLINIUM", "SOLVENT" }, new int[] { 1, 1 }, null, 0,
                new String[] { "REFINED_GADOLINIUM_ITEM", "SOLVENT" },
                new long[] { mass("GADOLINIUM", 1), mass("SOLVENT", 1) }, 2000, 100000L, 0L, 20, true);
    }

    /**
     * The metal lane is the nugget's own mass, and the residue's excess over it is treated as
     * oxygen to remove. The hydrogen needed is 2.01588/15.9994 of that excess. STEAM carries the
     * removed oxygen plus that hydrogen, and the rest of 100 HYDROGEN_GAS units returns.
     */
    public static ProcessRecipe rutheniumReduction() {
        long feed = mass("RUTHENIUM_RESIDUE_ITEM", 1), metal = mass("RUTHENIUM_NUGGET_ITEM", 1);
        long water = feed - metal;
        long hydrogen = ratio(water, "2.01588", "15.9994");
        return bill("ruthenium_reduction", new String[] { "HYDROGEN_GAS" }, new int[] { 100 },
                "RUTHENIUM_RESIDUE_ITEM", 1, new String[] { "RUTHENIUM_NUGGET_ITEM", "STEAM", "HYDROGEN_GAS" },
                new long[] { metal, feed - metal + hydrogen, mass("HYDROGEN_GAS", 100) - hydrogen },
                1000, 50000L, 800000L, 500, false);
    }

    /**
     * Sulfur takes 2.01588/32.065 of its mass in hydrogen. HYDROGEN_SULFIDE holds both, and the
     * unused part of 800 HYDROGEN_GAS units returns.
     */
    public static ProcessRecipe sulfideSynthesis() {
        long sulfur = mass("SULFUR_ITEM", 1), hydrogen = ratio(sulfur, "2.01588", "32.065");
        return bill("hydrogen_sulfide", new String[] { "HYDROGEN_GAS" }, new int[] { 800 },
                "SULFUR_ITEM", 1, new String[] { "HYDROGEN_SULFIDE", "HYDROGEN_GAS" },
                new long[] { sulfur + hydrogen, mass("HYDROGEN_GAS", 800) - hydrogen }, 1200, 60000L, 500000L, 200, false)
                .rebatch(4).withDuration(400);
    }

    /**
     * One SALT_ITEM becomes MOLTEN_SALT of equal mass at temperature 850 with 1100000 heat.
     */
    public static ProcessRecipe saltMelting() {
        return bill("salt_melting", new String[0], new int[0], "SALT_ITEM", 1,
                new String[] { "MOLTEN_SALT" }, new long[] { mass("SALT_ITEM", 1) }, 400, 20000L, 1100000L, 850, true);
    }

    /**
     * 144 units of MOLTEN_SALT split into sodium, 22.98977/58.44277 of their mass, and chlorine,
     * the rest. The bill is built directly with an "electrolysis:" id.
     */
    public static ProcessRecipe moltenSaltElectrolysis() {
        long molten = mass("MOLTEN_SALT", 144);
        long sodium = ratio(molten, "22.98977", "58.44277");
        return new ProcessRecipe("electrolysis:molten_salt", new String[] { "MOLTEN_SALT" }, new int[] { 144 },
                new int[] { 0 }, null, 0, new String[] { "SODIUM", "CHLORINE" },
                new long[] { sodium, molten - sodium }, 6000, 6000000L, 0L, 20, false);
    }

    /**
     * The sodium mass sets the water used and the hydrogen freed, by ratios over 22.98977.
     * SODIUM_HYDROXIDE is sodium + water − hydrogen, and the unused water returns.
     */
    public static ProcessRecipe sodiumHydroxide() {
        long sodium = mass("SODIUM", 100), water = ratio(sodium, "18.01528", "22.98977");
        long hydrogen = ratio(sodium, "1.00794", "22.98977");
        return bill("sodium_hydroxide", new String[] { "SODIUM", "FRESH_WATER" }, new int[] { 100, 1 }, null, 0,
                new String[] { "SODIUM_HYDROXIDE", "HYDROGEN_GAS", "FRESH_WATER" },
                new long[] { sodium + water - hydrogen, hydrogen, mass("FRESH_WATER", 1) - water },
                1000, 50000L, 0L, 20, false).rebatch(3).withDuration(400);
    }

    /**
     * The feed is 20 percent salt. Chlorine, hydrogen and lye are scaled from that salt over
     * 74.5513, and the water lane is feed minus all three.
     */
    public static ProcessRecipe potassiumChlorideElectrolysis() {
        long feed = mass("POTASSIUM_CHLORIDE", 1), salt = ratio(feed, ".2", "1");
        long chlorine = ratio(salt, "35.453", "74.5513"), hydrogen = ratio(salt, "1.00794", "74.5513");
        long lye = ratio(salt, "56.10564", "74.5513");
        return new ProcessRecipe("electrolysis:potassium_chloride", new String[] { "POTASSIUM_CHLORIDE" },
                new int[] { 1 }, new int[] { 0 }, null, 0,
                new String[] { "CHLORINE", "HYDROGEN_GAS", "FRESH_WATER", "POTASH_LYE_ITEM" },
                new long[] { chlorine, hydrogen, feed - chlorine - hydrogen - lye, lye },
                1000, 1000000L, 0L, 20, false);
    }

    /**
     * The salt is 20 percent of one POTASSIUM_CHLORIDE unit and sets both the potassium released
     * and the sodium consumed. The remaining 80 percent of that unit leaves as STEAM, and unused
     * sodium from 100 units returns.
     */
    public static ProcessRecipe potassiumReduction() {
        long salt = ratio(mass("POTASSIUM_CHLORIDE", 1), ".2", "1");
        long potassium = ratio(salt, "39.0983", "74.5513"), sodiumUsed = ratio(salt, "22.98977", "74.5513");
        return bill("potassium_reduction", new String[] { "POTASSIUM_CHLORIDE", "SODIUM" }, new int[] { 1, 100 },
                null, 0, new String[] { "POTASSIUM", "MOLTEN_SALT", "SODIUM", "STEAM" },
                new long[] { potassium, salt + sodiumUsed - potassium, mass("SODIUM", 100) - sodiumUsed,
                        mass("POTASSIUM_CHLORIDE", 1) - salt }, 2000, 100000L, 4000000L, 850, false).withDuration(800);
    }

    /**
     * One POTASH_LYE_ITEM becomes POTASSIUM_HYDROXIDE of equal mass at 450 degrees with 1100000
     * heat.
     */
    public static ProcessRecipe potashLyeMelting() {
        return bill("potash_lye_melting", new String[0], new int[0], "POTASH_LYE_ITEM", 1,
                new String[] { "POTASSIUM_HYDROXIDE" }, new long[] { mass("POTASH_LYE_ITEM", 1) }, 300, 20000L, 1100000L, 450, true);
    }

    /**
     * One POTASH_ITEM is split into shares of 45 and 35 percent, with the remaining 20 percent
     * made up by subtraction. Each share is converted to its chloride by its own molar ratio.
     * Carbon dioxide and acid demand are summed across the three shares.
     */
    public static ProcessRecipe potashChlorides() {
        long potash = mass("POTASH_ITEM", 1);
        long k = ratio(potash, ".45", "1"), na = ratio(potash, ".35", "1"), rb = potash - k - na;
        long kcl = ratio(k, "149.1026", "138.2055");
        long nacl = ratio(na, "116.88554", "105.98844");
        long rbcl = ratio(rb, "241.8416", "230.9445");
        long carbon = ratio(k, "44.0095", "138.2055") + ratio(na, "44.0095", "105.98844") + ratio(rb, "44.0095", "230.9445");
        long acid = ratio(k, "72.92188", "138.2055") + ratio(na, "72.92188", "105.98844") + ratio(rb, "72.92188", "230.9445");
        // Acid demand is converted to 30 percent solution and subtracted from three HCL units.
        // What stays unreacted returns as HCL.
        long acidExcess = mass("HCL", 3) - ratio(acid, "1", ".30");
        long saturatedK = ratio(kcl, "1", ".2");
        long inputMass = potash + mass("HCL", 3) + mass("FRESH_WATER", 1);
        // Only the potassium chloride is scaled to a 20 percent solution; the sodium and rubidium
        // chlorides stay solid masses. FRESH_WATER closes the balance against potash + acid +
        // water.
        return bill("potash_chlorides", new String[] { "HCL", "FRESH_WATER" }, new int[] { 3, 1 }, "POTASH_ITEM", 1,
                new String[] { "POTASSIUM_CHLORIDE", "SALT_ITEM", "RUBIDIUM_SALT_ITEM", "CARBONDIOXIDE", "HCL", "FRESH_WATER" },
                new long[] { saturatedK, nacl, rbcl, carbon, acidExcess, inputMass - saturatedK - nacl - rbcl - carbon - acidExcess },
                1200, 60000L, 0L, 20, false).rebatch(4).withDuration(400);
    }

    /**
     * The chloromethane made and the hydrogen chloride released both follow from the GAS mass over
     * 16.04246, the acid as a 30 percent HCL solution. Everything else in the three feeds leaves
     * as FRESH_WATER.
     */
    public static ProcessRecipe chloromethane() {
        long gas = mass("GAS", 100), product = ratio(gas, "50.48752", "16.04246");
        long acid = ratio(gas, "36.46094", "16.04246"), acidSolution = ratio(acid, "1", ".30");
        long totalInput = gas + mass("CHLORINE", 100) + mass("FRESH_WATER", 1);
        return bill("chloromethane", new String[] { "GAS", "CHLORINE", "FRESH_WATER" }, new int[] { 100, 100, 1 }, null, 0,
                new String[] { "CHLOROMETHANE", "HCL", "FRESH_WATER" },
                new long[] { product, acidSolution, totalInput - product - acidSolution }, 400, 40000L, 100000L, 300, false)
                .rebatch(2);
    }

    /**
     * The quicklime sets the acid used and the calcium chloride made, reported as a 40 percent
     * solution. excess is what remains of four HCL units after the 30 percent acid solution is
     * drawn, and water closes the balance.
     */
    public static ProcessRecipe calciumChloride() {
        long oxide = mass("QUICKLIME_ITEM", 1), oxideHcl = ratio(oxide, "72.92188", "56.0774");
        long salt = ratio(oxide, "110.984", "56.0774"), solution = ratio(salt, "1", ".40");
        long acid = mass("HCL", 4), excess = acid - ratio(oxideHcl, "1", ".30");
        return bill("calcium_chloride", new String[] { "HCL" }, new int[] { 4 }, "QUICKLIME_ITEM", 1,
                new String[] { "CALCIUM_CHLORIDE", "HCL", "FRESH_WATER" },
                new long[] { solution, excess, oxide + acid - solution - excess }, 800, 40000L, 0L, 20, false)
                .rebatch(2).withDuration(300);
    }

    /**
     * Follows calciumChloride's pattern with three HCL units, but the salt lane is a solid item
     * mass that is not divided into solution.
     */
    public static ProcessRecipe strontiumChloride() {
        long oxide = mass("STRONTIUM_OXIDE_ITEM", 1), oxideHcl = ratio(oxide, "72.92188", "103.6194");
        long salt = ratio(oxide, "158.526", "103.6194"), acid = mass("HCL", 3);
        long excess = acid - ratio(oxideHcl, "1", ".30");
        return bill("strontium_chloride", new String[] { "HCL" }, new int[] { 3 }, "STRONTIUM_OXIDE_ITEM", 1,
                new String[] { "STRONTIUM_CHLORIDE_ITEM", "HCL", "FRESH_WATER" }, new long[] { salt, excess, oxide + acid - salt - excess },
                600, 30000L, 0L, 20, false);
    }

    /**
     * Carbon dioxide used, carbonate made and H2S released are all scaled from the sulfide over
     * 169.392. The surplus of 150 CARBONDIOXIDE units returns, and FRESH_WATER closes the balance.
     */
    public static ProcessRecipe bariumCarbonate() {
        long sulfide = mass("BARIUM_SULFIDE_ITEM", 1), carbon = ratio(sulfide, "44.0095", "169.392");
        long salt = ratio(sulfide, "197.3359", "169.392"), hydrogenSulfide = ratio(sulfide, "34.08088", "169.392");
        long carbonSurplus = mass("CARBONDIOXIDE", 150) - carbon;
        return bill("barium_carbonate", new String[] { "CARBONDIOXIDE", "FRESH_WATER" }, new int[] { 150, 1 }, "BARIUM_SULFIDE_ITEM", 1,
                new String[] { "BARIUM_CARBONATE_ITEM", "HYDROGEN_SULFIDE", "CARBONDIOXIDE", "FRESH_WATER" },
                new long[] { salt, hydrogenSulfide, carbonSurplus, sulfide + mass("CARBONDIOXIDE", 150) + mass("FRESH_WATER", 1) - salt - hydrogenSulfide - carbonSurplus },
                600, 30000L, 0L, 20, false);
    }

    /**
     * The metal is 411.981/613.3056 of the oxide mass, and the aluminium consumed is
     * 53.963077/613.3056. The aluminate holds oxide + aluminium − metal, and unused aluminium from
     * one item returns. The bill is built directly and validated here, with no rebatch afterwards.
     */
    public static ProcessRecipe bariumReduction() {
        long oxide = mass("BARIUM_OXIDE_ITEM", 1), metal = ratio(oxide, "411.981", "613.3056");
        long aluminium = ratio(oxide, "53.963077", "613.3056"), aluminate = oxide + aluminium - metal;
        ProcessRecipe result = new ProcessRecipe("chem:barium_reduction", new String[0], new int[0],
                new int[0], new String[] { "BARIUM_OXIDE_ITEM", "ALUMINIUM_ITEM" }, new int[] { 1, 1 },
                new String[] { "BARIUM_ITEM", "BARIUM_ALUMINATE_ITEM", "ALUMINIUM_ITEM" },
                new long[] { metal, aluminate, mass("ALUMINIUM_ITEM", 1) - aluminium },
                2000, 200000L, 5000000L, 1200, false);
        ChemicalFuelProcesses.validateRating(result);
        return result;
    }

    /**
     * One unit of SODIUM_HYDROXIDE needs CO2 equal to 44.0095/79.994218 of its mass, so the CO2
     * input is a computed, not a fixed, count. The product is a 20 percent solution.
     */
    public static ProcessRecipe sodiumCarbonate() {
        long lye = mass("SODIUM_HYDROXIDE", 1);
        long carbon = ratio(lye, "44.0095", "79.994218");
        // The CO2 need is rounded up to whole millibuckets. excessCarbon returns the overshoot,
        // and ten water units absorb the rest of the balance.
        int carbonMillibuckets = Math.toIntExact(PetroleumProcesses.ceilDiv(carbon, mass("CARBONDIOXIDE", 1)));
        long saltSolid = ratio(lye, "105.98844", "79.994218"), solution = ratio(saltSolid, "1", ".20");
        long totalInput = lye + mass("CARBONDIOXIDE", carbonMillibuckets) + mass("FRESH_WATER", 10);
        long excessCarbon = mass("CARBONDIOXIDE", carbonMillibuckets) - carbon;
        return bill("sodium_carbonate", new String[] { "SODIUM_HYDROXIDE", "CARBONDIOXIDE", "FRESH_WATER" }, new int[] { 1, carbonMillibuckets, 10 }, null, 0,
                new String[] { "SODIUM_CARBONATE", "CARBONDIOXIDE", "FRESH_WATER" },
                new long[] { solution, excessCarbon, totalInput - solution - excessCarbon }, 1200, 60000L, 0L, 20, false)
                .withDuration(400);
    }

    /**
     * Any name other than DRY_ICE_BLOCK, SODIUM_ITEM or POTASSIUM_ITEM melts to SALT_WATER. A null
     * name throws NullPointerException at the first equals. The id appends the name unchanged,
     * without lower-casing.
     */
    public static ProcessRecipe melting(String solid) {
        boolean dryIce = solid.equals("DRY_ICE_BLOCK"), metal = solid.equals("SODIUM_ITEM") || solid.equals("POTASSIUM_ITEM");
        String output = dryIce ? "CARBONDIOXIDE" : solid.equals("SODIUM_ITEM") ? "SODIUM" : solid.equals("POTASSIUM_ITEM") ? "POTASSIUM" : "SALT_WATER";
        long input = mass(solid, 1);
        // The energy to melt is PetroleumProcesses.joules of the item mass with 750000 for dry ice
        // or metals and 425000 otherwise. It is passed as work, and heat stays 0.
        long fusionJ = PetroleumProcesses.joules(input, dryIce ? 750000L : metal ? 750000L : 425000L);
        // Ticks are fusionJ × 20 over 5000 through ceilDiv, and toIntExact throws if the count
        // leaves int range.
        int ticks = Math.toIntExact(PetroleumProcesses.ceilDiv(fusionJ * 20L, 5000L));
        return new ProcessRecipe("phase:melting_" + solid, new String[0], new int[0], new int[0], solid, 1,
                new String[] { output }, new long[] { input }, ticks, fusionJ, 0L, dryIce ? 20 : metal ? 400 : 20, true);
    }
    /**
     * Dry ice freezes 1000 units of CARBONDIOXIDE with 500000 per the joules helper; otherwise one
     * unit of SALT_WATER freezes to ICE_BLOCK with 170000. Ticks are removedJ × 20 over 2000, and
     * the temperature is -79 or 0.
     */
    public static ProcessRecipe freezing(boolean dryIce) {
        String input = dryIce ? "CARBONDIOXIDE" : "SALT_WATER";
        long mass = mass(input, dryIce ? 1000 : 1), removedJ = PetroleumProcesses.joules(mass, dryIce ? 500000L : 170000L);
        return new ProcessRecipe("phase:freezing_" + input, new String[] { input }, new int[] { dryIce ? 1000 : 1 }, new int[] { 0 }, null, 0,
                new String[] { dryIce ? "DRY_ICE_BLOCK" : "ICE_BLOCK" }, new long[] { mass }, Math.toIntExact(PetroleumProcesses.ceilDiv(removedJ * 20L, 2000L)), removedJ, 0L, dryIce ? -79 : 0, true);
    }
    /**
     * One hundred units of molten SODIUM or POTASSIUM solidify into the matching item at equal
     * mass. The temperature argument is 20, unlike melting's 400 for metals.
     */
    public static ProcessRecipe metalCooling(boolean potassium) {
        String input = potassium ? "POTASSIUM" : "SODIUM", output = potassium ? "POTASSIUM_ITEM" : "SODIUM_ITEM";
        return new ProcessRecipe("phase:metal_cooling_" + input, new String[] { input }, new int[] { 100 }, new int[] { 0 }, null, 0,
                new String[] { output }, new long[] { mass(input, 100) }, 2000, 20000L, 0L, 20, true);
    }

    /**
     * Gallium is consumed at 69.723/74.9216 of the arsenic mass, and the rest of one gallium
     * nugget returns. The 20 ARGON units leave unchanged as VENT_ARGON. The bill is validated
     * directly, with no rebatch.
     */
    public static ProcessRecipe galliumArsenide() {
        long arsenic = mass("ARSENIC_NUGGET_ITEM", 1);
        long gallium = ratio(arsenic, "69.723", "74.9216");
        ProcessRecipe result = new ProcessRecipe("chem:gallium_arsenide", new String[] { "ARGON" }, new int[] { 20 },
                new int[] { 0 }, new String[] { "GALLIUM_NUGGET_ITEM", "ARSENIC_NUGGET_ITEM" },
                new int[] { 1, 1 }, new String[] { "GAAS_NUGGET_ITEM", "GALLIUM_NUGGET_ITEM", "VENT_ARGON" },
                new long[] { arsenic + gallium, mass("GALLIUM_NUGGET_ITEM", 1) - gallium, mass("ARGON", 20) },
                2000, 100000L, 1000000L, 1250, false);
        ChemicalFuelProcesses.validateRating(result);
        return result;
    }

    /**
     * One IODINE_ITEM and lye (336.63384/761.42682 of the iodine mass) give iodide and iodate by
     * their own ratios. Unused lye from one POTASH_LYE_ITEM returns. FRESH_WATER gets four units
     * plus both reagents minus both products, so the lanes balance.
     */
    public static ProcessRecipe potassiumIodide() {
        long iodine = mass("IODINE_ITEM", 1);
        long lye = ratio(iodine, "336.63384", "761.42682");
        long iodide = ratio(iodine, "830.01385", "761.42682");
        long iodate = ratio(iodine, "214.00097", "761.42682");
        ProcessRecipe result = new ProcessRecipe("chem:potassium_iodide", new String[] { "FRESH_WATER" },
                new int[] { 4 }, new int[] { 0 }, new String[] { "IODINE_ITEM", "POTASH_LYE_ITEM" },
                new int[] { 1, 1 }, new String[] { "POTASSIUM_IODIDE_ITEM", "POTASSIUM_IODATE_ITEM", "POTASH_LYE_ITEM", "FRESH_WATER" },
                new long[] { iodide, iodate, mass("POTASH_LYE_ITEM", 1) - lye,
                        mass("FRESH_WATER", 4) + iodine + lye - iodide - iodate },
                2000, 30000L, 3000000L, 120, false);
        ChemicalFuelProcesses.validateRating(result);
        return result;
    }

    /**
     * The ore yields potassium chloride as a 20 percent solution and magnesium chloride as a
     * solid, each by a ratio over 277.85398. Water closes the balance against ore plus two water
     * units.
     */
    public static ProcessRecipe carnallite() {
        long ore = mass("CARNALLITE_ITEM", 1), kcl = ratio(ore, "74.5513", "277.85398");
        long mgcl2 = ratio(ore, "95.211", "277.85398"), kSolution = ratio(kcl, "1", ".20");
        long water = mass("FRESH_WATER", 2);
        return bill("carnallite", new String[] { "FRESH_WATER" }, new int[] { 2 }, "CARNALLITE_ITEM", 1,
                new String[] { "POTASSIUM_CHLORIDE", "MAGNESIUM_CHLORIDE_ITEM", "FRESH_WATER" },
                new long[] { kSolution, mgcl2, ore + water - kSolution - mgcl2 },
                1000, 50000L, 2000000L, 120, true).rebatch(2);
    }

    /**
     * An item-only melt at 900 degrees: one STRONTIUM_CHLORIDE_ITEM becomes the molten fluid of
     * equal mass.
     */
    public static ProcessRecipe strontiumMelting() {
        return bill("strontium_chloride_melting", new String[0], new int[0], "STRONTIUM_CHLORIDE_ITEM", 1,
                new String[] { "MOLTEN_STRONTIUM_CHLORIDE" }, new long[] { mass("STRONTIUM_CHLORIDE_ITEM", 1) },
                1000, 50000L, 1200000L, 900, true);
    }

    /**
     * 144 molten units give strontium at 87.62/158.526 of their mass, and CHLORINE takes the rest.
     * The CHLORINE lane is listed first.
     */
    public static ProcessRecipe strontiumElectrolysis() {
        long molten = mass("MOLTEN_STRONTIUM_CHLORIDE", 144), strontium = ratio(molten, "87.62", "158.526");
        return new ProcessRecipe("electrolysis:strontium_chloride", new String[] { "MOLTEN_STRONTIUM_CHLORIDE" },
                new int[] { 144 }, new int[] { 0 }, null, 0, new String[] { "CHLORINE", "STRONTIUM_ITEM" },
                new long[] { molten - strontium, strontium }, 10000, 10000000L, 0L, 900, false);
    }

    /**
     * One SULFUR_ITEM becomes one SULFUR_DOSE_ITEM of equal mass, which rubber then takes as its
     * item input.
     */
    public static ProcessRecipe sulfurDoses() {
        return bill("sulfur_metering", new String[0], new int[0], "SULFUR_ITEM", 1, new String[] { "SULFUR_DOSE_ITEM" },
                new long[] { mass("SULFUR_ITEM", 1) }, 100, 5000L, 0L, 20, true);
    }

    /**
     * The HYDROGEN_GAS lane is the mass of 500 hydrogen units, taken out of the 1000 UNSATURATEDS
     * units, and BUTADIENE keeps the difference.
     */
    public static ProcessRecipe butadiene() {
        long oil = mass("UNSATURATEDS", 1000), hydrogen = mass("HYDROGEN_GAS", 500);
        return bill("butadiene", new String[] { "UNSATURATEDS" }, new int[] { 1000 }, null, 0,
                new String[] { "BUTADIENE", "HYDROGEN_GAS" }, new long[] { oil - hydrogen, hydrogen },
                2000, 200000L, 4000000L, 550, false).rebatch(2).withDuration(600);
    }

    /**
     * Two hundred BUTADIENE units and one sulfur dose go whole into RUBBER_ITEM.
     */
    public static ProcessRecipe rubber() {
        return bill("rubber", new String[] { "BUTADIENE" }, new int[] { 200 }, "SULFUR_DOSE_ITEM", 1,
                new String[] { "RUBBER_ITEM" }, new long[] { mass("BUTADIENE", 200) + mass("SULFUR_DOSE_ITEM", 1) },
                1000, 200000L, 300000L, 150, false).rebatch(10).withDuration(400);
    }

    /**
     * The PVC mass is 400 UNSATURATEDS units scaled by 62.49822/28.05316. All remaining mass,
     * including the chlorine and oxygen, leaves as FRESH_WATER.
     */
    public static ProcessRecipe pvc() {
        long polymer = ratio(mass("UNSATURATEDS", 400), "62.49822", "28.05316");
        long inputMass = mass("UNSATURATEDS", 400) + mass("CHLORINE", 200) + mass("OXYGEN_GAS", 100);
        return bill("pvc", new String[] { "UNSATURATEDS", "CHLORINE", "OXYGEN_GAS" }, new int[] { 400, 200, 100 },
                null, 0, new String[] { "PVC_ITEM", "FRESH_WATER" }, new long[] { polymer, inputMass - polymer },
                2000, 200000L, 600000L, 500, false).rebatch(8).withDuration(600);
    }

    /**
     * One AROMATICS unit needs oxygen at 31.9988/120.19158 of its mass, bought in rounded-up
     * millibuckets. PHENOL is scaled over 120.19158 and ACETONE takes aromatics + oxygen − phenol.
     * The oxygen overshoot returns.
     */
    public static ProcessRecipe phenol() {
        long aromatics = mass("AROMATICS", 1), oxygen = ratio(aromatics, "31.9988", "120.19158");
        int oxygenMillibuckets = Math.toIntExact(PetroleumProcesses.ceilDiv(oxygen, mass("OXYGEN_GAS", 1)));
        long phenol = ratio(aromatics, "94.11124", "120.19158");
        return bill("phenol", new String[] { "AROMATICS", "OXYGEN_GAS" }, new int[] { 1, oxygenMillibuckets }, null, 0,
                new String[] { "PHENOL", "ACETONE", "OXYGEN_GAS" },
                new long[] { phenol, aromatics + oxygen - phenol, mass("OXYGEN_GAS", oxygenMillibuckets) - oxygen },
                2000, 100000L, 200000L, 120, false).rebatch(4).withDuration(600);
    }

    /**
     * Same rounded-up oxygen pattern as phenol, applied to one METHANOL unit. Formaldehyde is
     * scaled over 32.04186, and the water lane is methanol + oxygen − product.
     */
    public static ProcessRecipe formaldehyde() {
        long methanol = mass("METHANOL", 1), oxygen = ratio(methanol, "15.9994", "32.04186");
        int millibuckets = Math.toIntExact(PetroleumProcesses.ceilDiv(oxygen, mass("OXYGEN_GAS", 1)));
        long product = ratio(methanol, "30.02598", "32.04186");
        return bill("formaldehyde", new String[] { "METHANOL", "OXYGEN_GAS" }, new int[] { 1, millibuckets }, null, 0,
                new String[] { "FORMALDEHYDE", "FRESH_WATER", "OXYGEN_GAS" },
                new long[] { product, methanol + oxygen - product, mass("OXYGEN_GAS", millibuckets) - oxygen },
                2000, 200000L, 600000L, 250, false).rebatch(4).withDuration(400);
    }

    /**
     * The formaldehyde used scales with one PHENOL unit. The unused part of 300 FORMALDEHYDE units
     * returns, and water takes phenol + formaldehyde − product.
     */
    public static ProcessRecipe bakelite() {
        long phenol = mass("PHENOL", 1), formaldehyde = ratio(phenol, "30.02598", "94.11124");
        long product = ratio(phenol, "106.12194", "94.11124");
        return bill("bakelite", new String[] { "PHENOL", "FORMALDEHYDE" }, new int[] { 1, 300 }, null, 0,
                new String[] { "BAKELITE_ITEM", "FRESH_WATER", "FORMALDEHYDE" },
                new long[] { product, phenol + formaldehyde - product, mass("FORMALDEHYDE", 300) - formaldehyde },
                2000, 200000L, 400000L, 150, false).rebatch(8).withDuration(800);
    }

    /**
     * The acetone used is 58.07914/188.22248 of the phenol mass. The rest of one ACETONE unit
     * returns.
     */
    public static ProcessRecipe bisphenol() {
        long phenol = mass("PHENOL", 1), acetone = ratio(phenol, "58.07914", "188.22248");
        long product = ratio(phenol, "228.28634", "188.22248");
        return bill("bisphenol_a", new String[] { "PHENOL", "ACETONE" }, new int[] { 1, 1 }, null, 0,
                new String[] { "BISPHENOL_A_ITEM", "FRESH_WATER", "ACETONE" },
                new long[] { product, phenol + acetone - product, mass("ACETONE", 1) - acetone },
                2000, 200000L, 600000L, 150, false);
    }

    /**
     * The acid formed is bisphenol + phosgene − product and is reported as a 30 percent HCL
     * solution. The solution's water comes out of the one FRESH_WATER unit, whose lane is water +
     * acid − solution.
     */
    public static ProcessRecipe polycarbonate() {
        long bisphenol = mass("BISPHENOL_A_ITEM", 1), phosgene = ratio(bisphenol, "98.9161", "228.28634");
        long product = ratio(bisphenol, "254.28056", "228.28634");
        long solutionAcid = bisphenol + phosgene - product, acid = ratio(solutionAcid, "1", ".30");
        return bill("polycarbonate", new String[] { "PHOSGENE", "FRESH_WATER" }, new int[] { 120, 1 }, "BISPHENOL_A_ITEM", 1,
                new String[] { "PC_ITEM", "HCL", "PHOSGENE", "FRESH_WATER" },
                new long[] { product, acid, mass("PHOSGENE", 120) - phosgene, mass("FRESH_WATER", 1) + solutionAcid - acid },
                2000, 200000L, 800000L, 180, false);
    }

    /**
     * Hydrogen used and benzene made are both scaled from one AROMATICS unit. LPG takes aromatics
     * + hydrogen − benzene, and the unused hydrogen from 200 units returns.
     */
    public static ProcessRecipe benzene() {
        long aromatics = mass("AROMATICS", 1), hydrogen = ratio(aromatics, "2.01588", "120.19158");
        long product = ratio(aromatics, "78.11184", "120.19158");
        return bill("benzene", new String[] { "AROMATICS", "HYDROGEN_GAS" }, new int[] { 1, 200 }, null, 0,
                new String[] { "BENZENE", "LPG", "HYDROGEN_GAS" },
                new long[] { product, aromatics + hydrogen - product, mass("HYDROGEN_GAS", 200) - hydrogen },
                2000, 200000L, 2500000L, 650, false).rebatch(4);
    }

    /**
     * The benzene sets the nitric acid needed, as a 65 percent solution, and the hydrogen needed.
     * Unused shares of two NITRIC_ACID and 1600 HYDROGEN_GAS units return, and water takes benzene
     * + solution + hydrogen − product.
     */
    public static ProcessRecipe diamine() {
        long benzene = mass("BENZENE", 1), nitricAcid = ratio(benzene, "126.02568", "78.11184");
        long nitricSolution = ratio(nitricAcid, "1", ".65");
        long hydrogen = ratio(benzene, "12.09528", "78.11184"), product = ratio(benzene, "108.14112", "78.11184");
        return bill("phenylenediamine", new String[] { "BENZENE", "NITRIC_ACID", "HYDROGEN_GAS" }, new int[] { 1, 2, 1600 }, null, 0,
                new String[] { "PPD_ITEM", "NITRIC_ACID", "HYDROGEN_GAS", "FRESH_WATER" },
                new long[] { product, mass("NITRIC_ACID", 2) - nitricSolution, mass("HYDROGEN_GAS", 1600) - hydrogen,
                        benzene + nitricSolution + hydrogen - product },
                2000, 200000L, 600000L, 200, false);
    }

    /**
     * Two gases are bought in rounded-up millibuckets and their overshoots leave as VENT_ lanes.
     * water is the reaction's own water, the input mass not found in product, acid or CO2.
     */
    public static ProcessRecipe acidChloride() {
        long xylene = mass("XYLENE", 1);
        long oxygen = ratio(xylene, "95.9964", "106.165"), phosgene = ratio(xylene, "197.8322", "106.165");
        long productMolarAmount = ratio(xylene, "203.02216", "106.165");
        int oxygenMillibuckets = Math.toIntExact(PetroleumProcesses.ceilDiv(oxygen, mass("OXYGEN_GAS", 1)));
        int phosgeneMillibuckets = Math.toIntExact(PetroleumProcesses.ceilDiv(phosgene, mass("PHOSGENE", 1)));
        long acid = ratio(xylene, "72.92188", "106.165"), carbon = ratio(xylene, "88.019", "106.165");
        // The acid leaves as a 30 percent HCL solution. The FRESH_WATER lane is therefore the two
        // feed units plus reaction water plus acid minus that solution.
        long water = xylene + oxygen + phosgene - productMolarAmount - acid - carbon;
        long acidSolution = ratio(acid, "1", ".30");
        long feedWater = mass("FRESH_WATER", 2);
        return bill("terephthaloyl_chloride", new String[] { "XYLENE", "OXYGEN_GAS", "PHOSGENE", "FRESH_WATER" },
                new int[] { 1, oxygenMillibuckets, phosgeneMillibuckets, 2 }, null, 0,
                new String[] { "TPC_ITEM", "HCL", "CARBONDIOXIDE", "FRESH_WATER", "VENT_OXYGEN_GAS", "VENT_PHOSGENE" },
                new long[] { productMolarAmount, acidSolution, carbon, feedWater + water + acid - acidSolution,
                        mass("OXYGEN_GAS", oxygenMillibuckets) - oxygen, mass("PHOSGENE", phosgeneMillibuckets) - phosgene },
                2000, 200000L, 1000000L, 200, false);
    }

    /**
     * TPC and PPD react by ratios over 203.02216. The leftover PPD from one item returns, and the
     * released acid is reported as a 30 percent HCL solution drawn against one water unit. The
     * bill is validated directly, with no rebatch.
     */
    public static ProcessRecipe aramid() {
        long tpc = mass("TPC_ITEM", 1);
        long diamine = ratio(tpc, "108.14112", "203.02216"), polymer = ratio(tpc, "238.2414", "203.02216");
        long acid = tpc + diamine - polymer, acidSolution = ratio(acid, "1", ".30");
        ProcessRecipe result = new ProcessRecipe("chem:aramid", new String[] { "FRESH_WATER" }, new int[] { 1 },
                new int[] { 0 }, new String[] { "TPC_ITEM", "PPD_ITEM" }, new int[] { 1, 1 },
                new String[] { "ARAMID_ITEM", "PPD_ITEM", "HCL", "FRESH_WATER" },
                new long[] { polymer, mass("PPD_ITEM", 1) - diamine, acidSolution,
                        mass("FRESH_WATER", 1) + acid - acidSolution },
                2000, 200000L, 600000L, 80, false);
        ChemicalFuelProcesses.validateRating(result);
        return result;
    }

    /**
     * Mirrors benzene with a different product ratio and GAS as the by-product; the work is 100000
     * instead of 200000.
     */
    public static ProcessRecipe xylene() {
        long aromatics = mass("AROMATICS", 1), hydrogen = ratio(aromatics, "2.01588", "120.19158");
        long product = ratio(aromatics, "106.165", "120.19158");
        return bill("xylene", new String[] { "AROMATICS", "HYDROGEN_GAS" }, new int[] { 1, 200 }, null, 0,
                new String[] { "XYLENE", "GAS", "HYDROGEN_GAS" },
                new long[] { product, aromatics + hydrogen - product, mass("HYDROGEN_GAS", 200) - hydrogen },
                2000, 100000L, 2500000L, 650, false).rebatch(4);
    }

    /**
     * A thousand SYNGAS units are split into lanes equal to the mass of 500 hydrogen and 500 CO
     * units, each from its own per-unit mass.
     */
    public static ProcessRecipe syngasSeparation() {
        return bill("syngas_separation", new String[] { "SYNGAS" }, new int[] { 1000 }, null, 0,
                new String[] { "HYDROGEN_GAS", "CO" }, new long[] { mass("HYDROGEN_GAS", 500), mass("CO", 500) },
                1000, 100000L, 0L, 20, true).rebatch(5);
    }

    /**
     * Takes two COLTAN_ORE_ITEM at once. The acid lane returns one SULFURIC_ACID unit's mass, and
     * the four water units leave as SALT_WATER.
     */
    public static ProcessRecipe coltanCleaning() {
        return bill("coltan_cleaning", new String[] { "SULFURIC_ACID", "FRESH_WATER" }, new int[] { 1, 4 },
                "COLTAN_ORE_ITEM", 2, new String[] { "COLTAN_CONCENTRATE_ITEM", "GANGUE_ITEM", "SULFURIC_ACID", "SALT_WATER" },
                new long[] { mass("COLTAN_CONCENTRATE_ITEM", 1), mass("GANGUE_ITEM", 1), mass("SULFURIC_ACID", 1), mass("FRESH_WATER", 4) },
                1200, 60000L, 1000000L, 80, true).withDuration(400);
    }

    /**
     * Each oxide lane is half the concentrate mass with integer division. The HYDROFLUORIC_ACID
     * and water inputs return at their full masses.
     */
    public static ProcessRecipe coltanSeparation() {
        return bill("coltan_separation", new String[] { "HYDROFLUORIC_ACID", "FRESH_WATER" }, new int[] { 1, 2 },
                "COLTAN_CONCENTRATE_ITEM", 1, new String[] { "TANTALUM_OXIDE_ITEM", "NIOBIUM_OXIDE_ITEM", "HYDROFLUORIC_ACID", "FRESH_WATER" },
                new long[] { mass("COLTAN_CONCENTRATE_ITEM", 1) / 2, mass("COLTAN_CONCENTRATE_ITEM", 1) / 2, mass("HYDROFLUORIC_ACID", 1), mass("FRESH_WATER", 2) },
                2000, 200000L, 2000000L, 150, true).withDuration(600);
    }

    /**
     * Generic calcium reduction: the caller passes the molar-mass strings, and metal and calcium
     * consumed are scaled from one oxide item by metalMolar and calciumMolar over oxideMolar.
     * QUICKLIME_ITEM takes oxide + calcium − metal, and the rest of two CALCIUM_ITEM returns.
     * createDefaults uses it for 1173, 1174 and 1175.
     */
    public static ProcessRecipe oxideReduction(String oxide, String metal, String oxideMolar, String metalMolar, String calciumMolar) {
        long oxideQuantity = mass(oxide, 1);
        long metalQuantity = ratio(oxideQuantity, metalMolar, oxideMolar);
        long calciumQuantity = ratio(oxideQuantity, calciumMolar, oxideMolar);
        ProcessRecipe result = new ProcessRecipe("chem:calciothermy_" + oxide, new String[0], new int[0], new int[0],
                new String[] { oxide, "CALCIUM_ITEM" }, new int[] { 1, 2 },
                new String[] { metal, "QUICKLIME_ITEM", "CALCIUM_ITEM" },
                new long[] { metalQuantity, oxideQuantity + calciumQuantity - metalQuantity, mass("CALCIUM_ITEM", 2) - calciumQuantity },
                4000, 200000L, 5000000L, 1200, false);
        ChemicalFuelProcesses.validateRating(result);
        return result.withDuration(800);
    }

    /**
     * The ore yields 60 percent alumina and 0.05 percent gallium. Ninety percent of one LYE_ITEM
     * and eight of the ten water units are recovered, and BAUXITE_RESIDUE takes all remaining
     * input mass. The bill is validated before withDuration(1200).
     */
    public static ProcessRecipe bayer() {
        long ore = mass("BAUXITE_ORE_ITEM", 1), alumina = ratio(ore, ".60", "1");
        long gallium = ratio(ore, ".0005", "1"), recoveredLye = ratio(mass("LYE_ITEM", 1), ".9", "1");
        long recoveredWater = mass("FRESH_WATER", 8);
        ProcessRecipe result = new ProcessRecipe("chem:bayer", new String[] { "FRESH_WATER" }, new int[] { 10 },
                new int[] { 0 }, new String[] { "BAUXITE_ORE_ITEM", "LYE_ITEM" }, new int[] { 1, 1 },
                new String[] { "ALUMINA_ITEM", "GALLIUM_TINY_ITEM", "LYE_ITEM", "FRESH_WATER", "BAUXITE_RESIDUE" },
                new long[] { alumina, gallium, recoveredLye, recoveredWater,
                        ore + mass("FRESH_WATER", 10) + mass("LYE_ITEM", 1) - alumina - gallium - recoveredLye - recoveredWater },
                5000, 1000000L, 10000000L, 200, true);
        ChemicalFuelProcesses.validateRating(result);
        return result.withDuration(1200);
    }

    /**
     * The hydrated solution is 40 percent salt, which becomes the molten lane, and the rest leaves
     * as STEAM. rebatch gets 2 and 1200.
     */
    public static ProcessRecipe calciumDrying() {
        long hydrated = mass("CALCIUM_CHLORIDE", 1), molten = ratio(hydrated, ".40", "1");
        return bill("calcium_chloride_drying", new String[] { "CALCIUM_CHLORIDE" }, new int[] { 1 }, null, 0,
                new String[] { "MOLTEN_CALCIUM_CHLORIDE", "STEAM" }, new long[] { molten, hydrated - molten },
                1000, 50000L, 3000000L, 900, true).rebatch(2, 1200).withDuration(600);
    }

    /**
     * Mirrors strontiumElectrolysis with 40.078/110.984 as the calcium share of 144 molten units.
     */
    public static ProcessRecipe calciumElectrolysis() {
        long molten = mass("MOLTEN_CALCIUM_CHLORIDE", 144), calcium = ratio(molten, "40.078", "110.984");
        return new ProcessRecipe("electrolysis:calcium_chloride", new String[] { "MOLTEN_CALCIUM_CHLORIDE" },
                new int[] { 144 }, new int[] { 0 }, null, 0, new String[] { "CHLORINE", "CALCIUM_ITEM" },
                new long[] { molten - calcium, calcium }, 10000, 10000000L, 0L, 900, false);
    }

    /**
     * The paper lane is three PAPER_ITEM masses, from one sawdust item and one water unit, and
     * VENT_STEAM takes the input mass not in that lane. The bill uses a "custom:" id and skips
     * validateRating.
     */
    public static ProcessRecipe paper() {
        long sawdust = mass("SAWDUST_ITEM", 1), water = mass("FRESH_WATER", 1);
        return new ProcessRecipe("custom:paper_press", new String[] { "FRESH_WATER" }, new int[] { 1 }, new int[] { 0 },
                "SAWDUST_ITEM", 1, new String[] { "PAPER_ITEM", "VENT_STEAM" },
                new long[] { mass("PAPER_ITEM", 3), water + sawdust - mass("PAPER_ITEM", 3) }, 4000, 2610000L, 0L, 120, true);
    }

    /**
     * Five SLOP units pass whole into SALT_WATER under an "electrolysis:" id.
     */
    public static ProcessRecipe slopTreatment() {
        return new ProcessRecipe("electrolysis:slop_clarification", new String[] { "SLOP" }, new int[] { 5 },
                new int[] { 0 }, null, 0, new String[] { "SALT_WATER" }, new long[] { mass("SLOP", 5) },
                1000, 250000L, 0L, 20, true);
    }

    /**
     * Both the duration and the work scale with the total units: duration is twice the total and
     * work is 100 per unit. For NITROGEN_HELIUM, 100 + 800 = 900 gives 1800 ticks and 90000 work.
     * The key lower-cases the output name with Locale.ROOT.
     */
    public static ProcessRecipe laserGas(String output, String first, int firstQuantity, String second, int secondQuantity) {
        int duration = (firstQuantity + secondQuantity) * 2;
        long totalMass = mass(first, firstQuantity) + mass(second, secondQuantity);
        return bill("laser_fill_" + output.toLowerCase(Locale.ROOT), new String[] { first, second }, new int[] { firstQuantity, secondQuantity },
                null, 0, new String[] { output }, new long[] { totalMass }, duration,
                (firstQuantity + secondQuantity) * 100L, 0L, 20, true);
    }

    /**
     * A hundred RAW_NATURAL_GAS units split into the masses of 98 GAS units and 2 HELIUM4 units,
     * each from its own per-unit mass.
     */
    public static ProcessRecipe rawGasRecovery() {
        return bill("raw_natural_gas_separation", new String[] { "RAW_NATURAL_GAS" }, new int[] { 100 }, null, 0,
                new String[] { "GAS", "HELIUM4" }, new long[] { mass("GAS", 98), mass("HELIUM4", 2) },
                200, 50000L, 0L, 20, true).rebatch(10);
    }

    /**
     * A hundred HYDROGEN_GAS units and 50 OXYGEN_GAS units are blended whole into OXYHYDROGEN.
     */
    public static ProcessRecipe oxyhydrogen() {
        long total = mass("HYDROGEN_GAS", 100) + mass("OXYGEN_GAS", 50);
        return bill("oxyhydrogen_blend", new String[] { "HYDROGEN_GAS", "OXYGEN_GAS" }, new int[] { 100, 50 },
                null, 0, new String[] { "OXYHYDROGEN" }, new long[] { total }, 300, 15000L, 0L, 20, true);
    }

    public static boolean requiresBillForOutput(String fluid) {
        // Two fixed lists are scanned in turn, and equals is called on each list entry. A null
        // fluid therefore matches nothing and reaches ChemicalFuelProcesses.requiresBill.
        for (String out : new String[] { "SALIENT", "EGG", "SCHRABIDIC", "SMILK", "ELBOWGREASE", "MINSOL",
                "REDMUD", "SCUTTERBLOOD", "HTCO4", "DICYANOACETYLENE", "TOLUENE", "GLYCEROL", "NITROGLYCERIN",
                "MUSTARDGAS", "ROCKET_FUEL", "CRYOGEL", "NITAN", "FULLERENE", "THORIUM_SALT",
                "THORIUM_SALT_DEPLETED", "RADIOSOLVENT", "WASTEFLUID", "WASTEGAS", "URANIUM_BROMIDE",
                "PLUTONIUM_BROMIDE", "THORIUM_BROMIDE" }) {
            if (out.equals(fluid)) return true;
        }
        for (String each : new String[] { "BRINE", "MINERAL_BRINE", "BITTERN", "IODINE_BRINE", "HEAVYWATER",
                "DEPLETED_WATER", "BORATED_WATER", "AMMONIA", "PEROXIDE", "SULFURIC_ACID", "NITRIC_ACID",
                "HCL", "HYDROFLUORIC_ACID", "HYDROGEN_GAS", "OXYGEN_GAS", "NITROGEN_GAS", "HELIUM4",
                "HYDROGEN", "OXYGEN", "NITROGEN", "CHLORINE", "FLUORINE", "POLYTHYLENE", "BUTADIENE",
                "PHENOL", "ACETONE", "BENZENE", "FORMALDEHYDE", "PHOSGENE", "OXYHYDROGEN", "IONGEL",
                "COFFEE", "TEA", "COLLOID", "CHLOROCALCITE_SOLUTION", "CHLOROCALCITE_MIX",
                "CHLOROCALCITE_CLEANED", "SODIUM_HYDROXIDE", "POTASH_LYE", "SODIUM_CARBONATE",
                "POTASSIUM_CHLORIDE", "CALCIUM_CHLORIDE", "MOLTEN_SALT", "MOLTEN_CALCIUM_CHLORIDE",
                "MOLTEN_LITHIUM_CHLORIDE", "MOLTEN_STRONTIUM_CHLORIDE", "NITROGEN_HELIUM",
                "CARBONDIOXIDE_NITROGEN_HELIUM", "KRYPTON_FLUORINE", "XENON_CHLORINE", "EXCIMER_GASMIX",
                "POLLUCITE_SOLUTION", "POLLUCITE_SOLUTION_HEAVY", "POLLUCITE_SOLUTION_LIGHT",
                "OSMIRIDIUM_SOLUTION", "RHODIUM_SOLUTION", "IRIDIUM_SOLUTION", "UF6", "PUF6", "RAFFINATE" }) {
            if (each.equals(fluid)) return true;
        }
        return ChemicalFuelProcesses.requiresBill(fluid);
    }

    public static ProcessRecipe ionGel() {
        return bill("ion_gel", new String[] { "FRESH_WATER", "HYDROGEN_GAS" }, new int[] { 1, 200 },
                "CHARGED_MATRIX_ITEM", 1, new String[] { "IONGEL" },
                new long[] { mass("FRESH_WATER", 1) + mass("HYDROGEN_GAS", 200) + mass("CHARGED_MATRIX_ITEM", 1) },
                1000, 50000L, 0L, 20, false);
    }

    public static ProcessRecipe coffee() {
        return bill("coffee", new String[] { "FRESH_WATER" }, new int[] { 2 }, "COFFEE_POWDER_ITEM", 4,
                new String[] { "COFFEE" }, new long[] { mass("FRESH_WATER", 2) + mass("COFFEE_POWDER_ITEM", 4) },
                2000, 700000L, 0L, 80, true);
    }

    public static ProcessRecipe tea() {
        long leaves = mass("TEA_LEAF_ITEM", 2), tea = leaves / 10;
        return bill("tea", new String[] { "FRESH_WATER" }, new int[] { 2 }, "TEA_LEAF_ITEM", 2,
                new String[] { "TEA", "VENT_BOTANICAL" }, new long[] { mass("FRESH_WATER", 2) + tea, leaves - tea },
                2000, 700000L, 0L, 80, true);
    }

    public static ProcessRecipe colloid() {
        return bill("mineral_colloid", new String[] { "FRESH_WATER" }, new int[] { 1 }, "GANGUE_ITEM", 1,
                new String[] { "COLLOID" }, new long[] { mass("FRESH_WATER", 1) + mass("GANGUE_ITEM", 1) },
                400, 30000L, 0L, 20, true).rebatch(2);
    }

    public static ProcessRecipe chlorocalciteSolution() {
        return bill("chlorocalcite_dissolution", new String[] { "FRESH_WATER" }, new int[] { 4 }, "CHLOROCALCITE_ITEM", 1,
                new String[] { "CHLOROCALCITE_SOLUTION" }, new long[] { mass("FRESH_WATER", 4) + mass("CHLOROCALCITE_ITEM", 1) },
                1200, 60000L, 0L, 20, true).rebatch(2).withDuration(1000);
    }

    public static ProcessRecipe chlorocalciteConditioning() {
        return bill("chlorocalcite_conditioning", new String[] { "CHLOROCALCITE_SOLUTION", "FRESH_WATER" },
                new int[] { 2, 1 }, "FLUX_ITEM", 1, new String[] { "CHLOROCALCITE_MIX" },
                new long[] { mass("CHLOROCALCITE_SOLUTION", 2) + mass("FRESH_WATER", 1) + mass("FLUX_ITEM", 1) },
                1200, 60000L, 0L, 20, true).rebatch(2).withDuration(800);
    }

    public static ProcessRecipe chlorocalciteClarification() {
        long mix = mass("CHLOROCALCITE_MIX", 1), liquor = ratio(mix, "23", "43");
        return new ProcessRecipe("separation:chlorocalcite_clarification", new String[] { "CHLOROCALCITE_MIX" },
                new int[] { 1 }, new int[] { 0 }, null, 0, new String[] { "CHLOROCALCITE_CLEANED", "COLLOID" },
                new long[] { liquor, mix - liquor }, 100, 5000L, 300000L, 80, true);
    }

    public static ProcessRecipe chlorocalciteSeparation() {
        long feed = mass("CHLOROCALCITE_CLEANED", 1), potassiumMass = ratio(feed, ".2", "1");
        long kcl = ratio(potassiumMass, "74.5513", "185.5353"), cacl = potassiumMass - kcl;
        long kLiquid = ratio(kcl, "1", ".20"), caLiquid = ratio(cacl, "1", ".40");
        return bill("chlorocalcite_separation", new String[] { "CHLOROCALCITE_CLEANED" }, new int[] { 1 }, null, 0,
                new String[] { "POTASSIUM_CHLORIDE", "CALCIUM_CHLORIDE", "FRESH_WATER" },
                new long[] { kLiquid, caLiquid, feed - kLiquid - caLiquid }, 1000, 50000L, 300000L, 120, true)
                .rebatch(4).withDuration(400);
    }

    public static ProcessRecipe chlorocalciteCrystallization() {
        long calcium = ratio(mass("CALCIUM_CHLORIDE", 1), ".40", "1");
        long kcl = ratio(calcium, "74.5513", "110.984"), chlorocalcite = calcium + kcl;
        long kSolutionUsed = ratio(kcl, "1", ".20"), kSolutionLeft = mass("POTASSIUM_CHLORIDE", 4) - kSolutionUsed;
        return bill("chlorocalcite_crystallization", new String[] { "CALCIUM_CHLORIDE", "POTASSIUM_CHLORIDE" },
                new int[] { 1, 4 }, null, 0, new String[] { "CHLOROCALCITE_ITEM", "POTASSIUM_CHLORIDE", "FRESH_WATER" },
                new long[] { chlorocalcite, kSolutionLeft, mass("CALCIUM_CHLORIDE", 1) + mass("POTASSIUM_CHLORIDE", 4) - chlorocalcite - kSolutionLeft },
                2000, 100000L, 5000000L, 400, true).rebatch(2).withDuration(600);
    }

    /**
     * Equals is called on fluid here, so a null argument throws NullPointerException. There is no
     * fallback, so names outside the twelve listed return false.
     */
    public static boolean electrolyserRequiresBill(String fluid) {
        for (String value : new String[] { "FRESH_WATER", "HEAVYWATER", "BRINE", "HYDROFLUORIC_ACID",
                "MOLTEN_SALT", "POTASSIUM_CHLORIDE", "MOLTEN_STRONTIUM_CHLORIDE", "MOLTEN_CALCIUM_CHLORIDE",
                "MOLTEN_LITHIUM_CHLORIDE", "RHODIUM_SOLUTION", "IRIDIUM_SOLUTION", "SLOP" }) {
            if (fluid.equals(value)) return true;
        }
        return false;
    }

    /**
     * True for every id in defaults() plus the eight extra ids listed. Each call copies the whole
     * default map just to test one key.
     */
    public static boolean reactorRequiresBill(int id) {
        return defaults().containsKey(id) || id == 36 || id == 58 || id == 72
                || id == 1008 || id == 1159 || id == 1160 || id == 1161 || id == 1162;
    }
    // Holder class so the default bills are built lazily on first use
    private static final class DefaultBills {
        /**
         * createDefaults runs once, when BILLS is first read. Within this class the map is only
         * reached through defaults(), which copies it. An exception thrown while building surfaces
         * as ExceptionInInitializerError on that first access.
         */
        private static final Map<Integer, ProcessRecipe> BILLS = createDefaults();
    }

    /**
     * Returns a fresh LinkedHashMap, so callers may add or remove entries without touching the
     * shared map, and iteration keeps createDefaults' insertion order. The copy is shallow: the
     * ProcessRecipe values are the same objects in every copy.
     */
    public static Map<Integer, ProcessRecipe> defaults() {
        return new LinkedHashMap<>(DefaultBills.BILLS);
    }

    /**
     * Every factory runs eagerly here. A later put replaces an earlier entry with the same key, so
     * the explicit puts below win over whatever the putAll sources supply for those ids, and the
     * order of the putAll calls decides between those sources.
     */
    private static Map<Integer, ProcessRecipe> createDefaults() {
        Map<Integer, ProcessRecipe> map = new LinkedHashMap<>();
        map.putAll(SpecialistProcesses.defaults());
        // Put after SpecialistProcesses.defaults(), so these two replace any entry that map has
        // for ids 1201 and 1086.
        map.put(1201, MineralChemicalProcesses.chromiteReduction());
        map.put(1086, SpecialistProcesses.vanadiumConsolidation());
        map.putAll(AncillaryProcesses.defaults());
        map.putAll(OrganicProcesses.defaults());
        map.putAll(UtilityMixtures.defaults());
        map.put(35, ConstructionProcesses.asphalt());
        map.put(55, ConstructionProcesses.concrete(0)); map.put(56, ConstructionProcesses.concrete(1));
        map.put(79, ConstructionProcesses.concrete(2)); map.put(1001, ConstructionProcesses.soil());
        map.put(1051, fertilizer(false)); map.put(1052, fertilizer(true));
        map.put(1069, potassiumNitrate(true)); map.put(1071, potassiumNitrate(false));
        map.put(46, NuclearChemicalProcesses.yellowcake()); map.put(47, NuclearChemicalProcesses.uraniumFluorination());
        map.put(48, NuclearChemicalProcesses.plutoniumFluorination());
        map.put(1038, NuclearChemicalProcesses.rareEarthRecovery());
        map.put(1039, NuclearChemicalProcesses.rareEarthExtraction(true));
        map.put(1040, NuclearChemicalProcesses.rareEarthExtraction(false));
        map.put(1015, MineralChemicalProcesses.heavyAlkaliReduction(false));
        map.put(1021, MineralChemicalProcesses.heavyAlkaliReduction(true));
        map.put(1017, MineralChemicalProcesses.polluciteLeaching());
        map.put(1018, MineralChemicalProcesses.polluciteSeparation());
        map.put(1019, MineralChemicalProcesses.polluciteHeavyRecovery());
        map.put(1020, MineralChemicalProcesses.polluciteLightRecovery());
        map.put(1049, MineralChemicalProcesses.lepidolite());
        map.put(1179, MineralChemicalProcesses.lithiumCarbonate());
        map.put(1180, MineralChemicalProcesses.lithiumChloride());
        map.put(1054, MineralChemicalProcesses.osmiumOxidation());
        map.put(1055, MineralChemicalProcesses.osmiumReduction());
        map.put(1056, MineralChemicalProcesses.rhodiumExtraction());
        map.put(1057, MineralChemicalProcesses.iridiumOxidation());
        map.put(1061, MineralChemicalProcesses.iridiumChlorination());
        // laserGas fixes the mixing energy from the unit counts alone. This entry is 900 units in
        // total, and the excimer entry at 1101 has 200.
        map.put(1090, laserGas("NITROGEN_HELIUM", "NITROGEN_GAS", 100, "HELIUM4", 800));
        map.put(1091, laserGas("CARBONDIOXIDE_NITROGEN_HELIUM", "CARBONDIOXIDE", 100, "NITROGEN_HELIUM", 900));
        map.put(1099, laserGas("KRYPTON_FLUORINE", "KRYPTON", 998, "FLUORINE", 2));
        map.put(1100, laserGas("XENON_CHLORINE", "XENON", 998, "CHLORINE", 2));
        map.put(1101, laserGas("EXCIMER_GASMIX", "KRYPTON_FLUORINE", 100, "XENON_CHLORINE", 100));
        map.put(1181, rawGasRecovery()); map.put(1177, boricAcid());
        map.put(1178, mineralBrineSeparation());
        map.put(1066, halogenRecovery(false, false));
        map.put(1067, halogenRecovery(true, false));
        map.put(1068, halogenRecovery(true, true));
        map.put(1041, NuclearChemicalProcesses.wasteNeutralization(false));
        map.put(1042, NuclearChemicalProcesses.wasteNeutralization(true));
        map.put(1043, NuclearChemicalProcesses.oxideChlorination(true));
        map.put(1047, NuclearChemicalProcesses.oxideChlorination(false));
        map.put(1044, NuclearChemicalProcesses.chlorideReduction(true));
        map.put(1048, NuclearChemicalProcesses.chlorideReduction(false));
        map.put(1045, NuclearChemicalProcesses.titaniumTraceRecovery(true));
        map.put(1046, NuclearChemicalProcesses.titaniumTraceRecovery(false));
        map.put(118, chlorocalciteSeparation());
        map.put(1064, chlorocalciteCrystallization());
        map.put(65, coltanCleaning()); map.put(67, coltanSeparation());
        map.put(1003, bayer());
        map.put(1173, oxideReduction("TANTALUM_OXIDE_ITEM", "TANTALUM_ITEM", "441.89276", "361.89576", "200.39"));
        map.put(1174, oxideReduction("NIOBIUM_OXIDE_ITEM", "NIOBIUM_ITEM", "265.80976", "185.81276", "200.39"));
        map.put(1175, oxideReduction("ALUMINA_ITEM", "ALUMINIUM_ITEM", "101.961277", "53.963077", "120.234"));
        map.put(1176, calciumDrying()); map.put(1171, xylene()); map.put(1172, syngasSeparation());
        map.put(81, bakelite()); map.put(82, rubber()); map.put(94, polycarbonate());
        map.put(96, pvc()); map.put(54, aramid());
        map.put(1163, sulfurDoses()); map.put(1164, butadiene()); map.put(1165, phenol());
        map.put(1166, formaldehyde()); map.put(1167, bisphenol()); map.put(1168, benzene());
        map.put(1169, diamine()); map.put(1170, acidChloride()); map.put(40, peroxide()); map.put(90, sulfuric());
        map.put(92, ChemicalFuelProcesses.finishing("AROMATICS", "SOLVENT"));
        // The false variant is built twice, once for 43 and once for 44, so the two ids hold
        // separate but equal bills.
        map.put(43, polymer(false)); map.put(44, polymer(false)); map.put(1130, polymer(true));
        // The registered electrolysis bill uses an 8000 rating for its tick count, and
        // withDuration(400) is then applied to the result.
        map.put(58, electrolysis(8000).withDuration(400));
        map.put(77, combustion()); map.put(99, nitric()); map.put(101, ammonia());
        map.put(103, hydrochloric()); map.put(1037, ChemicalFuelProcesses.sulfurRecovery());
        map.put(1063, chloralkali(true)); map.put(100, hydrazine()); map.put(104, ammoniumNitrate());
        map.put(1062, hydrofluoric()); map.put(1070, ammoniumChlorideDecomposition());
        map.put(1035, sulfateReduction()); map.put(1036, sulfideAcidification());
        map.put(1077, gadoliniumMelting()); map.put(1078, gadoliniumRefining());
        map.put(1065, rutheniumReduction()); map.put(1032, sulfideSynthesis());
        map.put(1011, saltMelting()); map.put(1016, sodiumHydroxide());
        map.put(1012, potashChlorides()); map.put(1013, potassiumReduction());
        map.put(105, galliumArsenide()); map.put(1014, potassiumIodide());
        map.put(1050, carnallite()); map.put(1029, strontiumMelting());
        map.put(1002, chloromethane()); map.put(1024, sodiumCarbonate());
        map.put(1028, calciumChloride()); map.put(1030, strontiumChloride());
        map.put(1031, bariumCarbonate()); map.put(1033, bariumReduction());
        map.put(1145, waterTreatment()); map.put(1146, demineralization());
        map.put(1147, borated()); map.put(1148, evaporation());
        return map;
    }

}
