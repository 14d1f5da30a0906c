package com.selnera.blocks.machine;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.level;
import static com.selnera.blocks.MachineTestWorld.place;
import static com.selnera.blocks.MachineTestWorld.stack;
import static com.selnera.blocks.MachineTestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.items.ModItems;
import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.tileentity.machine.TileEntityMachineRTG;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

class RtgAndBatteryTest {

    @Test
    void rtgPelletGivesPowerUntilItIsSpent() throws Exception {
        TileEntityMachineRTG rtg = place(ModBlocks.machine_rtg_grey.get(), area(), Direction.NORTH);
        rtg.getInventory().setStackInSlot(0, stack("pellet_rtg"));
        ItemStack almostSpent = stack("pellet_rtg");
        CompoundTag tag = new CompoundTag();
        tag.putLong("PELLET_DEPLETION", 2L);
        almostSpent.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        rtg.getInventory().setStackInSlot(1, almostSpent);

        tick(20);

        // Heat 10 per fresh pellet, 5 HE per heat and tick; the short-lived one added 10 twice.
        assertEquals(20 * 10 * 5 + 2 * 10 * 5, rtg.getPowerLong());
        assertTrue(rtg.getInventory().getStackInSlot(1).is(ModItems.pellet_rtg_depleted.get()));
    }

    @Test
    void batteryChargesItemsAndShowsItsChargeToComparators() throws Exception {
        BlockPos pos = area();
        TileEntityMachineBattery battery = place(ModBlocks.machine_battery.get(), pos, Direction.NORTH);
        battery.getEnergyStorage().setEnergyStored(500_000L);
        assertEquals(8, level().getBlockState(pos).getAnalogOutputSignal(level(), pos));

        ItemStack cell = stack("battery_generic");
        battery.getInventory().setStackInSlot(2, cell);
        tick(5);

        ItemStack charged = battery.getInventory().getStackInSlot(2).isEmpty()
                ? battery.getInventory().getStackInSlot(3) : battery.getInventory().getStackInSlot(2);
        int stored = charged.getCapability(Capabilities.EnergyStorage.ITEM).getEnergyStored();
        assertTrue(stored > 0);
        assertTrue(battery.getPowerLong() < 500_000L);
    }
}
