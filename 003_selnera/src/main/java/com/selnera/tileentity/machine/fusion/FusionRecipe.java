/*
 * Holds one fusion recipe's settings, filled through chained setters that each return the same
 * instance and read back through plain getters. FusionRecipeRegistry keys recipes by the internal
 * name, and FusionProcessModel reads the duration, power cost and ingredient arrays when it checks
 * and runs a slot.
 */
package com.selnera.tileentity.machine.fusion;

/**
 * Data holder for a single fusion recipe.
 */
public final class FusionRecipe {

    /** Fluid ingredient: {@code key} is the hbm fluid registry path; {@code amount} is millibuckets. */
    public record FluidIngredient(String key, int amount) {
    }

    /** Item ingredient: {@code itemId} is the hbm item registry path. */
    public record ItemIngredient(String itemId, int count) {
    }

    /**
     * Registry key and the value a process slot stores as its recipe; fixed at construction.
     */
    private final String internalName;

    /**
     * Ticks per cycle at speed 1; FusionProcessModel divides by it, and with the default 0 a
     * positive speed finishes a cycle every tick.
     */
    private int duration;
    /**
     * Cost per tick before the slot's power modifier and processSpeed are applied.
     */
    private long power;
    /**
     * FusionRecipeRegistry.maxIgnitionTemp takes the highest of these across all registered
     * recipes.
     */
    private long ignitionTemp;
    private long outputTemp;
    private double neutronFlux;
    /**
     * Colour defaults, kept until setRgb is called.
     */
    private float r = 1.0F;
    private float g = 0.2F;
    private float b = 0.6F;

    // Empty by default so unset ingredient lists are never null.
    private FluidIngredient[] inputFluids = new FluidIngredient[0];
    private FluidIngredient[] outputFluids = new FluidIngredient[0];
    private ItemIngredient[] inputItems = new ItemIngredient[0];
    private ItemIngredient[] outputItems = new ItemIngredient[0];

    public FusionRecipe(String internalName) {
        this.internalName = internalName;
    }

    public FusionRecipe setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public FusionRecipe setPower(long power) {
        this.power = power;
        return this;
    }

    public FusionRecipe setIgnitionTemp(long ignitionTemp) {
        this.ignitionTemp = ignitionTemp;
        return this;
    }

    public FusionRecipe setOutputTemp(long outputTemp) {
        this.outputTemp = outputTemp;
        return this;
    }

    public FusionRecipe setNeutronFlux(double neutronFlux) {
        this.neutronFlux = neutronFlux;
        return this;
    }

    public FusionRecipe setRgb(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
        return this;
    }

    public FusionRecipe setInputFluids(FluidIngredient... ingredients) {
        // A null argument becomes an empty array; any other array is stored as passed, not copied.
        this.inputFluids = ingredients == null ? new FluidIngredient[0] : ingredients;
        return this;
    }

    public FusionRecipe setOutputFluids(FluidIngredient... ingredients) {
        this.outputFluids = ingredients == null ? new FluidIngredient[0] : ingredients;
        return this;
    }

    public FusionRecipe setInputItems(ItemIngredient... ingredients) {
        this.inputItems = ingredients == null ? new ItemIngredient[0] : ingredients;
        return this;
    }

    public FusionRecipe setOutputItems(ItemIngredient... ingredients) {
        this.outputItems = ingredients == null ? new ItemIngredient[0] : ingredients;
        return this;
    }

    public String getInternalName() { return internalName; }

    public int getDuration() { return duration; }

    public long getPower() { return power; }

    public long getIgnitionTemp() { return ignitionTemp; }

    public long getOutputTemp() { return outputTemp; }

    public double getNeutronFlux() { return neutronFlux; }

    public float getR() { return r; }

    public float getG() { return g; }

    public float getB() { return b; }

    /**
     * Returns the stored array itself, so writes by a caller change the recipe.
     */
    public FluidIngredient[] getInputFluids() { return inputFluids; }

    public FluidIngredient[] getOutputFluids() { return outputFluids; }

    public ItemIngredient[] getInputItems() { return inputItems; }

    public ItemIngredient[] getOutputItems() { return outputItems; }
}
