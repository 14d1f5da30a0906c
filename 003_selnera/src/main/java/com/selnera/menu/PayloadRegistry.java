/*
 * Adding onRegisterPayloads to the given mod bus lets it run when RegisterPayloadHandlersEvent
 * fires, and it registers both machine payloads as play-phase client-to-server packets.
 */
package com.selnera.menu;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Registers the machine menu payloads (client → server) on the mod event bus.
 */
public final class PayloadRegistry {

    private PayloadRegistry() {}

    public static void register(IEventBus modBus) {
        modBus.addListener(PayloadRegistry::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // The registrar namespace hbm is the same one both payload TYPE ids use.
        event.registrar("hbm")
                .playToServer(MachineButtonPayload.TYPE, MachineButtonPayload.STREAM_CODEC, MachineButtonPayload.HANDLER)
                .playToServer(MachineValuePayload.TYPE, MachineValuePayload.STREAM_CODEC, MachineValuePayload.HANDLER);
    }
}
