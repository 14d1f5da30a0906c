/*
 * Boots one shared ForgeHost, then places a chemical plant and a chemical factory at separate
 * spots and drives each through the same process, fetched from ChemistryProcesses.defaults() by
 * the number in HCL. Each test sets the template, ticks once, fills every input tank with the
 * recipe's quantity, and refills power before each tick so energy never runs short. It then checks
 * the output tank, and for the factory also the steam its cooling made.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModItems;
import com.selnera.realsim.ChemistryProcesses;
import com.selnera.realsim.ProcessRecipe;
import java.io.File;
import java.nio.file.Files;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** The chemical plant and the chemical factory placed, given a template, feeds and power, and ticked through a batch. */
class TileEntityMachineChemplantTest {

    static ForgeHost host;
    /** Hydrochloric acid absorption: hydrogen, chlorine and water into acid and water. */
    static final int HCL = 103;

    @BeforeAll
    static void boot() throws Exception {
        File dir = Files.createTempDirectory("chemplant").toFile();
        host = new ForgeHost("com.selnera.main.MainRegistry", dir, System.out);
    }

    @Test
    void thePlantRunsTheBillOfItsTemplate() {
        host.run("place hbm:machine_chemplant 0 100 0");
        TileEntityMachineChemplant plant = (TileEntityMachineChemplant) host.world.func_147438_o(0, 100, 0);
        // The template's item damage is the process number, the same key used below to fetch the
        // recipe.
        plant.func_70299_a(TileEntityMachineChemplant.TEMPLATE, new ItemStack(ModItems.chemistry_template, 1, HCL));
        host.run("tick 1");
        ProcessRecipe bill = ChemistryProcesses.defaults().get(HCL);
        for(int i = 0; i < bill.inputs.length; i++) plant.processInputs()[i].setFill(bill.quantities[i]);
        // Runs duration + 1 ticks, so with a duration of 20, for example, the batch gets 21 ticks
        // to finish.
        for(int i = 0; i <= bill.duration; i++) {
            plant.setStoredEnergyQuanta(plant.getEnergyCapacityQuanta());
            host.tick();
        }
        assertEquals(Fluids.fromName("HCL"), plant.processOutputs()[0].getTankType());
        assertTrue(plant.processOutputs()[0].getFill() > 0, "acid made");
        assertEquals(0, plant.processInputs()[1].getFill(), "the chlorine is taken");
    }

    @Test
    void aFactoryLaneRunsTheSameBillWhileCooled() {
        host.run("place hbm:machine_chemfac 10 100 0");
        TileEntityMachineChemfac factory = (TileEntityMachineChemfac) host.world.func_147438_o(10, 100, 0);
        factory.func_70299_a(factory.getTemplateIndex(0), new ItemStack(ModItems.chemistry_template, 1, HCL));
        host.run("tick 1");
        ProcessRecipe bill = ChemistryProcesses.defaults().get(HCL);
        for(int i = 0; i < bill.inputs.length; i++) factory.processInputs(0)[i].setFill(bill.quantities[i]);
        // Filled to its water maximum so the factory's cooling cannot run dry during the batch.
        factory.water.setFill(factory.water.getMaxFill());
        for(int i = 0; i <= bill.duration; i++) {
            factory.setStoredEnergyQuanta(TileEntityMachineChemfac.CAPACITY);
            host.tick();
        }
        assertTrue(factory.processOutputs(0)[0].getFill() > 0, "acid made");
        // Steam grows by 100 per working tick and only duration ticks do work, so a duration of 20
        // must leave exactly 2,000 even though 21 ticks run.
        assertEquals(100 * bill.duration, factory.steam.getFill(), "a litre of water boiled each working tick");
    }
}
