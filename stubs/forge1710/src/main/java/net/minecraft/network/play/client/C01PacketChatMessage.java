// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network.play.client;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;

/** A line the player typed into the chat. */
public class C01PacketChatMessage extends Packet {

    private final String message;

    public C01PacketChatMessage(String message) {
        this.message = message;
    }

    public String func_149439_c() {
        return message;
    }

    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayServer) handler).func_147354_a(this);
    }
}
