/*
 * Immutable metadata for one hbm fluid; ModFluids uses the derived density and viscosity when it
 * builds the FluidType.
 */
package com.selnera.fluids;

import java.util.List;

/**
 * Fluid registration metadata.
 */
public record HbmFluidDefinition(
    String field,
    String name,
    String registryKey,
    String color,
    String symbol,
    int poison,
    int flammability,
    int reactivity,
    int tempC,
    int tempK,
    boolean gaseous,
    boolean liquid,
    boolean viscous,
    boolean noContainer,
    boolean leadContainer,
    boolean antimatter,
    boolean noId,
    boolean plasma,
    boolean noFF,
    String ffName,
    List<String> traitsSimple,
    List<String> traitsFt,
    String sourceRef
) {

    public int density() {
        // Gaseous takes priority: a gaseous def gets -1000 even if it is also flagged liquid and
        // viscous, and a viscous def that is not liquid stays at 1000.
        if (gaseous) return -1000;
        if (liquid && viscous) return 2000;
        return 1000;
    }

    public int viscosity() {
        return viscous ? 6000 : 1000;
    }

    public String particleTexture() {
        return "hbm:gui/fluids/" + registryKey;
    }
}
