/*
 * Tests the Watz reactor assembled in the test world from its parts. build places a structure core
 * and fills a rough disc three layers high around it: casing on the rim, elements and coolers
 * alternating inside. It ticks 20 times so the core can form, and fails unless the core's block
 * entity is then a TileEntityWatz. Tests then add pellets and coolant and check pellet yield, heat
 * and tank fills over time, the pellet lock, and a pump on top trading fluids with tanks beside
 * it.
 */
package com.selnera.blocks.machine;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.level;
import static com.selnera.blocks.MachineTestWorld.place;
import static com.selnera.blocks.MachineTestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.fluids.ModFluids;
import com.selnera.items.ModItems;
import com.selnera.multiblock.TileEntityDummyBlock;
import com.selnera.tileentity.machine.TileEntityWatz;
import com.selnera.tileentity.machine.storage.TileEntityMachineFluidTank;
import com.selnera.util.watz.EnumWatzType;
import com.selnera.util.watz.WatzPellet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/** A Watz built from its parts around a structure core, then fuelled and cooled. */
class WatzTest {

    /** Builds the frame the structure core checks, and waits for it to become the reactor. */
    private static TileEntityWatz build() throws Exception {
        ServerLevel level = level();
        BlockPos core = area();
        place(ModBlocks.struct_watz_core, core, Direction.NORTH);
        for (int y = 0; y <= 2; y++) {
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    // x² + z² ≤ 10 keeps the disc: (3, 1) gives 10 and is kept, (3, 2) gives 13
                    // and is skipped. The core's own cell is skipped as well.
                    if (x * x + z * z > 10 || (x == 0 && y == 0 && z == 0)) continue;
                    // A cell is rim if any of its four horizontal neighbours falls outside the
                    // disc: (3, 0) has (4, 0) at 16, so it is casing. (1, 1) has all four
                    // neighbours at 5 or less, so it is inside.
                    boolean edge = (x - 1) * (x - 1) + z * z > 10 || (x + 1) * (x + 1) + z * z > 10
                            || x * x + (z - 1) * (z - 1) > 10 || x * x + (z + 1) * (z + 1) > 10;
                    Block part = edge ? ModBlocks.watz_casing.get()
                            : Math.floorMod(x + z, 2) == 1 ? ModBlocks.watz_element.get() : ModBlocks.watz_cooler.get();
                    level.setBlockAndUpdate(core.offset(x, y, z), part.defaultBlockState());
                }
            }
        }
        tick(20);
        return assertInstanceOf(TileEntityWatz.class, level.getBlockEntity(core));
    }

    @Test
    void finishedFrameBecomesAReactorThatBurnsPelletsIntoHotCoolant() throws Exception {
        TileEntityWatz watz = build();
        ServerLevel level = level();
        BlockPos core = watz.getBlockPos();
        // Every frame position is now a dummy pointing at the core.
        TileEntityDummyBlock edge = assertInstanceOf(TileEntityDummyBlock.class, level.getBlockEntity(core.offset(-3, 2, 1)));
        assertEquals(core, edge.getTarget());
        // (1, 3) on the bottom layer is also rim casing and must have become a dummy.
        assertInstanceOf(TileEntityDummyBlock.class, level.getBlockEntity(core.offset(1, 0, 3)));

        watz.getInventory().setStackInSlot(0, new ItemStack(ModItems.watz_pellet.get()));
        watz.getFluidHandler().fill(new FluidStack(ModFluids.source("coolant"), 10_000), IFluidHandler.FluidAction.EXECUTE);
        tick(40);

        assertTrue(watz.isOn());
        EnumWatzType type = EnumWatzType.SCHRABIDIUM;
        // A fresh pellet counts as SCHRABIDIUM, and its yield falls by flux each tick: yield minus
        // 40 × flux after 40 ticks.
        assertEquals(type.yield - 40 * type.flux, WatzPellet.getYield(watz.getInventory().getStackInSlot(0)), 1e-9);
        // Heat made is flux x heat per tick; what the coolant took away left as hot coolant.
        int hot = watz.getSyncFill(1);
        assertTrue(hot > 0);
        // The heat made in 40 ticks, 40 × (int)(flux × heat), splits between heat still held and
        // HEAT_PER_MB per mB of hot coolant carried off.
        assertEquals(40 * (int) (type.flux * type.heat), watz.getHeat() + hot * TileEntityWatz.HEAT_PER_MB);
        // Each mB of hot coolant came from one mB of cold, so the cold tank lost exactly that
        // amount.
        assertEquals(10_000 - hot, watz.getSyncFill(0));
        assertEquals(40, watz.getSyncFill(2));
    }

    @Test
    void spentPelletTurnsDepletedAndLockKeepsPelletsIn() throws Exception {
        TileEntityWatz watz = build();
        ItemStack pellet = new ItemStack(ModItems.watz_pellet.get());
        // The damage value selects the pellet type, here MES; the depleted pellet keeps the same
        // value.
        pellet.setDamageValue(EnumWatzType.MES.ordinal());
        // A yield of 3 is used up within the single tick that follows.
        WatzPellet.setYield(pellet, 3);
        watz.getInventory().setStackInSlot(5, pellet);
        tick(1);

        ItemStack spent = watz.getInventory().getStackInSlot(5);
        assertTrue(spent.is(ModItems.watz_pellet_depleted.get()));
        assertEquals(EnumWatzType.MES.ordinal(), spent.getDamageValue());

        // Locked, slot 5 gives nothing out and slot 6 refuses a new pellet; the second toggle
        // unlocks and extraction works again.
        watz.toggleLock();
        assertTrue(watz.getInventory().extractItem(5, 1, false).isEmpty());
        assertTrue(!watz.getInventory().isItemValid(6, new ItemStack(ModItems.watz_pellet.get())));
        watz.toggleLock();
        assertEquals(1, watz.getInventory().extractItem(5, 1, false).getCount());
    }

    @Test
    void pumpOnTopFeedsCoolantInAndSendsHotCoolantOut() throws Exception {
        TileEntityWatz watz = build();
        // Three above the core sits right on the frame's top layer at y + 2.
        BlockPos top = watz.getBlockPos().above(3);
        place(ModBlocks.watz_pump, top, Direction.NORTH);
        TileEntityMachineFluidTank supply = place(ModBlocks.machine_fluidtank, top.east(), Direction.NORTH);
        TileEntityMachineFluidTank drain = place(ModBlocks.machine_fluidtank, top.west(), Direction.NORTH);
        supply.getTank().fill(new FluidStack(ModFluids.source("coolant"), 5_000), IFluidHandler.FluidAction.EXECUTE);
        // The supply gives and takes, the drain only takes.
        supply.cycleMode();
        watz.getInventory().setStackInSlot(0, new ItemStack(ModItems.watz_pellet.get()));

        tick(40);

        // All the coolant went in within five ticks; the heat of 40 ticks (1,600) made 32 mB hot
        // coolant, which came back out into the emptied supply tank. The drain took the mud.
        assertEquals(5_000 - 1_600 / TileEntityWatz.HEAT_PER_MB, watz.getSyncFill(0));
        assertTrue(supply.getTank().getFluid().is(ModFluids.source("coolant_hot")));
        assertEquals(1_600 / TileEntityWatz.HEAT_PER_MB, supply.getTank().getFluidAmount());
        assertTrue(drain.getTank().getFluid().is(ModFluids.source("watz")));
        // One mB of watz fluid per tick, 40 after 40 ticks.
        assertEquals(40, drain.getTank().getFluidAmount());
    }
}
