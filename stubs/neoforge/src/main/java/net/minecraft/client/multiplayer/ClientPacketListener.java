// Stand-in for the game's client connection: sends payloads to the integrated server in the same process.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ClientPacketListener {
    private final Supplier<ServerPlayer> serverPlayer;
    private final Consumer<CustomPacketPayload> fromServer;
    private ClientLevel level;

    public ClientPacketListener(Supplier<ServerPlayer> serverPlayer, Consumer<CustomPacketPayload> fromServer) {
        this.serverPlayer = serverPlayer;
        this.fromServer = fromServer;
    }

    public void setLevel(ClientLevel level) { this.level = level; }

    /** Hands the payload to its server-bound handler, acting for the server-side player. */
    public void send(CustomPacketPayload payload) {
        NetworkRegistry.deliver(payload, PacketFlow.SERVERBOUND, serverPlayer.get(), fromServer);
    }

    public void closeContainer(int containerId) {
        ServerPlayer sp = serverPlayer.get();
        if (sp.containerMenu.containerId == containerId) sp.doCloseContainer();
    }
}
