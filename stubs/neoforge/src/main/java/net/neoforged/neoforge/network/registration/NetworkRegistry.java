// Stand-in for NeoForge's NetworkRegistry: hands a sent payload, encoded and decoded through its codec, to its handler (no real network).
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, PacketFlow flow) {
    }

    private static final Map<ResourceLocation, Entry> PAYLOADS = new ConcurrentHashMap<>();

    private NetworkRegistry() {
    }

    static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, PacketFlow flow) {
        if (PAYLOADS.putIfAbsent(type.id(), new Entry(codec, handler, flow)) != null)
            throw new IllegalStateException("Duplicate payload registration for " + type.id());
    }

    /** Delivers a payload travelling in the given direction to the receiving player's side. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(CustomPacketPayload payload, PacketFlow flow, Player receiver, java.util.function.Consumer<CustomPacketPayload> replyTo) {
        Entry e = PAYLOADS.get(payload.type().id());
        if (e == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        if (e.flow() != null && e.flow() != flow) throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent " + flow);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(receiver.level().registryAccess());
        ((StreamCodec) e.codec()).encode(buf, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) ((StreamCodec) e.codec()).decode(buf);
        // The handler gets a context that offers only player(). NeoForge's IPayloadContext also
        // offers members such as reply and enqueueWork.
        IPayloadContext ctx = new IPayloadContext() {
            @Override public Player player() { return receiver; }
        };
        ((IPayloadHandler) e.handler()).handle(decoded, ctx);
    }
}
