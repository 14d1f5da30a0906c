package com.selnera.compat;

import com.selnera.compat.mek.MekCompatBootstrap;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;

/**
 * Single entry point for all compat integrations. The mod bus is passed
 * through to each integration that is loaded.
 */
public final class CompatBootstrap {
    private CompatBootstrap() {
    }

    public static void init(IEventBus modBus) {
        // MekCompatBootstrap is reached only when the mod list reports mekanism as loaded.
        if (ModList.get().isLoaded("mekanism")) {
            MekCompatBootstrap.init(modBus);
        }
    }
}
