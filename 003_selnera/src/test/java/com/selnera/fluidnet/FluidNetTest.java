/*
 * Checks that two nodes one block apart end up in one fluid net, and that the net serves receivers
 * by priority. Tank is a minimal provider and receiver built on a plain fill counter, so the
 * amounts moved can be read directly. Each node is subscribed again before every tick. The test
 * then compares the nets of the returned nodes, checks the fills, and destroys both nodes at the
 * end.
 */
package com.selnera.fluidnet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.uninos.DirPos;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class FluidNetTest {

    /**
     * The fluid type passed to every subscription.
     */
    private static final String KEY = "water";

    /**
     * Works at pressure 0 only: it offers its whole fill, demands capacity minus fill, and moves
     * fluid by adding to or subtracting from the counter.
     */
    private static final class Tank implements IFluidProvider, IFluidReceiver {
        long fill;
        final long capacity;
        final FluidPriority priority;

        Tank(long fill, long capacity, FluidPriority priority) {
            this.fill = fill;
            this.capacity = capacity;
            this.priority = priority;
        }

        @Override public int[] getProvidingPressureRange(String type) { return new int[]{0, 0}; }
        @Override public long getFluidAvailable(String type, int pressure) { return fill; }
        @Override public long getProviderSpeed(String type, int pressure) { return capacity; }
        @Override public long useUpFluid(String type, int pressure, long amount) { fill -= amount; return amount; }
        @Override public int[] getReceivingPressureRange(String type) { return new int[]{0, 0}; }
        @Override public long getDemand(String type, int pressure) { return capacity - fill; }
        @Override public long getReceiverSpeed(String type, int pressure) { return capacity; }
        @Override public FluidPriority getFluidPriority() { return priority; }
        /**
         * Adds the whole amount and reports 0 back.
         */
        @Override public long transferFluid(String type, int pressure, long amount) { fill += amount; return 0; }
    }

    @Test
    void linkedNodesShareOneNetThatFeedsTheHigherPriorityFirst() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        ServerLevel level = player.serverLevel();
        BlockPos a = new BlockPos(500, 64, 500);
        BlockPos b = a.east();
        // Each node names the other: a's connection gives b with EAST, and b's gives a with WEST.
        DirPos[] toB = {new DirPos(b, Direction.EAST)};
        DirPos[] toA = {new DirPos(a, Direction.WEST)};
        Tank source = new Tank(1000, 1000, FluidPriority.NORMAL);
        Tank high = new Tank(0, 700, FluidPriority.HIGH);
        Tank normal = new Tank(0, 700, FluidPriority.NORMAL);

        // Both receivers subscribe at the same position b, so together with the source they make
        // three subscriptions per tick.
        for (int tick = 0; tick < 2; tick++) {
            FluidNetRegistry.subscribeProvider(level, a, KEY, toB, source);
            FluidNetRegistry.subscribeReceiver(level, b, KEY, toA, high);
            FluidNetRegistry.subscribeReceiver(level, b, KEY, toA, normal);
            MachineTestWorld.tick(1);
        }
        // Subscribing once more returns the node at each position, so the test can compare their
        // nets.
        FluidNode nodeA = FluidNetRegistry.subscribeProvider(level, a, KEY, toB, source);
        FluidNode nodeB = FluidNetRegistry.subscribeReceiver(level, b, KEY, toA, high);
        assertSame(nodeA.net, nodeB.net);
        // The first tick links the nodes; the second moves the source's 1000: 700 to the high
        // band, the 300 left to the normal one.
        assertEquals(0, source.fill);
        // High takes its full demand of 700 first, and normal gets only the remaining 300 although
        // its demand is also 700.
        assertEquals(700, high.fill);
        assertEquals(300, normal.fill);

        FluidNetRegistry.destroyNode(level, nodeA);
        FluidNetRegistry.destroyNode(level, nodeB);
    }
}
