// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network.play.server;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.item.ItemStack;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;

/** Tells the client the stack now in one slot of a window (0: the player's own inventory). */
public class S2FPacketSetSlot extends Packet {

    public final int windowId;
    public final int slot;
    public final ItemStack stack;

    public S2FPacketSetSlot(int windowId, int slot, ItemStack stack) {
        this.windowId = windowId;
        this.slot = slot;
        this.stack = stack == null ? null : stack.func_77946_l();
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayClient) handler).func_147266_a(this);
    }
}
