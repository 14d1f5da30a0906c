package com.selnera.fluids;

import com.selnera.items.fluid.HbmFluidContainerCatalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

/**
 * The fluid definitions the mod registers: every fluid key its machines, recipe tables and
 * container whitelists name. Fluids are liquids at 20 °C unless listed otherwise.
 */
public final class HbmFluidData {

    /** The machines' liquids, then the canister fluids (sorted, so the order stays fixed). */
    private static final List<String> LIQUIDS = Stream.concat(Stream.of(
            "water", "coolant", "coolant_hot", "cryogel", "uf6", "puf6", "wastefluid",
            "perfluoromethyl", "perfluoromethyl_cold", "peroxide", "sas3", "balefire", "amat", "aschrab",
            "concrete", "watz", "radiosolvent", "mercury"),
            HbmFluidContainerCatalog.CANISTER_FLUIDS.stream().sorted()).toList();

    /** The machines' gases, then the gas tank fluids. */
    private static final List<String> GASES = Stream.concat(Stream.of(
            "steam", "hotsteam", "superhotsteam", "ultrahotsteam", "carbondioxide", "wastegas", "air"),
            HbmFluidContainerCatalog.GASTANK_FLUIDS.stream().sorted()).toList();

    /** Antimatter only travels in lead containers. */
    private static final List<String> LEAD_ONLY = List.of("amat", "aschrab");

    /** In the order liquids, then gases; ModFluids registers them in this order. */
    public static final List<HbmFluidDefinition> ALL;

    static {
        List<HbmFluidDefinition> all = new ArrayList<>();
        for (String key : LIQUIDS) all.add(def(key, false));
        for (String key : GASES) all.add(def(key, true));
        ALL = List.copyOf(all);
    }

    private HbmFluidData() {}

    private static int tempC(String key) {
        return switch (key) {
            case "steam" -> 100;
            case "hotsteam" -> 300;
            case "superhotsteam" -> 450;
            case "ultrahotsteam" -> 600;
            case "coolant_hot", "perfluoromethyl" -> 600;
            case "perfluoromethyl_cold" -> -150;
            case "cryogel" -> -170;
            default -> 20;
        };
    }

    private static HbmFluidDefinition def(String key, boolean gaseous) {
        int tempC = tempC(key);
        boolean lead = LEAD_ONLY.contains(key);
        return new HbmFluidDefinition(key.toUpperCase(Locale.ROOT), key, key, "0xFFFFFF", "NONE",
                0, 0, 0, tempC, tempC + 273, gaseous, !gaseous, false, false, lead, lead,
                false, false, false, "", List.of(), List.of(), "");
    }
}
