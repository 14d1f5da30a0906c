/*
 * Builds, and caches per data revision, the rows shown for this handler's nuclear processes.
 * snapshot() walks RBMK rods, graphite pile blocks, PWR fuel, Watz pellets, research reactor fuel,
 * every ICF pellet pairing and ICF coolants, adding one Process per case. processes() returns that
 * snapshot, and machineBlocks() lists the blocks the rows belong to. The cache and its revision
 * are static and shared by every instance, and are read and written only inside the synchronized
 * snapshot().
 */
package com.selnera.handler.nei;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.trait.FT_Heatable;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.items.ModItems;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.items.machine.ItemICFPellet;
import com.selnera.items.machine.ItemICFPellet.EnumICFFuel;
import com.selnera.items.machine.ItemPWRFuel;
import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.items.machine.ItemWatzPellet;
import com.selnera.tileentity.machine.TileEntityReactorResearch;
import com.selnera.tileentity.machine.pile.TileEntityPileBreedingFuel;
import com.selnera.tileentity.machine.pile.TileEntityPileFuel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public class NuclearProcessHandler extends ProcessInfoHandler {
    /**
     * Starts null, so the first snapshot() call always builds; after that it holds the last built
     * list, which is unmodifiable.
     */
    private static List<Process> cache;
    /**
     * Records the dataRevision() value the cached list was built at; a later call with a different
     * value triggers a rebuild.
     */
    private static long revision = -1L;

    @Override public String getRecipeName() { return "Nuclear Processes"; }
    @Override public String getOverlayIdentifier() { return "ntmNuclearProcesses"; }
    /**
     * Every call goes through snapshot(), so repeated calls return the same list object until
     * dataRevision() changes.
     */
    @Override protected List<Process> processes() { return snapshot(); }
    /**
     * A fresh array is returned on each call, so callers may change it without touching later
     * results.
     */
    @Override protected Block[] machineBlocks() {
        return new Block[] { ModBlocks.pwr_controller, ModBlocks.watz, ModBlocks.reactor_research,
                ModBlocks.machine_icf_press, ModBlocks.icf, ModBlocks.rbmk_rod, ModBlocks.rbmk_rod_mod,
                ModBlocks.rbmk_rod_reasim, ModBlocks.rbmk_rod_reasim_mod, ModBlocks.block_graphite_fuel,
                ModBlocks.block_graphite_lithium };
    }

    /**
     * The class lock keeps cache and revision consistent across threads. If the cache exists and
     * dataRevision() still matches, it is returned without rebuilding; otherwise every section
     * below runs again in order into a new list.
     */
    private static synchronized List<Process> snapshot() {
        long current = dataRevision();
        if (cache != null && revision == current) return cache;
        List<Process> rows = new ArrayList<>();

        /*
         * Every registered RBMK rod, shown once per rod column type; the
         * spent state is the same rod with its yield set to zero.
         */
        for (Object registered : Item.field_150901_e) {
            // Only entries of field_150901_e that are ItemRBMKRod instances are kept; all other
            // registered objects are skipped.
            if (!(registered instanceof ItemRBMKRod)) continue;
            ItemRBMKRod rod = (ItemRBMKRod) registered;
            // A single spent stack, with its yield set to 0, is shared as the output of all four
            // column rows for this rod.
            ItemStack spent = new ItemStack(rod);
            ItemRBMKRod.setYield(spent, 0D);
            // Each rod gets one row per column block, so N rods give 4N rows with the same input
            // and output.
            for (Block column : new Block[] { ModBlocks.rbmk_rod, ModBlocks.rbmk_rod_mod,
                    ModBlocks.rbmk_rod_reasim, ModBlocks.rbmk_rod_reasim_mod }) {
                rows.add(new Process(column, inputs(new ItemStack(rod)),
                        new ItemStack[] { spent },
                        "Fuel burnup changes the SAME rod's NBT; no extra rod is created",
                        "Native integrated flux capacity: " + rod.yield,
                        "Heat, enrichment, xenon and neutron spectrum determine operation",
                        "Hull melting limit: " + rod.meltingPoint + " C; no fixed cycle time"));
            }
        }

        /*
         * Graphite pile fuel and breeding blocks turn into their product
         * block in the world.
         */
        rows.add(new Process(ModBlocks.block_graphite_fuel,
                inputs(new ItemStack(ModBlocks.block_graphite_fuel)),
                new ItemStack[] { new ItemStack(ModBlocks.block_graphite_plutonium) },
                "Graphite pile fuel transmutation; placed block changes in world",
                "Progress threshold: " + TileEntityPileFuel.maxProgress,
                "Neutron supply, heat and metadata affect progress; no fixed duration",
                "Block orientation metadata retained; overheating can destroy the fuel"));
        // The breeding block reads its progress threshold from TileEntityPileBreedingFuel,
        // separately from the fuel block above.
        rows.add(new Process(ModBlocks.block_graphite_lithium,
                inputs(new ItemStack(ModBlocks.block_graphite_lithium)),
                new ItemStack[] { new ItemStack(ModBlocks.block_graphite_tritium) },
                "Graphite pile lithium breeding; placed block changes in world",
                "Progress threshold: " + TileEntityPileBreedingFuel.maxProgress,
                "Absorbed neutrons and temperature set progress; no fixed duration",
                "Block metadata retained; no item or fluid paid each tick"));

        // PWR: each fuel type becomes the hot fuel item of the same metadata.
        for (ItemPWRFuel.EnumPWRFuel fuel : ItemPWRFuel.EnumPWRFuel.values()) {
            // Metadata is the enum ordinal on both sides, so pwr_fuel with meta n maps to
            // pwr_fuel_hot with meta n; reordering the enum changes which stacks are paired.
            rows.add(new Process(ModBlocks.pwr_controller,
                    inputs(new ItemStack(ModItems.pwr_fuel, 1, fuel.ordinal())),
                    new ItemStack[] { new ItemStack(ModItems.pwr_fuel_hot, 1, fuel.ordinal()) },
                    "Fuel exhaustion, not a fixed crafting cycle",
                    "Burnup threshold: " + fuel.yield + " native units",
                    "Rate depends on rod layout, control rods and neutron flux",
                    "Heat and primary coolant are separate reactor paths"));
        }

        // Watz: each pellet type becomes the depleted pellet of the same metadata.
        for (ItemWatzPellet.EnumWatzType fuel : ItemWatzPellet.EnumWatzType.values()) {
            // Watz pellets use the same ordinal-to-metadata pairing as PWR fuel, from watz_pellet
            // to watz_pellet_depleted.
            rows.add(new Process(ModBlocks.watz,
                    inputs(new ItemStack(ModItems.watz_pellet, 1, fuel.ordinal())),
                    new ItemStack[] { new ItemStack(ModItems.watz_pellet_depleted, 1, fuel.ordinal()) },
                    "One fuel pellet -> one depleted pellet at zero enrichment",
                    "Burnup and heat depend on enrichment and stack arrangement",
                    "Helium cooling and containment required; no fixed cycle time"));
        }

        // Research reactor: fuel to waste pairs come from the reactor's own table.
        for (Map.Entry<RecipesCommon.ComparableStack, ItemStack> entry
                : TileEntityReactorResearch.getFuelRecipes().entrySet()) {
            // There is one row per entry in the reactor's fuel table, with the key turned into a
            // stack through toStack().
            rows.add(new Process(ModBlocks.reactor_research,
                    inputs(entry.getKey().toStack()),
                    new ItemStack[] { entry.getValue() },
                    "Research reactor fuel exhaustion; one plate -> one waste plate",
                    "Rate depends on neutron flux and control setting",
                    "Requires surrounding water; not a piped coolant recipe"));
        }

        /*
         * ICF feeds per fuel: 1,000 L of a mapped fluid, or any item that is
         * exactly one ingot of a mapped material (from the material registry
         * and from "ingot" ore dictionary entries).
         */
        ItemICFPellet.init();
        // A fuel with no feed never gets a key here, and the pair loop below relies on that to
        // skip it.
        Map<EnumICFFuel, List<ItemStack>> feeds = new EnumMap<>(EnumICFFuel.class);
        // Each fluid mapped to a fuel adds a 1000 L icon to that fuel's feed list.
        for (Map.Entry<FluidType, EnumICFFuel> entry : ItemICFPellet.fluidMap.entrySet())
            feeds.computeIfAbsent(entry.getValue(), key -> new ArrayList<>())
                    .add(ItemFluidIcon.make(entry.getKey(), 1000));
        for (Map.Entry<RecipesCommon.ComparableStack, List<Mats.MaterialStack>> entry
                : Mats.materialEntries.entrySet()) {
            List<Mats.MaterialStack> materials = entry.getValue();
            // Only entries made of exactly one material, in an amount equal to INGOT.q(1), are
            // considered; an entry with two materials or any other amount is skipped.
            if (materials.size() == 1 && materials.get(0).amount == MaterialShapes.INGOT.q(1)) {
                EnumICFFuel fuel = ItemICFPellet.materialMap.get(materials.get(0).material);
                // Materials absent from materialMap give null and add nothing.
                if (fuel != null)
                    feeds.computeIfAbsent(fuel, key -> new ArrayList<>()).add(entry.getKey().toStack());
            }
        }
        // For each name of each mapped material, the ore dictionary entries under "ingot" plus
        // that name are checked. A stack is accepted only if it resolves to exactly that material
        // in one-ingot quantity, and its func_77946_l() result is stored.
        for (Map.Entry<NTMMaterial, EnumICFFuel> entry : ItemICFPellet.materialMap.entrySet())
            for (String name : entry.getKey().names)
                for (ItemStack stack : OreDictionary.getOres("ingot" + name)) {
                    List<Mats.MaterialStack> materials = Mats.getMaterialsFromItem(stack);
                    if (materials != null && materials.size() == 1
                            && materials.get(0).material == entry.getKey()
                            && materials.get(0).amount == MaterialShapes.INGOT.q(1))
                        feeds.computeIfAbsent(entry.getValue(), key -> new ArrayList<>())
                                .add(stack.func_77946_l());
                }

        // Every unordered pair of distinct fuels, with and without muon charge.
        EnumICFFuel[] fuels = EnumICFFuel.values();
        // Starting j at i + 1 visits each unordered pair of distinct fuels once. For example, 5
        // fuels with feeds give 10 pairs, 20 pellets (with and without muon) and 40 rows (press
        // plus ICF).
        for (int i = 0; i < fuels.length; i++) for (int j = i + 1; j < fuels.length; j++) {
            // Pairs involving a fuel without any feed produce no rows.
            if (!feeds.containsKey(fuels[i]) || !feeds.containsKey(fuels[j])) continue;
            for (boolean muon : new boolean[] { false, true }) {
                // The same pellet stack is the press output and the ICF input below, so both rows
                // show identical NBT.
                ItemStack pellet = ItemICFPellet.setup(fuels[i], fuels[j], muon);
                // Each inner array groups the candidate stacks for one input position: the empty
                // pellet, then the first fuel's feeds, then the second's, with a muon position
                // added only in muon mode.
                List<ItemStack[]> in = new ArrayList<>();
                in.add(new ItemStack[] { new ItemStack(ModItems.icf_pellet_empty) });
                in.add(feeds.get(fuels[i]).toArray(new ItemStack[0]));
                in.add(feeds.get(fuels[j]).toArray(new ItemStack[0]));
                if (muon) in.add(new ItemStack[] { new ItemStack(ModItems.particle_muon) });
                rows.add(new Process(ModBlocks.machine_icf_press, in.toArray(new ItemStack[0][]),
                        new ItemStack[] { pellet },
                        "Two distinct fuels; feed positions may be exchanged",
                        "Each feed: 1,000 L fluid OR one ingot-equivalent solid item",
                        "Press checks each tick; output slot must be empty",
                        muon ? "Muon is a utility charge: ONE item supplies SIXTEEN pellets" : "No muon charge; normal ignition difficulty",
                        muon ? "Muon container returned when charged; 1/16 charge per pellet"
                                : "Optional muon mode lowers ignition threshold by four"));
                // Difficulty and burnup figures are read from the pellet built above, so they
                // reflect this exact fuel pair and muon setting.
                rows.add(new Process(ModBlocks.icf, inputs(pellet),
                        new ItemStack[] { new ItemStack(ModItems.icf_pellet_depleted),
                                ItemFluidIcon.make(Fluids.STELLAR_FLUX, 0) },
                        "Fuel exhaustion, not a one-tick recipe; real pellet NBT",
                        "Minimum laser driver: " + ItemICFPellet.getFusingDifficulty(pellet) + " native units",
                        "Burnup threshold: " + ItemICFPellet.getMaxDepletion(pellet),
                        "Heat depends on delivered laser power and both fuels",
                        "Stellar flux: ceil(core heat * 2.5 / max heat) per active tick",
                        "Flux icon has no fixed quantity; coolant path shown separately"));
            }
        }

        // ICF coolants: heatable fluids whose first step has a product and a positive ICF efficiency.
        for (FluidType type : Fluids.getInNiceOrder()) {
            // A fluid is skipped if it lacks the heatable trait, has no first heating step, has a
            // step without a product, or has ICF efficiency of zero or less.
            if (!type.hasTrait(FT_Heatable.class)) continue;
            FT_Heatable trait = type.getTrait(FT_Heatable.class);
            FT_Heatable.HeatingStep step = trait.getFirstStep();
            if (step == null || step.typeProduced == null
                    || trait.getEfficiency(FT_Heatable.HeatingType.ICF) <= 0D) continue;
            // The input is the first step's required amount of the fluid; the output is its
            // produced amount of the product fluid.
            rows.add(new Process(ModBlocks.icf,
                    inputs(ItemFluidIcon.make(type, step.amountReq)),
                    new ItemStack[] { ItemFluidIcon.make(step.typeProduced, step.amountProduced) },
                    "ICF coolant parcel; native heat threshold " + step.heatReq + " HU",
                    "Flow limited by core heat, fluid inventory and outlet space",
                    "Native cooling uses at most 25% heat per tick before efficiency",
                    "Core stored heat loses 0.1% per tick"));
        }

        // The list is wrapped as unmodifiable because the same object is handed to every caller
        // until the next rebuild; revision is set only after the list is complete.
        cache = Collections.unmodifiableList(rows);
        revision = current;
        return cache;
    }
}
