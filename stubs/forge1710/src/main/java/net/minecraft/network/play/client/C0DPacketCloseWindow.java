// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network.play.client;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;

/** The client closed its open window. */
public class C0DPacketCloseWindow extends Packet {

    public C0DPacketCloseWindow(int windowId) {
    }

    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayServer) handler).func_147356_a(this);
    }
}
