/*
 * Builds construction recipes that combine one fluid with solid items into a single product. Each
 * product mass is the sum of every input's count times its unit mass from ChemistryProcesses.mass,
 * so the recipe conserves mass as that method measures it.
 */
package com.selnera.realsim;

public final class ConstructionProcesses {
    private ConstructionProcesses() {}

    /**
     * Kind 0 is plain concrete and kind 1 adds one asbestos item; any other kind adds two DU
     * billets and yields DUCRETE_ITEM, with the 1 600 duration only when kind is exactly 2.
     */
    public static ProcessRecipe concrete(int kind) {
        String[] in = kind == 0 ? new String[] {"CEMENT_ITEM", "AGGREGATE_COARSE_ITEM", "AGGREGATE_FINE_ITEM"}
                : new String[] {"CEMENT_ITEM", "AGGREGATE_COARSE_ITEM", "AGGREGATE_FINE_ITEM", kind == 1 ? "ASBESTOS_ITEM" : "DU_BILLET_ITEM"};
        int[] q = kind == 0 ? new int[] {64, 1, 1} : new int[] {64, 1, 1, kind == 1 ? 1 : 2};
        // The sum starts with the 16 water units, and the loop adds each item's count times its
        // unit mass.
        long m = ChemistryProcesses.mass("SALT_WATER", 16);
        for (int i = 0; i < in.length; i++) m += ChemistryProcesses.mass(in[i], q[i]);
        return new ProcessRecipe("construction:concrete_" + kind, new String[] {"SALT_WATER"}, new int[] {16}, new int[] {0},
                in, q, new String[] {kind == 0 ? "BUILDING_CONCRETE_ITEM" : kind == 1 ? "BUILDING_FIBER_CONCRETE_ITEM" : "DUCRETE_ITEM"},
                new long[] {m}, kind == 2 ? 1_600 : 800, 320_000L, 0L, 20, true);
    }

    public static ProcessRecipe asphalt() {
        // Product mass is the 12 bitumen units plus one coarse and one fine aggregate.
        long m = ChemistryProcesses.mass("AGGREGATE_COARSE_ITEM", 1) + ChemistryProcesses.mass("AGGREGATE_FINE_ITEM", 1)
                + ChemistryProcesses.mass("BITUMEN", 12);
        return new ProcessRecipe("construction:asphalt", new String[] {"BITUMEN"}, new int[] {12}, new int[] {0},
                new String[] {"AGGREGATE_COARSE_ITEM", "AGGREGATE_FINE_ITEM"}, new int[] {1, 1},
                new String[] {"BUILDING_ASPHALT_ITEM"}, new long[] {m}, 1_200, 200_000L, 20_800_000L, 160, true);
    }

    public static ProcessRecipe soil() {
        // Product mass is one coarse aggregate, one ammonium nitrate item and four water units.
        return new ProcessRecipe("construction:soil", new String[] {"FRESH_WATER"}, new int[] {4}, new int[] {0},
                new String[] {"AGGREGATE_COARSE_ITEM", "AMMONIUM_NITRATE_ITEM"}, new int[] {1, 1},
                new String[] {"SOIL_ITEM"}, new long[] {ChemistryProcesses.mass("AGGREGATE_COARSE_ITEM", 1)
                + ChemistryProcesses.mass("AMMONIUM_NITRATE_ITEM", 1) + ChemistryProcesses.mass("FRESH_WATER", 4)}, 1_200, 120_000L, 0L, 20, true).rebatch(8);
    }
}
