/*
 * Checks the fluid tank through the fluid handler that the level returns for its block, on its top
 * face. The test fills the tank through that handler and reads the fill back from the comparator
 * signal. It then steps the tank's mode with cycleMode and checks, in each mode reached, whether
 * the handler lets fluid in or out. Each mode change happens on the tile entity, and the handler
 * obtained once at the start reflects it without being fetched again.
 */
package com.selnera.blocks.machine.storage;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.level;
import static com.selnera.blocks.MachineTestWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.blocks.ModBlocks;
import com.selnera.fluids.ModFluids;
import com.selnera.tileentity.machine.storage.TileEntityMachineFluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/** A fluid tank reached through its block capability, the way pipes and pumps reach it. */
class FluidTankTest {

    @Test
    void tankGivesFluidOnlyInItsSendingModesAndShowsItsFill() throws Exception {
        BlockPos pos = area();
        TileEntityMachineFluidTank tank = place(ModBlocks.machine_fluidtank, pos, Direction.NORTH);
        IFluidHandler handler = level().getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP);

        // All 128,000 offered is accepted, so the tank takes at least that much in one fill.
        assertEquals(128_000, handler.fill(new FluidStack(ModFluids.source("water"), 128_000), IFluidHandler.FluidAction.EXECUTE));
        // With 128,000 held, the block state gives a comparator output of 8.
        assertEquals(8, level().getBlockState(pos).getAnalogOutputSignal(level(), pos));
        // Receiving only: nothing comes out.
        assertEquals(0, handler.drain(1_000, IFluidHandler.FluidAction.EXECUTE).getAmount());

        // The placed tank starts in its receiving-only mode, and one cycle moves it to MODE_BOTH.
        tank.cycleMode();
        assertEquals(TileEntityMachineFluidTank.MODE_BOTH, tank.getMode());
        assertEquals(1_000, handler.drain(1_000, IFluidHandler.FluidAction.EXECUTE).getAmount());
        // Two more cycles pass one mode and land on MODE_DISABLED, which refuses incoming fluid as
        // well.
        tank.cycleMode();
        tank.cycleMode();
        assertEquals(TileEntityMachineFluidTank.MODE_DISABLED, tank.getMode());
        assertEquals(0, handler.fill(new FluidStack(ModFluids.source("water"), 1_000), IFluidHandler.FluidAction.EXECUTE));
        // The 128,000 filled, less the 1,000 drained in MODE_BOTH, leaves 127,000, so the refused
        // fill added nothing.
        assertEquals(127_000, tank.getTank().getFluidAmount());
    }
}
