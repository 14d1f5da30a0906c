/*
 * Drives a ProcessLane running the demineralisation bill, ticking it by hand with a given energy
 * budget per tick and summing the energy each tick reports spent. The tests cover a full batch, a
 * tick with too little energy, a batch held back by a full output tank, and a save read back
 * before the bill is set again. Each test builds its own lane with 24,000-capacity input and
 * output tanks.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.realsim.ChemistryProcesses;
import com.selnera.realsim.ProcessRecipe;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import org.junit.jupiter.api.Test;

/** A machine's production line running the demineralisation bill: feeds, work, products and a full output. */
class ProcessLaneTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own bill.
     */
    private final ProcessRecipe bill = ChemistryProcesses.demineralization();

    private ProcessLane lane(int batches) {
        ProcessLane lane = new ProcessLane(ProcessLane.tanks(24_000), ProcessLane.tanks(24_000));
        // setBill gives the tanks the bill's fluid types, as the first test checks.
        lane.setBill(bill);
        // Exactly enough feed for the requested number of batches.
        lane.inputs[0].setFill(bill.quantities[0] * batches);
        return lane;
    }

    private static long run(ProcessLane lane, int ticks, long energy) {
        long spent = 0;
        // Every tick gets the same fixed arguments apart from the energy budget.
        for(int i = 0; i < ticks; i++) spent += lane.tick(new ItemStack[0], 0, -1, 0, -1, energy);
        return spent;
    }

    @Test
    void aBatchTakesItsFeedAndWorkAndGivesItsProduct() {
        ProcessLane lane = lane(1);
        assertEquals(Fluids.FRESH_WATER, lane.inputs[0].getTankType());
        assertEquals(Fluids.LIGHT_WATER, lane.outputs[0].getTankType());
        // An unlimited budget, so energy never holds the batch back.
        long spent = run(lane, bill.duration, Long.MAX_VALUE);
        assertEquals(0, lane.inputs[0].getFill());
        assertTrue(lane.outputs[0].getFill() > 0);
        // At least the bill, not equal to it, because per-tick payments are whole amounts that may
        // round up.
        assertTrue(spent >= bill.workQuanta + bill.heatQuanta, "the whole bill is paid");
        assertEquals(0, lane.progress);
    }

    @Test
    void withoutEnoughEnergyForATickNothingMoves() {
        ProcessLane lane = lane(1);
        // One unit short of a tick's share: ten ticks spend nothing, so a tick either pays its
        // full share or does not run.
        assertEquals(0L, run(lane, 10, lane.workPerTick() - 1));
        assertEquals(0, lane.progress);
    }

    @Test
    void aFullOutputHoldsTheFinishedBatchAndItsFeed() {
        ProcessLane lane = lane(1);
        // With the output full, the batch finishes its progress but cannot deliver, so the feed
        // stays in the tank.
        lane.outputs[0].setFill(lane.outputs[0].getMaxFill());
        run(lane, bill.duration + 5, Long.MAX_VALUE);
        assertEquals(bill.quantities[0], lane.inputs[0].getFill());
        assertEquals(lane.maxProgress, lane.progress);
        lane.outputs[0].setFill(0);
        // Once the output is emptied, a single tick delivers the held batch and takes its feed.
        run(lane, 1, Long.MAX_VALUE);
        assertEquals(0, lane.inputs[0].getFill());
    }

    @Test
    void progressReadBackFromASaveSurvivesTheBillComingBack() {
        ProcessLane lane = lane(1);
        run(lane, 10, Long.MAX_VALUE);
        NBTTagCompound saved = new NBTTagCompound();
        lane.writeToNBT(saved, "lane");
        ProcessLane loaded = new ProcessLane(ProcessLane.tanks(24_000), ProcessLane.tanks(24_000));
        loaded.readFromNBT(saved, "lane");
        // The bill is set after loading; the progress read from the save must survive it.
        loaded.setBill(bill);
        assertEquals(10, loaded.progress);
        assertEquals(bill.quantities[0], loaded.inputs[0].getFill());
    }
}
