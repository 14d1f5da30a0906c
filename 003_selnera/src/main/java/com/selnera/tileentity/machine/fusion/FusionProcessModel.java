/*
 * Runs one recipe slot of the fusion reactor against the battery, item inventory and tank arrays
 * that its owner passes in and shares. Each tick the owner calls preUpdate to set processSpeed and
 * bonusSpeed, then update, which checks power, input fluid and output room and either advances the
 * slot through process or resets its progress. process pays power and input fluid on every tick it
 * runs, and produceOutput puts items into inventory slot 2 and fluids into the output tanks once
 * progress or bonus reaches 1. Per-slot state is saved under tag keys suffixed with the slot
 * index.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.capability.item.MachineItemHandler;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * One processing slot of the fusion reactor. Consumes power and input fluids from the shared battery
 * and tanks, advances progress and bonus progress, and produces item and fluid outputs.
 */
public final class FusionProcessModel {

    /** Abstraction over the shared battery. */
    public interface EnergyPort {

        /**
         * Read before each check and each draw; process writes the reduced value back.
         */
        long getPower();

        void setPower(long power);
    }

    /**
     * Suffix for every NBT key, so several slots can write into one tag; index 2 gives progress2,
     * recipe2 and so on.
     */
    private final int index;
    private final EnergyPort battery;
    private final MachineItemHandler inventory;
    private final HbmFluidTank[] inputTanks;
    private final HbmFluidTank[] outputTanks;

    /**
     * Internal name of the current recipe; the string null is a sentinel that
     * FusionRecipeRegistry.lookup turns into no recipe.
     */
    public String recipe = "null";
    /**
     * Fraction of the current cycle; reaching 1 yields one output.
     */
    public double progress = 0.0D;
    /**
     * Grows by step times bonusSpeed, capped at 1.5; each whole unit gives one extra output.
     */
    public double bonus = 0.0D;
    /**
     * didProcess and markDirty are cleared at the start of every update; markDirty is set only by
     * produceOutput.
     */
    public boolean didProcess = false;
    public boolean markDirty = false;
    /**
     * When true, process runs at a quarter of the speed it is given.
     */
    public boolean restrictedMode = false;

    // Updated before update() each tick.
    public double processSpeed = 1.0D;
    public double bonusSpeed = 0.0D;

    public FusionProcessModel(int index,
                              EnergyPort battery,
                              MachineItemHandler inventory,
                              HbmFluidTank[] inputTanks,
                              HbmFluidTank[] outputTanks) {
        this.index = index;
        this.battery = battery;
        this.inventory = inventory;
        this.inputTanks = inputTanks;
        this.outputTanks = outputTanks;
    }

    /** Called once per tick before {@link #update}, to publish the speed/bonus multipliers. */
    public void preUpdate(double processSpeed, double bonusSpeed) {
        this.processSpeed = processSpeed;
        this.bonusSpeed = bonusSpeed;
    }

    public FusionRecipe getRecipe() {
        return FusionRecipeRegistry.lookup(recipe);
    }

    /**
     * progress and bonus are left untouched, so the new recipe continues from the slot's current
     * progress.
     */
    public void setRecipe(String name, boolean ror) {
        this.recipe = name;
        this.restrictedMode = ror;
    }

    /**
     * Keeps the current recipe while the input tanks hold its input fluids, else switches to the
     * first registered recipe they hold, or to none.
     */
    public FusionRecipe selectRecipe() {
        // The current recipe is kept even if an earlier-registered one also matches, so the choice
        // changes only when its fluids stop matching.
        FusionRecipe current = getRecipe();
        if (current != null && matches(current)) return current;
        // Candidates come in registration order; a recipe with no input fluids matches any tanks,
        // so it is picked if nothing before it matches.
        for (FusionRecipe candidate : FusionRecipeRegistry.all()) {
            if (matches(candidate)) {
                this.recipe = candidate.getInternalName();
                return candidate;
            }
        }
        this.recipe = "null";
        return null;
    }

    private boolean matches(FusionRecipe candidate) {
        FusionRecipe.FluidIngredient[] inputs = candidate.getInputFluids();
        // Ingredient i is compared with tank i by fluid-type path only; an empty tank gives a null
        // key, which never equals an ingredient key, and amounts are not checked here.
        if (inputs.length > this.inputTanks.length) return false;
        for (int i = 0; i < inputs.length; i++) {
            if (!inputs[i].key().equals(fluidKey(this.inputTanks[i]))) return false;
        }
        return true;
    }

    /**
     * Checks power, inputs and output room, then processes. Any failed check resets this slot's
     * progress to 0.
     */
    public void update(double speed, double power, boolean extraCondition, ItemStack blueprint) {
        FusionRecipe recipe = getRecipe();

        this.didProcess = false;
        this.markDirty = false;

        // When extraCondition is false or any check fails, progress drops to 0 but bonus is kept.
        if (extraCondition && canProcess(recipe, speed, power)) {
            process(recipe, speed, power);
            this.didProcess = true;
        } else {
            this.progress = 0.0D;
        }
    }

    private boolean canProcess(FusionRecipe recipe, double speed, double power) {
        if (recipe == null) {
            return false;
        }

        // The battery must cover the recipe's power cost, scaled by the power modifier.
        if (power != 1.0D && this.battery.getPower() < Math.ceil((long) (recipe.getPower() * power) * this.processSpeed)) {
            return false;
        }
        // With a modifier of exactly 1 the raw cost is used; otherwise the product is truncated to
        // long before scaling. Example: cost 1000, modifier 1.5, processSpeed 0.5 gives 1500 × 0.5
        // = 750, so the battery must hold at least 750.
        if (power == 1.0D && this.battery.getPower() < Math.ceil(recipe.getPower() * this.processSpeed)) {
            return false;
        }

        if (!hasInput(recipe)) {
            return false;
        }

        return canFitOutput(recipe);
    }

    private boolean hasInput(FusionRecipe recipe) {
        // A speed of 0 or less stops processing outright, so process never runs with a zero rate.
        if (this.processSpeed <= 0) {
            return false;
        }
        // Each input tank must hold at least one tick's draw.
        FusionRecipe.FluidIngredient[] inputs = recipe.getInputFluids();
        // Ingredients beyond the number of tanks are not checked. Example: 10 mB at processSpeed
        // 0.25 needs ceil(2.5) = 3 mB in the tank.
        for (int i = 0; i < Math.min(inputs.length, this.inputTanks.length); i++) {
            HbmFluidTank tank = this.inputTanks[i];
            if (tank.getFluidAmount() < (int) Math.ceil(inputs[i].amount() * this.processSpeed)) {
                return false;
            }
        }
        return true;
    }

    private boolean canFitOutput(FusionRecipe recipe) {
        FusionRecipe.ItemIngredient[] outputs = recipe.getOutputItems();
        // Only the first output item counts, and it must stack onto whatever already sits in
        // inventory slot 2.
        for (int i = 0; i < Math.min(outputs.length, 1); i++) {
            // Single shared output slot
            ItemStack out = this.inventory.getStackInSlot(2);
            if (!out.isEmpty()) {
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(out.getItem());
                // Compared by registry path alone, ignoring the namespace; any other item in the
                // slot blocks output.
                if (id == null || !id.getPath().equals(outputs[i].itemId())) {
                    return false;
                }
                // Example: 60 in the slot plus 8 per cycle exceeds a stack of 64, so processing
                // stops until the slot is emptied.
                if (out.getCount() + outputs[i].count() > out.getMaxStackSize()) {
                    return false;
                }
            }
        }

        FusionRecipe.FluidIngredient[] outFluids = recipe.getOutputFluids();
        for (int i = 0; i < Math.min(outFluids.length, this.outputTanks.length); i++) {
            HbmFluidTank tank = this.outputTanks[i];
            // Every output tank needs room for its whole amount; one tank 1 mB short blocks the
            // recipe.
            if (outFluids[i].amount() + tank.getFluidAmount() > tank.getCapacity()) {
                return false;
            }
        }
        return true;
    }

    private void process(FusionRecipe recipe, double speed, double power) {
        // Example: speed 1 becomes 0.25, making each cycle four times as long.
        double speedMul = speed;
        if (this.restrictedMode) {
            speedMul *= 0.25D;
        }

        // Power draw scales with the power modifier and the process speed.
        long deducted = (long) Math.ceil((power == 1.0D
                ? recipe.getPower()
                : (long) (recipe.getPower() * power)) * this.processSpeed);
        // Uses the same formula canProcess just checked, so this draw alone cannot take the
        // battery below 0.
        this.battery.setPower(this.battery.getPower() - deducted);

        // Example: speed 1, duration 200, processSpeed 1 gives 0.005 per tick, a 200-tick cycle.
        // The cap means progress completes at most one cycle per tick; a duration of 0 with
        // positive speed gives infinity, which the cap turns into 1.
        double step = Math.min(speedMul / recipe.getDuration() * this.processSpeed, 1.0D);
        this.progress += step;
        this.bonus += step * this.bonusSpeed;
        this.bonus = Math.min(this.bonus, 1.5D);

        FusionRecipe.FluidIngredient[] inputs = recipe.getInputFluids();
        for (int i = 0; i < Math.min(inputs.length, this.inputTanks.length); i++) {
            // Inputs are drained on every tick the slot runs, not once per cycle, at the rate
            // hasInput required to be present.
            int drain = (int) Math.ceil(inputs[i].amount() * this.processSpeed);
            if (drain > 0) this.inputTanks[i].drain(drain, IFluidHandler.FluidAction.EXECUTE);
        }

        if (this.progress >= 1.0D) {
            produceOutput(recipe);
            // keep the fractional remainder only if the next cycle can run
            if (canProcess(recipe, speed, power)) {
                // canProcess runs after this tick's power and fluid were taken; example: progress
                // 1.02 keeps 0.02 only if the next tick can also run.
                this.progress -= 1.0D;
            } else {
                this.progress = 0.0D;
            }
        }

        // Checked after the main output was placed, so a bonus fires only if room remains; at most
        // one bonus output per tick.
        if (this.bonus >= 1 && canFitOutput(recipe)) {
            produceOutput(recipe);
            this.bonus -= 1;
        }
    }

    private void produceOutput(FusionRecipe recipe) {
        FusionRecipe.ItemIngredient[] outputs = recipe.getOutputItems();
        for (int i = 0; i < Math.min(outputs.length, 1); i++) {
            // Items are looked up under the hbm namespace; an unknown id places nothing but
            // markDirty is still set.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("hbm", outputs[i].itemId());
            Item item = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
            if (item != null) {
                // merge into the single shared output slot
                ItemStack existing = this.inventory.getStackInSlot(2);
                if (existing.isEmpty()) {
                    this.inventory.setStackInSlot(2, new ItemStack(item, outputs[i].count()));
                } else {
                    existing.grow(outputs[i].count());
                    this.inventory.setStackInSlot(2, existing);
                }
            }
        }

        FusionRecipe.FluidIngredient[] outFluids = recipe.getOutputFluids();
        for (int i = 0; i < Math.min(outFluids.length, this.outputTanks.length); i++) {
            Fluid source = resolveFluid(outFluids[i].key());
            if (source != null) {
                HbmFluidTank tank = this.outputTanks[i];
                // Any amount beyond the free space is dropped, and an unresolved fluid key adds
                // nothing.
                int space = tank.getCapacity() - tank.getFluidAmount();
                // fill whatever fits
                int add = Math.min(outFluids[i].amount(), space);
                if (add > 0) {
                    tank.fill(new FluidStack(source, add), IFluidHandler.FluidAction.EXECUTE);
                }
            }
        }

        this.markDirty = true;
    }

    /** Resolves a recipe fluid key (an hbm fluid registry path) to a fluid, or null if absent. */
    private static Fluid resolveFluid(String key) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("hbm", key);
        return BuiltInRegistries.FLUID.getOptional(id).orElse(null);
    }

    /** The fluid-type registry path of a tank's fluid, or null if empty. */
    public static String fluidKey(HbmFluidTank tank) {
        // Uses the fluid type's path and drops its namespace, so recipe keys name fluid types
        // rather than fluids.
        FluidStack fluid = tank.getFluid();
        if (fluid.isEmpty()) {
            return null;
        }
        ResourceLocation typeKey = NeoForgeRegistries.FLUID_TYPES.getKey(fluid.getFluid().getFluidType());
        return typeKey == null ? null : typeKey.getPath();
    }

    /** Per-slot NBT keys: progress{n}, recipe{n}, restrictedMode{n}, bonus{n}. */
    public void readFromNbt(CompoundTag tag) {
        // Each missing key falls back to the field's initial value, so a tag without this slot's
        // keys loads as an idle slot.
        this.progress = tag.contains("progress" + this.index) ? tag.getDouble("progress" + this.index) : 0.0D;
        this.recipe = tag.contains("recipe" + this.index) ? tag.getString("recipe" + this.index) : "null";
        this.restrictedMode = tag.contains("restrictedMode" + this.index) && tag.getBoolean("restrictedMode" + this.index);
        this.bonus = tag.contains("bonus" + this.index) ? tag.getDouble("bonus" + this.index) : 0.0D;
    }

    /**
     * Writes the four keys readFromNbt reads; didProcess, markDirty and the two speeds are not
     * saved and are set again each tick.
     */
    public void writeToNbt(CompoundTag tag) {
        tag.putDouble("progress" + this.index, this.progress);
        tag.putString("recipe" + this.index, this.recipe);
        tag.putBoolean("restrictedMode" + this.index, this.restrictedMode);
        tag.putDouble("bonus" + this.index, this.bonus);
    }
}
