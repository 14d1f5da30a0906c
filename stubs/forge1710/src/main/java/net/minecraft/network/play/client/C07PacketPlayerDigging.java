// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network.play.client;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;

/**
 * The client's player digs at a block face or acts on its held item: status 0 starts, 1 stops and 2 finishes
 * breaking the block; 3 drops the held stack, 4 one held item; 5 lets go of the item in use.
 */
public class C07PacketPlayerDigging extends Packet {

    public final int status, x, y, z;

    public C07PacketPlayerDigging(int status, int x, int y, int z, int face) {
        this.status = status;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayServer) handler).func_147345_a(this);
    }
}
