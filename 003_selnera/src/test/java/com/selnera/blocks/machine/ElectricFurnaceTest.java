/*
 * Checks that a powered electric furnace smelts titanium ore into titanium ingot, one item per run
 * of MAX_PROGRESS ticks.
 */
package com.selnera.blocks.machine;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.place;
import static com.selnera.blocks.MachineTestWorld.stack;
import static com.selnera.blocks.MachineTestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ElectricFurnaceTest {

    /** On power, the furnace smelts its input by the smelting recipe of the mod's data pack, one item per run. */
    @Test
    void smeltsOreIntoItsIngotOnPower() throws Exception {
        // The furnace is placed as its off block; the test expects it to run once it has power and
        // input.
        TileEntityMachineElectricFurnace furnace = place(ModBlocks.machine_electric_furnace_off, area(), Direction.NORTH);
        ItemStack ore = stack("ore_titanium");
        // Two ores let the test show that a single run takes exactly one and leaves the other.
        ore.setCount(2);
        furnace.getInventory().setStackInSlot(TileEntityMachineElectricFurnace.SLOT_INPUT, ore);
        // A full energy store keeps power from cutting the run short.
        furnace.getEnergyStorage().setEnergyStored(TileEntityMachineElectricFurnace.MAX_POWER);

        // Exactly MAX_PROGRESS ticks, so one run finishes and a second cannot.
        tick(TileEntityMachineElectricFurnace.MAX_PROGRESS);

        ItemStack out = furnace.getInventory().getStackInSlot(TileEntityMachineElectricFurnace.SLOT_OUTPUT);
        // The stack's toString is the failure message, showing what came out instead of the ingot.
        assertTrue(out.is(stack("ingot_titanium").getItem()), out.toString());
        assertEquals(1, out.getCount());
        assertEquals(1, furnace.getInventory().getStackInSlot(TileEntityMachineElectricFurnace.SLOT_INPUT).getCount());
    }
}
