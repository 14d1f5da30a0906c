/*
 * Checks the DFC beam chain from emitter through core into receiver, plus the receiver's own
 * guards. build places an emitter facing east, a core two blocks east and a receiver four blocks
 * east facing back west. It fills the emitter at 100 watts, turns it on and primes the receiver
 * with 1,000 mB cryogel. Tests then stock the core, or build a shorter pair without a core, run a
 * few ticks and compare the receiver's last beam joules and stored power with values worked from
 * the watts, the core item and the fuel factors.
 */
package com.selnera.blocks.machine;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.place;
import static com.selnera.blocks.MachineTestWorld.stack;
import static com.selnera.blocks.MachineTestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.fluids.ModFluids;
import com.selnera.tileentity.machine.TileEntityDfcCore;
import com.selnera.tileentity.machine.TileEntityDfcEmitter;
import com.selnera.tileentity.machine.TileEntityDfcReceiver;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/** An emitter firing east through a core into a receiver that faces it. */
class DfcChainTest {

    /**
     * Static so build can hand them to the tests; each build call overwrites them with the newly
     * placed blocks.
     */
    private static TileEntityDfcReceiver receiver;
    private static TileEntityDfcCore core;

    private static void build() throws Exception {
        BlockPos p = area();
        TileEntityDfcEmitter emitter = place(ModBlocks.dfc_emitter, p, Direction.EAST);
        core = place(ModBlocks.dfc_core, p.east(2), Direction.NORTH);
        receiver = place(ModBlocks.dfc_receiver, p.east(4), Direction.WEST);
        // Full storage keeps the emitter's charge from limiting the beam during the few ticks
        // tested.
        emitter.getEnergyStorage().setEnergyStored(TileEntityDfcEmitter.MAX_POWER);
        emitter.setWatts(100);
        emitter.toggleOn();
        // The cryogel is what keeps this receiver from the overheated, powerless state the
        // dry-receiver test shows.
        receiver.getTank().fill(new FluidStack(ModFluids.source("cryogel"), 1_000), IFluidHandler.FluidAction.EXECUTE);
    }

    @Test
    void readyCoreMultipliesTheBeamAndBurnsBothFuels() throws Exception {
        build();
        // The ready core needs the core item, both catalysts and both fuels; the second test drops
        // the catalysts and the beam passes unchanged.
        core.getInventory().setStackInSlot(TileEntityDfcCore.SLOT_CORE, stack("ams_core_sing"));
        core.getInventory().setStackInSlot(TileEntityDfcCore.SLOT_CATALYST_A, stack("ams_catalyst_iron"));
        core.getInventory().setStackInSlot(TileEntityDfcCore.SLOT_CATALYST_B, stack("ams_catalyst_copper"));
        core.getFuelTankA().fill(new FluidStack(ModFluids.source("hydrogen"), 1_000), IFluidHandler.FluidAction.EXECUTE);
        core.getFuelTankB().fill(new FluidStack(ModFluids.source("deuterium"), 1_000), IFluidHandler.FluidAction.EXECUTE);

        tick(3);

        // 100 watts charge 10,000 joules, 9,500 leave the emitter; core 500 x hydrogen 1.0 x deuterium 1.5.
        assertEquals(9_500L * 500 * 3 / 2, receiver.prevJoules);
        // The stored power expected is HE_PER_SPK × 10,000, not scaled by the multiplied beam
        // joules.
        assertEquals(TileEntityDfcReceiver.HE_PER_SPK * 10_000L, receiver.getPowerLong());
        // The colour the ready core reports with this core item and catalyst pair.
        assertEquals(0xD4AE25, core.getColor());
        // Both fuel tanks must have been drawn below 1,000 mB and by the same amount, so the two
        // fuels burn in step.
        assertTrue(core.getFuelTankA().getFluidAmount() < 1_000 && core.getFuelTankA().getFluidAmount() == core.getFuelTankB().getFluidAmount());
    }

    @Test
    void coreWithoutCatalystsLetsTheBeamPassUnchanged() throws Exception {
        build();
        core.getInventory().setStackInSlot(TileEntityDfcCore.SLOT_CORE, stack("ams_core_sing"));
        core.getFuelTankA().fill(new FluidStack(ModFluids.source("hydrogen"), 1_000), IFluidHandler.FluidAction.EXECUTE);
        core.getFuelTankB().fill(new FluidStack(ModFluids.source("deuterium"), 1_000), IFluidHandler.FluidAction.EXECUTE);

        tick(3);

        // Without catalysts the core hands on the emitter's 9,500 joules as they are.
        assertEquals(9_500L, receiver.prevJoules);
        assertEquals(9_500L * TileEntityDfcReceiver.HE_PER_SPK, receiver.getPowerLong());
        // Tank A still full shows that no fuel burns when the core does not multiply.
        assertEquals(1_000, core.getFuelTankA().getFluidAmount());
    }

    @Test
    void receiverWithoutCryogelStoresNoPower() throws Exception {
        BlockPos p = area();
        TileEntityDfcEmitter emitter = place(ModBlocks.dfc_emitter, p, Direction.EAST);
        // Three blocks east with no core between, and no cryogel filled.
        TileEntityDfcReceiver dry = place(ModBlocks.dfc_receiver, p.east(3), Direction.WEST);
        emitter.getEnergyStorage().setEnergyStored(TileEntityDfcEmitter.MAX_POWER);
        // Even a 1-watt beam is enough to overheat the dry receiver.
        emitter.setWatts(1);
        emitter.toggleOn();

        tick(3);

        assertTrue(dry.overheated);
        assertEquals(0L, dry.getPowerLong());
    }

    @Test
    void receiverTurnedAwayRejectsTheBeam() throws Exception {
        BlockPos p = area();
        TileEntityDfcEmitter emitter = place(ModBlocks.dfc_emitter, p, Direction.EAST);
        // Facing east, the receiver turns its back to the emitter standing west of it.
        TileEntityDfcReceiver back = place(ModBlocks.dfc_receiver, p.east(3), Direction.EAST);
        emitter.getEnergyStorage().setEnergyStored(TileEntityDfcEmitter.MAX_POWER);
        emitter.setWatts(50);
        emitter.toggleOn();

        tick(2);

        assertTrue(back.rejectedBeam);
        // The rejected beam stores nothing, so power stays at zero.
        assertEquals(0L, back.getPowerLong());
    }
}
