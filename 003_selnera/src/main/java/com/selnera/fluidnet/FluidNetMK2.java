package com.selnera.fluidnet;

import com.selnera.uninos.NodeNet;

import java.util.ArrayList;
import java.util.List;

/**
 * A fluid network for one fluid key. Each tick, at every pressure, the providers' fluid goes to
 * the receivers, highest priority band first, shared within a band by what each one wants.
 */
public class FluidNetMK2 extends NodeNet<IFluidReceiver, IFluidProvider, FluidNode, FluidNetMK2> {

    private final String fluidKey;

    public FluidNetMK2(String fluidKey) {
        this.fluidKey = fluidKey;
    }

    @Override
    public void update() {
        cleanUp();
        int maxPressure = -1;
        for (IFluidProvider provider : providerEntries.keySet()) {
            maxPressure = Math.max(maxPressure, provider.getProvidingPressureRange(fluidKey)[1]);
        }
        for (int pressure = 0; pressure <= maxPressure; pressure++) {
            transfer(pressure);
        }
    }

    private static boolean inRange(int[] range, int pressure) {
        return pressure >= range[0] && pressure <= range[1];
    }

    private void transfer(int pressure) {
        List<IFluidProvider> givers = new ArrayList<>();
        List<Long> gives = new ArrayList<>();
        long supply = 0;
        for (IFluidProvider provider : providerEntries.keySet()) {
            if (!inRange(provider.getProvidingPressureRange(fluidKey), pressure)) continue;
            long give = Math.min(provider.getFluidAvailable(fluidKey, pressure), provider.getProviderSpeed(fluidKey, pressure));
            if (give > 0) {
                givers.add(provider);
                gives.add(give);
                supply += give;
            }
        }
        if (supply <= 0) return;

        long moved = 0;
        for (int p = FluidPriority.VALUES.length - 1; p >= 0 && moved < supply; p--) {
            List<IFluidReceiver> takers = new ArrayList<>();
            List<Long> wants = new ArrayList<>();
            long demand = 0;
            for (IFluidReceiver receiver : receiverEntries.keySet()) {
                if (receiver.getFluidPriority() != FluidPriority.VALUES[p]
                        || !inRange(receiver.getReceivingPressureRange(fluidKey), pressure)) continue;
                long want = Math.min(receiver.getDemand(fluidKey, pressure), receiver.getReceiverSpeed(fluidKey, pressure));
                if (want > 0) {
                    takers.add(receiver);
                    wants.add(want);
                    demand += want;
                }
            }
            if (demand <= 0) continue;
            // When the band wants more than is left, each receiver gets its share of what is left.
            long offer = Math.min(supply - moved, demand);
            for (int i = 0; i < takers.size(); i++) {
                long share = offer * wants.get(i) / demand;
                // transferFluid hands back what did not fit.
                if (share > 0) moved += share - takers.get(i).transferFluid(fluidKey, pressure, share);
            }
        }

        // What the receivers took is drawn from the providers in turn.
        for (int i = 0; i < givers.size() && moved > 0; i++) {
            moved -= givers.get(i).useUpFluid(fluidKey, pressure, Math.min(moved, gives.get(i)));
        }
    }
}
