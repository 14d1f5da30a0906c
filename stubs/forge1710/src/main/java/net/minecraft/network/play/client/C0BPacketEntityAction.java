// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network.play.client;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;

/** An action of the client's player: 1 starts and 2 stops sneaking, 3 starts and 4 stops sprinting, 5 leaves the bed. */
public class C0BPacketEntityAction extends Packet {

    public final int action;

    public C0BPacketEntityAction(int entityId, int action) {
        this.action = action;
    }

    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayServer) handler).func_147357_a(this);
    }
}
