package com.selnera.fluidnet;

import com.selnera.uninos.INetworkProvider;

/**
 * {@link INetworkProvider} that creates a new {@link FluidNetMK2} for one fluid key.
 */
public class FluidNetProvider implements INetworkProvider<FluidNetMK2> {

    /**
     * One provider per key comes from FluidNetRegistry.providerFor; get() builds a fresh net on
     * every call.
     */
    private final String fluidKey;

    public FluidNetProvider(String fluidKey) {
        this.fluidKey = fluidKey;
    }

    public String getFluidKey() {
        return fluidKey;
    }

    @Override
    public FluidNetMK2 get() {
        return new FluidNetMK2(fluidKey);
    }
}
