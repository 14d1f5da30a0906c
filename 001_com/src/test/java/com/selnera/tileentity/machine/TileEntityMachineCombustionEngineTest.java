/*
 * Places combustion engines on one shared host through a helper that loads kerosene and a piston
 * set and sends the on switch and setting as NBT controls. The tests tick the host and read stored
 * energy, tank fill, fuel credit and the on flag, or ask MachineInfo for the screen's lines.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModItems;
import com.selnera.realsim.MachineInfo;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** The combustion engine lit from its screen's controls and run on kerosene in a set of dura pistons. */
class TileEntityMachineCombustionEngineTest {

    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        File dir = Files.createTempDirectory("combustion").toFile();
        host = new ForgeHost("com.selnera.main.MainRegistry", dir, System.out);
    }

    /**
     * Builds an engine at (x, 100, 0) with 1000 of kerosene, a piston set of damage 1, and
     * controls carrying the setting and turnOn true, passed to receiveControl.
     */
    private static TileEntityMachineCombustionEngine engine(int x, int setting) {
        host.run("place hbm:machine_combustion_engine " + x + " 100 0");
        TileEntityMachineCombustionEngine engine = (TileEntityMachineCombustionEngine) host.world.func_147438_o(x, 100, 0);
        engine.tank.configureForRecipe(Fluids.KEROSENE, 0);
        engine.tank.setFill(1000);
        engine.func_70299_a(TileEntityMachineCombustionEngine.PISTONS, new ItemStack(ModItems.piston_set, 1, 1));
        NBTTagCompound controls = new NBTTagCompound();
        controls.func_74768_a("setting", setting);
        controls.func_74757_a("turnOn", true);
        engine.receiveControl(controls);
        return engine;
    }

    @Test
    void powerLimitScalesTheOutput() {
        TileEntityMachineCombustionEngine engine = engine(0, 15);
        // Ten ticks at 37,500 quanta must leave exactly 375,000 stored.
        host.run("tick 10");
        assertTrue(engine.isOn);
        // half of 750 kW is 37,500 quanta a tick
        assertEquals(10 * 37_500L, engine.getStoredEnergyQuanta());
    }

    /** The engine's screen names its rating and, under a power limit, the most it delivers. */
    @Test
    void screenInfoShowsTheRatingAndTheLimitedDelivery() {
        List<String> info = MachineInfo.describe(engine(20, 15), true);
        // Both strings come from MachineInfo.watts, so the check follows its formatting: 375,000 W
        // delivered at setting 15 against the 750,000 W rating.
        assertTrue(info.contains("Rated electrical output: " + MachineInfo.watts(750_000L)), info.toString());
        assertTrue(info.contains("Maximum electrical delivery: " + MachineInfo.watts(375_000L)), info.toString());
    }

    @Test
    void aFullBufferBurnsNoFuel() {
        TileEntityMachineCombustionEngine engine = engine(10, 30);
        // A hundred ticks at setting 30 fill the buffer to maxPower; the next 20 must then leave
        // tank fill and fuelCredit unchanged.
        host.run("tick 100");
        assertEquals(TileEntityMachineCombustionEngine.maxPower, engine.getStoredEnergyQuanta());
        int fill = engine.tank.getFill();
        long credit = engine.fuelCredit;
        host.run("tick 20");
        assertEquals(fill, engine.tank.getFill());
        assertEquals(credit, engine.fuelCredit);
    }

    @Test
    void withoutPistonsItGoesOutAndStaysOut() {
        TileEntityMachineCombustionEngine engine = engine(20, 30);
        // The pistons go before any tick, so nothing is produced and energy stays 0; putting them
        // back does not relight the engine without another turnOn control.
        engine.func_70299_a(TileEntityMachineCombustionEngine.PISTONS, null);
        host.run("tick 2");
        assertFalse(engine.isOn);
        engine.func_70299_a(TileEntityMachineCombustionEngine.PISTONS, new ItemStack(ModItems.piston_set, 1, 1));
        host.run("tick 2");
        assertFalse(engine.isOn, "it needs lighting again");
        assertEquals(0L, engine.getStoredEnergyQuanta());
    }
}
