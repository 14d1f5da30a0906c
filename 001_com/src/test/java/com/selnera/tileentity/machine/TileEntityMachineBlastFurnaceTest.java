/*
 * Places one blast furnace through a ForgeHost console, fills its reductant, flux and ore slots
 * and two tanks by hand, and ticks the host to check that too little air keeps the batch from
 * starting.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.items.ModItems;
import java.nio.file.Files;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

class TileEntityMachineBlastFurnaceTest {

    /** An oxygen-enriched batch still needs half the usual blast air; with less, the furnace waits. */
    @Test
    void enrichedBlastWithTooLittleAirDoesNotRun() throws Exception {
        ForgeHost host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("blastfurnace").toFile(), System.out);
        host.run("place hbm:machine_blast_furnace 2 66 2");
        TileEntityMachineBlastFurnace furnace = (TileEntityMachineBlastFurnace) host.world.func_147438_o(2, 66, 2);
        furnace.func_70299_a(TileEntityMachineBlastFurnace.REDUCTANT, new ItemStack(ModItems.coke));
        furnace.func_70299_a(TileEntityMachineBlastFurnace.FLUX, new ItemStack(ModItems.quicklime));
        furnace.func_70299_a(TileEntityMachineBlastFurnace.ORE, new ItemStack(Blocks.field_150366_p));
        // Two batches' worth of heat, so a lack of fuel cannot be why the furnace waits.
        furnace.fuel = 2 * TileEntityMachineBlastFurnace.BATCH_HEAT;
        furnace.tanks[0].setFill(300);
        furnace.tanks[1].setFill(200);
        host.run("tick 200");
        // After 200 ticks the first tank must still hold all 300 it was given, so nothing was
        // drawn for a batch.
        assertEquals(300, furnace.tanks[0].getFill());
    }
}
