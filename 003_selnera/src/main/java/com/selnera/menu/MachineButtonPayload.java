/*
 * Carries one int button id to the server, written as a VarInt by STREAM_CODEC, under the TYPE id
 * hbm:machine_button; HANDLER is what PayloadRegistry registers for it.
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
 * Client → server: a button press for the open machine menu. The server forwards it to the open
 * {@link MachineMenuBase#handleButton}.
 */
public record MachineButtonPayload(int buttonId) implements CustomPacketPayload {

    public static final Type<MachineButtonPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("hbm", "machine_button"));

    /**
     * VarInt keeps small non-negative ids to one byte; negative ids still encode but take five
     * bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MachineButtonPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, MachineButtonPayload::buttonId,
            MachineButtonPayload::new);

    public static final IPayloadHandler<MachineButtonPayload> HANDLER =
            (payload, context) -> handle(payload, context);

    private static void handle(MachineButtonPayload payload, IPayloadContext context) {
        // If the player has no machine menu open when the packet arrives, the press is dropped;
        // the id is not range-checked here, so each handleButton sees whatever id was sent.
        if (context.player().containerMenu instanceof MachineMenuBase menu) {
            menu.handleButton(context.player(), payload.buttonId());
        }
    }

    @Override
    public Type<MachineButtonPayload> type() {
        return TYPE;
    }
}
