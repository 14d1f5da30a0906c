package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.selnera.items.ISatChip;
import com.selnera.items.ModItems;
import java.io.File;
import java.nio.file.Files;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/**
 * The satellite linker, a machine run by the world tick rather than its own update: an inventory
 * change schedules its next step, and its 5-tick poll keeps a chip being given new frequencies.
 */
class TileEntityMachineSatLinkerTest {

    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        File dir = Files.createTempDirectory("satlinker").toFile();
        host = new ForgeHost("com.selnera.main.MainRegistry", dir, System.out);
    }

    private static ItemStack chip(int freq) {
        ItemStack chip = new ItemStack(ModItems.sat_interface);
        ISatChip.setFreqS(chip, freq);
        return chip;
    }

    @Test
    void copiesTheSourceFrequencyOntoTheTargetAfterAnInventoryChange() {
        host.run("place hbm:machine_satlinker 0 100 0");
        TileEntityMachineSatLinker linker = (TileEntityMachineSatLinker) host.world.func_147438_o(0, 100, 0);
        host.run("tick 1");
        linker.func_70299_a(0, chip(4242));
        linker.func_70299_a(1, chip(7));
        // one tick delivers the dirty mark, which schedules the step for the tick after
        host.run("tick 2");
        assertEquals(4242, ISatChip.getFreqS(linker.func_70301_a(1)));
        assertEquals(4242, ISatChip.getFreqS(linker.func_70301_a(0)));
    }

    @Test
    void keepsGivingTheThirdChipNewFrequencies() {
        host.run("place hbm:machine_satlinker 10 100 0");
        TileEntityMachineSatLinker linker = (TileEntityMachineSatLinker) host.world.func_147438_o(10, 100, 0);
        linker.func_70299_a(2, chip(0));
        host.run("tick 3");
        int first = ISatChip.getFreqS(linker.func_70301_a(2));
        host.run("tick 3");
        assertNotEquals(first, ISatChip.getFreqS(linker.func_70301_a(2)), "a new frequency every step while the chip stays");
    }
}
