/*
 * Places satellite linkers on a shared host, puts chips carrying frequencies into their slots,
 * then ticks the host and reads the frequencies back with ISatChip. A third test places a linker
 * in the moon world and follows it into and out of the private static RUNNING set of
 * TileEntityLoadedBase as that world unloads.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.SpaceConfig;
import com.selnera.items.ISatChip;
import com.selnera.items.ModItems;
import com.selnera.tileentity.TileEntityLoadedBase;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Set;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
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

    /**
     * Each call makes a fresh sat_interface stack with its frequency written by ISatChip.setFreqS,
     * so each slot gets its own stack.
     */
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
        // Slot 1 takes slot 0's 4242 in place of its 7, and slot 0 keeps its own value.
        assertEquals(4242, ISatChip.getFreqS(linker.func_70301_a(1)));
        assertEquals(4242, ISatChip.getFreqS(linker.func_70301_a(0)));
    }

    @Test
    void keepsGivingTheThirdChipNewFrequencies() {
        host.run("place hbm:machine_satlinker 10 100 0");
        TileEntityMachineSatLinker linker = (TileEntityMachineSatLinker) host.world.func_147438_o(10, 100, 0);
        linker.func_70299_a(2, chip(0));
        host.run("tick 3");
        // The frequency after three ticks is kept so the next three ticks can be checked for a
        // change.
        int first = ISatChip.getFreqS(linker.func_70301_a(2));
        host.run("tick 3");
        assertNotEquals(first, ISatChip.getFreqS(linker.func_70301_a(2)), "a new frequency every step while the chip stays");
    }

    @Test
    void aWorldThatUnloadsTakesItsRunningMachinesAlong() throws Exception {
        WorldServer mun = host.server.func_71218_a(SpaceConfig.moonDimension);
        // Places the linker straight into the moon dimension's world, with no tick, and takes its
        // tile entity.
        mun.func_147465_d(0, 100, 0, ModBlocks.machine_satlinker, 0, 3);
        TileEntity linker = mun.func_147438_o(0, 100, 0);
        // RUNNING is a private static field, so it is read by reflection: setAccessible opens it,
        // and get(null) reads it without an instance.
        Field field = TileEntityLoadedBase.class.getDeclaredField("RUNNING");
        field.setAccessible(true);
        Set<?> running = (Set<?>) field.get(null);
        // Placing the block alone is enough to put the machine into RUNNING.
        assertTrue(running.contains(linker));
        // The host's part of unloading a dimension: the unload event, then the world is dropped.
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(mun));
        DimensionManager.setWorld(SpaceConfig.moonDimension, null);
        assertFalse(running.contains(linker), "a world that never ticks again keeps no machine");
    }
}
