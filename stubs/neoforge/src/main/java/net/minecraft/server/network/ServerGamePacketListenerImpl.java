// Stand-in for the game's server side of a player connection: hands what is sent to the client side in the same process.
package net.minecraft.server.network;

import java.util.function.Consumer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final Consumer<Object> clientSide;

    public ServerGamePacketListenerImpl(ServerPlayer player, Consumer<Object> clientSide) {
        this.player = player;
        this.clientSide = clientSide;
    }

    /** Sends a packet or payload to the client side. */
    public void send(Object packet) { clientSide.accept(packet); }
}
