package com.selnera.recipe;

/**
 * The upstream recipe families. Each family names the upstream recipe class file it mirrors.
 */
public enum RecipeFamily {
    /**
     * The constant order sets the iteration order of the EnumMap tables and of
     * RecipeTables.families().
     */
    SHREDDER("ShredderRecipes.java"),
    CENTRIFUGE("CentrifugeRecipes.java"),
    ASSEMBLER("AssemblyMachineRecipes.java"),
    CHEMICAL_PLANT("ChemicalPlantRecipes.java"),
    MIXER("MixerRecipes.java"),
    CRYSTALLIZER("CrystallizerRecipes.java"),
    PRESS("PressRecipes.java"),
    SELLAFIELD("PUREXRecipes.java"),
    CONDENSER("SolidificationRecipes.java"),
    STORAGE_DRUM("StorageDrumRecipes.java"),
    WASTE_DRUM("WasteDrumRecipes.java"),
    OUTGASSER("OutgasserRecipes.java"),
    FLUID_BREEDER("FluidBreederRecipes.java"),
    PLASMA_FORGE("PlasmaForgeRecipes.java"),
    ROCK_MILL("RockMillRecipes.java"),
    COMPRESSOR("CompressorRecipes.java");

    /**
     * Only read through upstreamFile(). The shown tables' upstreamRef strings begin with the same
     * file name.
     */
    private final String upstreamFile;

    RecipeFamily(final String upstreamFile) {
        this.upstreamFile = upstreamFile;
    }

    /** The upstream recipe class file this family mirrors. */
    public String upstreamFile() {
        return upstreamFile;
    }
}
