// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network.play.client;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;

/** The client's player picked another hotbar slot to hold. */
public class C09PacketHeldItemChange extends Packet {

    public final int slot;

    public C09PacketHeldItemChange(int slot) {
        this.slot = slot;
    }

    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayServer) handler).func_147355_a(this);
    }
}
