// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * One end of an in-process connection. Packets sent here are queued at the other end and processed there, by that
 * end's handler, when the owner of that end processes its received packets.
 */
public class NetworkManager {

    private final Queue<Packet> received = new ArrayDeque<>();
    private NetworkManager peer;
    private INetHandler handler;

    /** Joins two ends into one connection. */
    public static void pair(NetworkManager a, NetworkManager b) {
        a.peer = b;
        b.peer = a;
    }

    public void func_150719_a(INetHandler handler) {
        this.handler = handler;
    }

    public INetHandler func_150729_e() {
        return handler;
    }

    /** True while the connection has another end. */
    public boolean isChannelOpen() {
        return peer != null;
    }

    /** Sends the packet to the other end; one that no handler reads (the client of a player who joined, which the stand-in does not run) drops it. */
    public void func_150725_a(Packet packet) {
        if (peer != null && peer.handler != null) peer.received.add(packet);
    }

    public void func_74428_b() {
        for (Packet packet; handler != null && (packet = received.poll()) != null; ) packet.func_148833_a(handler);
    }
}
