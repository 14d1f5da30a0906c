// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network.play.client;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;

/** The client's click on a slot of its open window. */
public class C0EPacketClickWindow extends Packet {

    public final int windowId;
    public final int slotId;
    public final int button;
    public final int mode;

    public C0EPacketClickWindow(int windowId, int slotId, int button, int mode) {
        this.windowId = windowId;
        this.slotId = slotId;
        this.button = button;
        this.mode = mode;
    }

    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayServer) handler).func_147351_a(this);
    }
}
