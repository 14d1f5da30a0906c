package com.selnera.handler;

import com.selnera.handler.neutron.NeutronHandler;
import com.selnera.uninos.UniNodespace;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Ticks UniNodespace networks and NeutronHandler at end of level tick.
 */
public final class WorldTickHandler {

    /**
     * Called from NeoForge level tick event (POST phase), server side only.
     */
    public static void onLevelTick(LevelTickEvent.Post event) {
        // The level tick event fires on both sides, so only server levels go on.
        Level level = event.getLevel();
        if (level == null || level.isClientSide()) return;

        // Network nodes tick before neutron handling within each level tick.
        UniNodespace.tick(level);
        NeutronHandler.onServerTick(level);
    }

    private WorldTickHandler() {}
}
