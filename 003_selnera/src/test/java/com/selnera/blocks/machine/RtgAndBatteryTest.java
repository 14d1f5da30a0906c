/*
 * Tests four power blocks: an RTG's output from fresh and nearly spent pellets, how shift-clicked
 * pellets spread over RTG slots, a battery that drains a cell and reports its charge to
 * comparators, and the FENSU disc's client-side rotation. Stored power is read as long HE through
 * getPowerLong. Item charge is read as FE and converted with FeEnergyStorageView.feToHe so both
 * sides of each check use the same unit. The FENSU test drives the client ticker and renderer by
 * hand against Minecraft's client level.
 */
package com.selnera.blocks.machine;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.level;
import static com.selnera.blocks.MachineTestWorld.place;
import static com.selnera.blocks.MachineTestWorld.shiftIn;
import static com.selnera.blocks.MachineTestWorld.stack;
import static com.selnera.blocks.MachineTestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.api.energy.FeEnergyStorageView;
import com.mojang.blaze3d.vertex.PoseStack;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machines.ModBlocksMachinesFensu;
import com.selnera.client.renderer.RendererFENSU;
import com.selnera.items.ModItems;
import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.tileentity.machine.TileEntityMachineFENSU;
import com.selnera.tileentity.machine.TileEntityMachineRTG;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

class RtgAndBatteryTest {

    @Test
    void rtgPelletGivesPowerUntilItIsSpent() throws Exception {
        TileEntityMachineRTG rtg = place(ModBlocks.machine_rtg_grey, area(), Direction.NORTH);
        rtg.getInventory().setStackInSlot(0, stack("pellet_rtg"));
        ItemStack almostSpent = stack("pellet_rtg");
        CompoundTag tag = new CompoundTag();
        // A depletion of 2 leaves this pellet two ticks of heat before it turns into a depleted
        // pellet.
        tag.putLong("PELLET_DEPLETION", 2L);
        almostSpent.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        rtg.getInventory().setStackInSlot(1, almostSpent);

        tick(20);

        // Heat 10 per fresh pellet, 5 HE per heat and tick; the nearly spent one, two half-lives
        // down, adds ceil(10 / 4) = 3 heat for its last two ticks.
        assertEquals(20 * 10 * 5 + 2 * 3 * 5, rtg.getPowerLong());
        // Slot 1 must now hold the depleted pellet item in place of the spent pellet.
        assertTrue(rtg.getInventory().getStackInSlot(1).is(ModItems.pellet_rtg_depleted.get()));
    }

    @Test
    void shiftClickedPelletsTakeASlotEachAndEachOneHeats() throws Exception {
        TileEntityMachineRTG rtg = place(ModBlocks.machine_rtg_grey, area(), Direction.NORTH);
        ItemStack pellets = stack("pellet_rtg");
        pellets.setCount(2);
        // shiftIn moves the two-pellet stack as a shift-click would; the rule checked is one
        // pellet per slot.
        shiftIn(rtg, pellets);

        tick(1);

        assertEquals(1, rtg.getInventory().getStackInSlot(0).getCount());
        assertEquals(1, rtg.getInventory().getStackInSlot(1).getCount());
        // One tick with both pellets gives 2 × 10 = 20 heat.
        assertEquals(2 * 10, rtg.getHeat());
    }

    @Test
    void batteryDrainsACellAndShowsItsChargeToComparators() throws Exception {
        BlockPos pos = area();
        TileEntityMachineBattery battery = place(ModBlocks.machine_battery, pos, Direction.NORTH);
        // An empty battery gives comparators a signal of 0.
        assertEquals(0, level().getBlockState(pos).getAnalogOutputSignal(level(), pos));
        ItemStack cell = stack("battery_generic");
        // held is taken before the cell goes in, because the battery drains it afterward.
        long held = FeEnergyStorageView.feToHe(cell.getCapability(Capabilities.EnergyStorage.ITEM).getEnergyStored());
        battery.getInventory().setStackInSlot(0, cell);

        tick(100);

        // After 100 ticks the battery holds exactly what the cell had.
        assertEquals(held, battery.getPowerLong());
        // The emptied cell went on to the output slot.
        assertTrue(battery.getInventory().getStackInSlot(0).isEmpty());
        assertEquals(0, battery.getInventory().getStackInSlot(1).getCapability(Capabilities.EnergyStorage.ITEM).getEnergyStored());
        // Signal = floor(held / max × 15) + 1; a cell holding a fifth of the maximum gives
        // floor(3.0) + 1 = 4.
        int expected = (int) ((double) held / battery.getMaxPower() * 15.0) + 1;
        assertEquals(expected, level().getBlockState(pos).getAnalogOutputSignal(level(), pos));
    }

    @Test
    void theFensuDiscTurnsByItsSpeedEachTickHoweverManyFramesAreDrawn() throws Exception {
        TileEntityMachineFENSU fensu = place(ModBlocks.machine_fensu, area(), Direction.NORTH);
        fensu.getEnergyStorage().setEnergyStored(1_000_000_000L);
        Level client = Minecraft.getInstance().level;
        // The client ticker is fetched for Minecraft's client level but run on the block entity
        // the server test placed.
        BlockEntityTicker<TileEntityMachineFENSU> clientTick = fensu.getBlockState().getTicker(client, ModBlocksMachinesFensu.FENSU_BE.get());
        RendererFENSU renderer = new RendererFENSU();
        // One frame and then four frames per tick; rotation must advance by the speed once per
        // tick either way, so drawing more frames adds no turn.
        for (int frames : new int[] {1, 4}) {
            float before = fensu.rotation;
            clientTick.tick(client, fensu.getBlockPos(), fensu.getBlockState(), fensu);
            for (int frame = 1; frame <= frames; frame++) {
                // Partial ticks run frame / frames up to 1.0; the buffer source lambda returns
                // null.
                renderer.render(fensu, frame / (float) frames, new PoseStack(), type -> null, 0, 0);
            }
            // Floating-point tolerance of 1e-4 on the angle change.
            assertEquals(fensu.getSpeed(), fensu.rotation - before, 1e-4F);
        }
        // Gone, the machine's hum stops on its next sound tick.
        level().removeBlock(fensu.getBlockPos(), false);
    }
}
