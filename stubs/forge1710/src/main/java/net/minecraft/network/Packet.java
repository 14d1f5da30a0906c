// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network;

public abstract class Packet {

    /** Processes this packet with the handler at the receiving end. */
    public abstract void func_148833_a(INetHandler handler);
}
