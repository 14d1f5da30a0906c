/*
 * Decides which fluid keys each container mode may hold. The canister and the gas tank use fixed
 * key allowlists whose entries must also name a definition in HbmFluidData.ALL. The tanks instead
 * use the definition's noContainer and leadContainer flags. missingAllowedKeys reports allowlist
 * entries that have no matching definition.
 */
package com.selnera.items.fluid;

import com.selnera.fluids.HbmFluidData;
import com.selnera.fluids.HbmFluidDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public final class HbmFluidContainerCatalog {

    /**
     * Set.of throws on a duplicate element, so listing a key twice makes class initialization
     * fail.
     */
    public static final Set<String> CANISTER_FLUIDS = Set.of(
            "oil", "heavyoil", "bitumen", "smear", "heatingoil", "reclaimed", "petroil",
            "lubricant", "naphtha", "diesel", "lightoil", "kerosene", "biofuel", "nitan",
            "gasoline", "coalgas", "fracksol", "ethanol", "crackoil", "coaloil",
            "naphtha_crack", "lightoil_crack", "diesel_crack", "petroil_leaded",
            "gasoline_leaded", "coalgas_leaded", "woodoil", "coalcreosote", "seedslurry",
            "solvent", "hydrazine", "heavyoil_vacuum", "reformate", "lightoil_vacuum",
            "xylene", "heatingoil_vacuum", "diesel_reform", "diesel_crack_reform",
            "kerosene_reform", "oil_ds", "crackoil_ds", "naphtha_ds", "lightoil_ds");

    public static final Set<String> GASTANK_FLUIDS = Set.of(
            "deuterium", "tritium", "gas", "petroleum", "biogas", "hydrogen", "oxygen",
            "xenon", "helium3", "aromatics", "unsaturateds", "syngas", "chlorine",
            "sourgas", "reformgas", "phosgene", "mustardgas", "helium4", "flue");

    private HbmFluidContainerCatalog() {}

    public static Optional<HbmFluidDefinition> definition(String key) {
        if (key == null || key.isEmpty()) {
            return Optional.empty();
        }
        // Scans the definitions in order and returns the first whose registry key equals the given
        // key. Null or empty keys go straight to empty.
        return HbmFluidData.ALL.stream().filter(def -> def.registryKey().equals(key)).findFirst();
    }

    public static boolean exists(String key) {
        return definition(key).isPresent();
    }

    public static boolean canisterAllowed(String key) {
        return CANISTER_FLUIDS.contains(key) && exists(key);
    }

    public static boolean gasAllowed(String key) {
        return GASTANK_FLUIDS.contains(key) && exists(key);
    }

    /**
     * A normal tank takes any defined fluid not flagged noContainer or leadContainer. A lead tank
     * takes only leadContainer fluids and does not check noContainer.
     */
    public static boolean normalTankAllowed(HbmFluidDefinition def) {
        return def != null && !def.noContainer() && !def.leadContainer();
    }

    public static boolean leadTankAllowed(HbmFluidDefinition def) {
        return def != null && def.leadContainer();
    }

    public static List<String> missingAllowedKeys() {
        List<String> missing = new ArrayList<>();
        // Each entry is prefixed with its list name, for example canister:xylene when xylene has
        // no definition. The order follows Set iteration, which Set.of leaves unspecified.
        for (String key : CANISTER_FLUIDS) {
            if (!exists(key)) {
                missing.add("canister:" + key);
            }
        }
        for (String key : GASTANK_FLUIDS) {
            if (!exists(key)) {
                missing.add("gastank:" + key);
            }
        }
        return missing;
    }
}
