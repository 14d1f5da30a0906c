/*
 * Carries a button id and an int value to the server under the TYPE id hbm:machine_value, both
 * written as VarInts, and HANDLER passes them to the player's open machine menu.
 */
package com.selnera.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Client → server: a value set for the open machine menu. The server forwards it to the open
 * {@link MachineMenuBase#handleValue}.
 */
public record MachineValuePayload(int buttonId, int value) implements CustomPacketPayload {

    public static final Type<MachineValuePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("hbm", "machine_value"));

    /**
     * Fields are written in this order, buttonId then value, and read back into the record
     * constructor in the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MachineValuePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MachineValuePayload::buttonId,
            ByteBufCodecs.VAR_INT, MachineValuePayload::value,
            MachineValuePayload::new);

    public static final IPayloadHandler<MachineValuePayload> HANDLER =
            (payload, context) -> handle(payload, context);

    private static void handle(MachineValuePayload payload, IPayloadContext context) {
        // Packets arriving with no machine menu open are dropped; neither the id nor the value is
        // range-checked here, so handleValue receives them as sent.
        if (context.player().containerMenu instanceof MachineMenuBase menu) {
            menu.handleValue(context.player(), payload.buttonId(), payload.value());
        }
    }

    @Override
    public Type<MachineValuePayload> type() {
        return TYPE;
    }
}
