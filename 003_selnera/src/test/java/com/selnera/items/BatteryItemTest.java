/*
 * Checks an energy storage block that takes power from battery items in its slots. A full battery
 * in slot 0 is drained into the block, moves to slot 1 once it is empty, and a battery set in slot
 * 2 is then charged from the stored power. Every step uses the same placed block and must run in
 * this order, because each check depends on the power that the earlier ticks left behind.
 */
package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.blocks.ModBlocks;
import com.selnera.items.battery.IBatteryItem;
import com.selnera.tileentity.machine.TileEntityMachineBattery;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Battery items in the slots of an energy storage block. */
class BatteryItemTest {

    @Test
    void storageBlockDrainsABatteryAtItsRateAndChargesAnother() throws Exception {
        TileEntityMachineBattery block = MachineTestWorld.place(ModBlocks.machine_battery, MachineTestWorld.area(), Direction.NORTH);
        ItemStack full = new ItemStack(ModItems.battery_generic.get());
        IBatteryItem cell = (IBatteryItem) full.getItem();
        assertEquals(50_000L, cell.getCharge(full));
        block.getInventory().setStackInSlot(0, full);

        // Ten ticks move 10,000 out of the 50,000: the drain is 1,000 per tick, and the block's
        // power plus the battery's charge still adds up to 50,000.
        MachineTestWorld.tick(10);
        assertEquals(10_000L, block.getPower());
        assertEquals(40_000L, cell.getCharge(full));

        // Emptied, it moves to the output slot; the energy now fills an empty battery.
        MachineTestWorld.tick(41);
        // At 1,000 per tick the remaining 40,000 needs 40 ticks, and one more is run, so the block
        // ends at the full 50,000 and the emptied stack is found in slot 1.
        assertEquals(50_000L, block.getPower());
        assertSame(full, block.getInventory().getStackInSlot(1));
        ItemStack empty = new ItemStack(ModItems.battery_generic.get());
        // A new battery stack starts at 50,000, as the first check shows, so its charge is set to
        // 0 to make it empty.
        cell.setCharge(empty, 0L);
        block.getInventory().setStackInSlot(2, empty);
        MachineTestWorld.tick(5);
        assertEquals(5_000L, cell.getCharge(empty));
        // Five ticks at 1,000 per tick give the empty battery 5,000. The block's power is only
        // checked against the upper bound 50,000 − 5,000.
        assertTrue(block.getPower() <= 45_000L, "power " + block.getPower());
    }
}
