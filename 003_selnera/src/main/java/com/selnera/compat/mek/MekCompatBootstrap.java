package com.selnera.compat.mek;

import net.neoforged.bus.api.IEventBus;

/**
 * Bootstraps Mekanism compatibility. Only called once Mekanism is known to
 * be loaded.
 */
public final class MekCompatBootstrap {
    private MekCompatBootstrap() {
    }

    /**
     * Has no effect; the mod bus is accepted but nothing is registered on it.
     */
    public static void init(IEventBus modBus) {
        // Nothing to register.
    }
}
