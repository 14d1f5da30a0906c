/*
 * Places one catalytic reformer and sets its feed by putting a fluid_icon whose damage is
 * naphtha's fluid ID in the identifier slot, then adds a catalytic converter. It runs 300 powered
 * ticks on 3 litres of naphtha and checks the four tanks and the catalyst slot.
 */
package com.selnera.tileentity.machine.oil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModItems;
import java.io.File;
import java.nio.file.Files;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** The catalytic reformer placed, told its feed, given its catalyst, naphtha and power, and ticked. */
class TileEntityMachineCatalyticReformerTest {

    @Test
    void naphthaIsReformedIntoReformateGasAndHydrogen() throws Exception {
        File dir = Files.createTempDirectory("reformer").toFile();
        ForgeHost host = new ForgeHost("com.selnera.main.MainRegistry", dir, System.out);
        host.run("place hbm:machine_catalytic_reformer 0 100 0");
        TileEntityMachineCatalyticReformer reformer = (TileEntityMachineCatalyticReformer) host.world.func_147438_o(0, 100, 0);
        reformer.func_70299_a(TileEntityMachineCatalyticReformer.IDENTIFIER, new ItemStack(ModItems.fluid_icon, 1, Fluids.fromName("NAPHTHA").getID()));
        reformer.func_70299_a(TileEntityMachineCatalyticReformer.CATALYST, new ItemStack(ModItems.catalytic_converter));
        host.run("tick 1");
        // Three litres at one litre per 100 ticks are all gone after the 300 ticks below, which
        // the empty tank 0 asserts.
        reformer.tanks[0].setFill(3);
        // a litre of naphtha every 100 ticks
        for(int i = 0; i < 300; i++) {
            // Topped up to CAPACITY before every tick so power never holds the reformer back.
            reformer.setStoredEnergyQuanta(TileEntityMachineCatalyticReformer.CAPACITY);
            host.tick();
        }
        assertEquals(0, reformer.tanks[0].getFill());
        assertEquals(Fluids.fromName("REFORMATE"), reformer.tanks[1].getTankType());
        // Three litres at about 0.9 give about 2.7, so at least 2 whole units are required.
        assertTrue(reformer.tanks[1].getFill() >= 2, "about 0.9 l of reformate a litre of naphtha");
        assertTrue(reformer.tanks[2].getFill() > 0 && reformer.tanks[3].getFill() > 0, "reformer gas and hydrogen");
        assertTrue(reformer.func_70301_a(TileEntityMachineCatalyticReformer.CATALYST) != null, "the catalyst is kept");
    }
}
