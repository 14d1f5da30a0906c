/*
 * Loads, checks, writes and previews physical petroleum process bills for one machine kind, which
 * a subclass picks through machine() and stores through bills(). Defaults come from
 * PetroleumProcesses. Each bill read from JSON must carry the machine's id prefix, is adapted by
 * forEquipment, and is then checked against port counts and a feed-rate limit before it goes into
 * the map, keyed by its first input. The static display helpers turn bills into NEI input and
 * output stacks and attach the serialized bill to the first input, so describedBill can read it
 * back. preview converts a product's mass over several batches into whole fluid units.
 */
package com.selnera.inventory.recipes.loader;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonWriter;
import com.selnera.inventory.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.realsim.PetroleumProcesses;
import com.selnera.realsim.PhysicalRegistry;
import com.selnera.realsim.PhysicalState;
import com.selnera.realsim.ProcessMachine;
import com.selnera.realsim.ProcessRecipe;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** Physical process-machine defaults and bill tables. */
public abstract class PetroleumRecipeLoader extends SerializableRecipe {
    /**
     * The subclass supplies the live map, and registerDefaults, deleteRecipes, readRecipe and
     * getRecipeObject all act on this same instance.
     */
    protected abstract Map<String, ProcessRecipe> bills();
    protected abstract String machine();

    /**
     * Defaults are put over any entries already present with the same key.
     */
    @Override public void registerDefaults() { bills().putAll(PetroleumProcesses.defaults(machine())); }
    @Override public void deleteRecipes() { bills().clear(); }
    @Override public Object getRecipeObject() { return bills(); }
    @Override public String getComment() { return "Phase 5C physical bills: exact product massUnits; 22711000000000 units/kg. duration is ticks, work/heat are J/batch. Input quantities are phase-specific inventory units. Old volume-only petroleum recipes require migration."; }

    @Override public void readRecipe(JsonElement element) {
        ProcessRecipe bill = PetroleumProcesses.read(element.getAsJsonObject());
        // The machine prefix is checked against the id before adaptation, and a bill with no
        // inputs is refused here because inputs[0] becomes the map key.
        if (!bill.id.startsWith(machine() + ":") || bill.inputs.length == 0) throw new IllegalArgumentException("Wrong petroleum machine bill");
        // Validation runs on the adapted bill, so the limits apply to what forEquipment returns,
        // not to the raw JSON.
        bill = PetroleumProcesses.forEquipment(machine(), bill);
        validateRating(machine(), bill);
        // A later bill with the same first input replaces the earlier one.
        bills().put(bill.inputs[0], bill);
    }

    /** Validates the bill's material ports and its feed rate against the machine nameplate. */
    public static void validateRating(String machine, ProcessRecipe bill) {
        validatePorts(machine, bill);
        // Liquid feed rate: 24 for refinery and heat, 6 for coker, 12 for every other non-alkyl
        // machine.
        int liquidPortsPerSecond = machine.equals("refinery") || machine.equals("heat") ? 24 : (machine.equals("coker") ? 6 : 12);
        // Except for alkyl, the first input must be liter-based liquid, and quantities[0]*1200 may
        // not exceed duration*rate, computed in long. For example, a refinery bill of duration 100
        // allows 2400, so a quantity of 2 passes and 3 (3600) fails.
        if (!machine.equals("alkyl") && (PhysicalRegistry.get(bill.inputs[0]).basis != PhysicalState.Basis.LIQUID_LITER
                || bill.quantities[0] * 1200L > (long) bill.duration * liquidPortsPerSecond)) throw new IllegalArgumentException("Petroleum throughput exceeds " + machine + " nameplate");
        // Alkylation skips the liquid-basis check and uses a rate of 3000: duration 20 gives
        // 60000, so quantities[0] may be at most 50.
        if (machine.equals("alkyl") && bill.quantities[0] * 1200L > (long) bill.duration * 3000L) throw new IllegalArgumentException("Alkylation gas feed exceeds nameplate");
    }

    public static void validatePorts(String machine, ProcessRecipe bill) {
        // Only hydro and alkyl accept two fluid inputs.
        int fluidInputPorts = machine.equals("hydro") || machine.equals("alkyl") ? 2 : 1;
        // Fluid outputs: heat 1, refinery and vacuum 4, reform and coker 3, all others 2.
        int fluidOutputPorts = machine.equals("heat") ? 1 : (machine.equals("refinery") || machine.equals("vacuum") ? 4 : (machine.equals("reform") || machine.equals("coker") ? 3 : 2));
        int solidOutputPorts = machine.equals("refinery") || machine.equals("crack") || machine.equals("coker") ? 1 : 0;
        int fluidOutputs = 0, solidOutputs = 0;
        // Outputs whose id starts with VENT_ use no port. Solid-phase products count against solid
        // ports, and every other phase counts as fluid.
        for (String output : bill.outputs) if (!output.startsWith("VENT_")) { if (PhysicalRegistry.get(output).phase == PhysicalState.Phase.SOLID) solidOutputs++; else fluidOutputs++; }
        // Any solid input fails, as do zero inputs and more fluid inputs than the machine has
        // ports.
        if (bill.inputs.length < 1 || bill.inputs.length > fluidInputPorts || bill.solidInputs.length != 0 || fluidOutputs > fluidOutputPorts
                || solidOutputs > solidOutputPorts) throw new IllegalArgumentException(machine + " / " + bill.id + " exceeds native material ports");
    }

    /**
     * The recipe object is an entry of the bills map, and only its value is written, because
     * readRecipe derives the key again from inputs[0].
     */
    @Override public void writeRecipe(Object recipe, JsonWriter writer) throws IOException { PetroleumProcesses.write(((Map.Entry<String, ProcessRecipe>) recipe).getValue(), writer); }

    /**
     * Builds a raw map from each bill's inputs (a lone object, or an array when there are several)
     * to its displayable output stacks.
     */
    public static HashMap display(Map<String, ProcessRecipe> bills) {
        HashMap map = new HashMap();
        for (ProcessRecipe bill : bills.values()) {
            List inputs = new ArrayList();
            // Each fluid input takes its quantity and pressure from the same index, so those
            // arrays must be at least as long as inputs.
            for (int i = 0; i < bill.inputs.length; i++) inputs.add(ItemFluidIcon.make(Fluids.fromName(bill.inputs[i]), bill.quantities[i], bill.pressures[i]));
            for (int i = 0; i < bill.solidInputs.length; i++) inputs.add(ProcessMachine.feed(bill, i, "NEI " + bill.id));
            // Hydro and reform bills also show a catalytic converter tagged neiRetainedCatalyst.
            if (bill.id.startsWith("hydro:") || bill.id.startsWith("reform:")) {
                ItemStack cat = new ItemStack(ModItems.catalytic_converter);
                cat.func_77982_d(new NBTTagCompound());
                cat.func_77978_p().func_74757_a("neiRetainedCatalyst", true);
                inputs.add(cat);
            }
            List<ItemStack> outputs = new ArrayList();
            for (int i = 0; i < bill.outputs.length; i++) {
                String id = bill.outputs[i];
                // Vented outputs and outputs with zero product mass are left out of the display.
                if (!id.startsWith("VENT_") && bill.productMass[i] != 0L) outputs.add(productDisplay(bill, i));
            }
            // The serialized bill rides only on the first input, and only when that input is an
            // ItemStack.
            if (!inputs.isEmpty() && inputs.get(0) instanceof ItemStack) describe((ItemStack) inputs.get(0), bill);
            map.put(inputs.size() == 1 ? inputs.get(0) : inputs.toArray(), outputs.toArray(new ItemStack[0]));
        }
        return map;
    }

    public static ItemStack productDisplay(ProcessRecipe bill, int output) { return productDisplay(bill.outputs[output], bill.productMass[output]); }

    public static ItemStack productDisplay(String id, long massUnits) {
        if (id.startsWith("VENT_") || massUnits == 0) return null;
        // The unit count is rounded up, so any partial unit shows as a whole one: 2500 mass units
        // at 1000 per unit display as 3. toIntExact throws if the count overflows int.
        int amount = Math.toIntExact(PetroleumProcesses.ceilDiv(massUnits, PhysicalRegistry.get(id).massUnits));
        if (PhysicalRegistry.get(id).phase == PhysicalState.Phase.SOLID) {
            ItemStack st = ProcessMachine.solid(id, amount);
            // Solid previews record the product id and its exact mass in NBT beside the rounded
            // stack size.
            if (!st.func_77942_o()) st.func_77982_d(new NBTTagCompound());
            st.func_77978_p().func_74778_a("neiProductIdentity", id);
            st.func_77978_p().func_74772_a("neiProductMass", massUnits);
            return st;
        }
        // Fluid products keep their exact mass through makePhysical, while the stack fill is the
        // rounded-up amount.
        return ItemFluidIcon.makePhysical(new FluidStack(Fluids.fromName(id), amount), massUnits);
    }

    /** Attaches the serialized physical bill to an NEI preview stack. */
    public static ItemStack describe(ItemStack preview, ProcessRecipe bill) {
        // Null input is returned unchanged.
        if (preview == null || bill == null) return preview;
        if (!preview.func_77942_o()) preview.func_77982_d(new NBTTagCompound());
        NBTTagCompound tag = new NBTTagCompound();
        // A fresh compound is built each time, so an earlier neiProcessBill tag on the stack is
        // replaced.
        bill.write(tag);
        preview.func_77978_p().func_74782_a("neiProcessBill", tag);
        return preview;
    }

    /**
     * Tag type 10 is the NBT compound id. A stack without that compound yields null.
     */
    public static ProcessRecipe describedBill(ItemStack preview) {
        return preview != null && preview.func_77942_o() && preview.func_77978_p().func_150297_b("neiProcessBill", 10)
                ? ProcessRecipe.read(preview.func_77978_p().func_74775_l("neiProcessBill")) : null;
    }

    public static FluidStack preview(ProcessRecipe bill, int output, int recipeCount) {
        // An output index past the end gives an empty NONE stack instead of throwing.
        if (output >= bill.outputs.length) return new FluidStack(Fluids.NONE, 0);
        String id = bill.outputs[output];
        // Mass times recipeCount is computed in BigInteger, so the product cannot overflow, and
        // division truncates. For example, 1500*4/1000 gives 6, where productDisplay would round
        // up. intValueExact throws if the result does not fit an int.
        int amount = BigInteger.valueOf(bill.productMass[output]).multiply(BigInteger.valueOf(recipeCount))
                .divide(BigInteger.valueOf(PhysicalRegistry.get(id).massUnits)).intValueExact();
        return new FluidStack(Fluids.fromName(id), amount);
    }
}
