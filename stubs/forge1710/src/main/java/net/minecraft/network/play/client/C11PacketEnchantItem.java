// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network.play.client;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;

/** The client's press of a button of its open window. */
public class C11PacketEnchantItem extends Packet {

    public final int windowId;
    public final int button;

    public C11PacketEnchantItem(int windowId, int button) {
        this.windowId = windowId;
        this.button = button;
    }

    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayServer) handler).func_147338_a(this);
    }
}
