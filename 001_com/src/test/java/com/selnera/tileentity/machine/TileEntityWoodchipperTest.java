/*
 * Places woodchippers on a shared host, puts logs in the input slot and ticks the host, then
 * checks the input and output slot counts and the stored energy.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selnera.items.ModItems;
import java.io.File;
import java.nio.file.Files;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** The woodchipper placed, given power and logs, and ticked. */
class TileEntityWoodchipperTest {

    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        File dir = Files.createTempDirectory("woodchipper").toFile();
        host = new ForgeHost("com.selnera.main.MainRegistry", dir, System.out);
    }

    /**
     * Places a chipper at (x, 100, z) and charges it with 10,000 quanta so the tests that use it
     * run on power.
     */
    private static TileEntityWoodchipper chipper(int x, int z) {
        host.run("place hbm:machine_woodchipper " + x + " 100 " + z);
        TileEntityWoodchipper chipper = (TileEntityWoodchipper) host.world.func_147438_o(x, 100, z);
        chipper.receiveEnergyQuanta(10_000L);
        return chipper;
    }

    @Test
    void chipsOneLogIntoBiomassPerRunOnPower() {
        TileEntityWoodchipper chipper = chipper(0, 0);
        chipper.func_70299_a(TileEntityWoodchipper.INPUT, new ItemStack(Blocks.field_150364_r, 3));
        host.run("tick 20");
        assertEquals(2, chipper.func_70301_a(TileEntityWoodchipper.INPUT).field_77994_a);
        assertEquals(ModItems.biomass_compressed, chipper.func_70301_a(TileEntityWoodchipper.OUTPUT).func_77973_b());
        assertEquals(2, chipper.func_70301_a(TileEntityWoodchipper.OUTPUT).field_77994_a);
        // Twenty ticks at 100 quanta each leave 8,000, and in that time one of the three logs
        // became 2 compressed biomass.
        assertEquals(10_000L - 20 * 100L, chipper.getStoredEnergyQuanta());
    }

    @Test
    void anotherKindOfLogStartsTheRunAgain() {
        TileEntityWoodchipper chipper = chipper(10, 0);
        chipper.func_70299_a(TileEntityWoodchipper.INPUT, new ItemStack(Blocks.field_150364_r, 1, 0));
        // Ten ticks of progress on the first log (damage 0); since a run takes 20 ticks, kept
        // progress would finish after 10 more.
        host.run("tick 10");
        // Swapping in a log of damage 2 must restart the run, so output appears only 20 ticks
        // after the swap: none at 15, two at 20.
        chipper.func_70299_a(TileEntityWoodchipper.INPUT, new ItemStack(Blocks.field_150364_r, 1, 2));
        host.run("tick 15");
        assertNull(chipper.func_70301_a(TileEntityWoodchipper.OUTPUT), "progress on the oak log does not count for the birch log");
        host.run("tick 5");
        assertEquals(2, chipper.func_70301_a(TileEntityWoodchipper.OUTPUT).field_77994_a);
    }

    @Test
    void withoutPowerNothingIsChipped() {
        // Placed directly rather than through chipper(), so it has no energy; 40 ticks, two full
        // runs' worth, leave the log untouched.
        host.run("place hbm:machine_woodchipper 20 100 0");
        TileEntityWoodchipper chipper = (TileEntityWoodchipper) host.world.func_147438_o(20, 100, 0);
        chipper.func_70299_a(TileEntityWoodchipper.INPUT, new ItemStack(Blocks.field_150364_r, 1));
        host.run("tick 40");
        assertNull(chipper.func_70301_a(TileEntityWoodchipper.OUTPUT));
        assertEquals(1, chipper.func_70301_a(TileEntityWoodchipper.INPUT).field_77994_a);
    }
}
