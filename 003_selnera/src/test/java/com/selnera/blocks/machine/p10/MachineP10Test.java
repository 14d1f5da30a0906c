/*
 * Tests machines that share the TileEntityMachineP10 class and differ by their MachineP10Specs.
 * The press must carry the PRESS spec and press biomass when powered, and stand still with no
 * power. The microwave must take a battery and ore by shift-click and smelt on the battery's
 * charge. Expected power is the starting HE minus maxProgress × consumption for one run, taken
 * from the same spec, so the checks track the spec's numbers.
 */
package com.selnera.blocks.machine.p10;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.place;
import static com.selnera.blocks.MachineTestWorld.shiftIn;
import static com.selnera.blocks.MachineTestWorld.stack;
import static com.selnera.blocks.MachineTestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.api.energy.FeEnergyStorageView;
import com.selnera.blocks.ModBlocks;
import com.selnera.tileentity.machine.p10.MachineP10Specs;
import com.selnera.tileentity.machine.p10.TileEntityMachineP10;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

class MachineP10Test {

    @Test
    void pressBlockRunsItsSpecAndPressesBiomass() throws Exception {
        TileEntityMachineP10 press = place(ModBlocks.machine_press, area(), Direction.NORTH);
        // The block must hand over the very PRESS spec object, not a copy.
        assertSame(MachineP10Specs.PRESS, press.getSpec());
        ItemStack biomass = stack("biomass");
        biomass.setCount(2);
        press.getInventory().setStackInSlot(0, biomass);
        // Filling to capacity lets one run's cost be subtracted exactly from a known start.
        press.getEnergyStorage().setEnergyStored(MachineP10Specs.PRESS.capacity());

        // Exactly one run's worth of ticks, so one biomass is pressed and one is left.
        tick(MachineP10Specs.PRESS.maxProgress());

        ItemStack out = press.getInventory().getStackInSlot(1);
        assertTrue(out.is(stack("biomass_compressed").getItem()));
        assertEquals(1, out.getCount());
        assertEquals(1, press.getInventory().getStackInSlot(0).getCount());
        // The cast makes maxProgress × consumption multiply in long before it is subtracted from
        // the capacity.
        assertEquals(MachineP10Specs.PRESS.capacity() - (long) MachineP10Specs.PRESS.maxProgress() * MachineP10Specs.PRESS.consumption(),
                press.getPowerLong());
    }

    @Test
    void machineWithoutPowerMakesNoProgress() throws Exception {
        TileEntityMachineP10 press = place(ModBlocks.machine_press, area(), Direction.NORTH);
        press.getInventory().setStackInSlot(0, stack("biomass"));

        tick(20);

        // With an empty store progress stays at 0 over 20 ticks, and the input and output are
        // untouched.
        assertEquals(0, press.getProgress());
        assertEquals(1, press.getInventory().getStackInSlot(0).getCount());
        assertTrue(press.getInventory().getStackInSlot(1).isEmpty());
    }

    /**
     * Shift-clicks from the hotbar put a charged battery in the microwave's battery slot and an ore in its input;
     * one cycle on the battery's power then smelts one ore into an ingot.
     */
    @Test
    void shiftClickFeedsTheBatterySlotAndTheInput() throws Exception {
        TileEntityMachineP10 microwave = place(ModBlocks.machine_microwave, area(), Direction.NORTH);
        ItemStack battery = stack("battery_generic");
        // held is read before the shift-click because the machine then draws the battery's charge.
        long held = FeEnergyStorageView.feToHe(battery.getCapability(Capabilities.EnergyStorage.ITEM).getEnergyStored());
        ItemStack ore = stack("ore_titanium");
        ore.setCount(4);

        shiftIn(microwave, battery);
        shiftIn(microwave, ore);

        // The slot indexes come from the MICROWAVE spec, so the checks follow whatever layout it
        // defines.
        assertTrue(microwave.getInventory().getStackInSlot(MachineP10Specs.MICROWAVE.batterySlot()).is(stack("battery_generic").getItem()));
        assertEquals(4, microwave.getInventory().getStackInSlot(MachineP10Specs.MICROWAVE.inputSlots()[0]).getCount());

        tick(MachineP10Specs.MICROWAVE.maxProgress());

        // Power after one run is the battery's full charge minus one run's cost.
        assertEquals(held - (long) MachineP10Specs.MICROWAVE.maxProgress() * MachineP10Specs.MICROWAVE.consumption(), microwave.getPowerLong());
        // One of the four ores was smelted into the first output slot.
        assertEquals(3, microwave.getInventory().getStackInSlot(MachineP10Specs.MICROWAVE.inputSlots()[0]).getCount());
        assertTrue(microwave.getInventory().getStackInSlot(MachineP10Specs.MICROWAVE.outputSlots()[0]).is(stack("ingot_titanium").getItem()));
    }
}
