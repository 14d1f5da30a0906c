package com.selnera.handler.neutron;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.Level;

/**
 * Collects the neutron streams sent out during a level tick and runs them once the tick is over,
 * so every column has ticked before any flux lands.
 */
public final class NeutronHandler {

    private static final Map<Level, List<RBMKNeutronHandler.RBMKNeutronStream>> STREAMS = new HashMap<>();

    private NeutronHandler() {}

    public static void addStream(Level level, RBMKNeutronHandler.RBMKNeutronStream stream) {
        STREAMS.computeIfAbsent(level, key -> new ArrayList<>()).add(stream);
    }

    /** Runs and drops the streams queued in this level. */
    public static void onServerTick(Level level) {
        List<RBMKNeutronHandler.RBMKNeutronStream> streams = STREAMS.remove(level);
        if (streams == null) return;
        for (RBMKNeutronHandler.RBMKNeutronStream stream : streams) {
            stream.runStreamInteraction(level);
        }
    }
}
