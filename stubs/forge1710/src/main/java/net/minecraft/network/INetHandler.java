// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network;

/** The handler at one end of a connection, which processes the packets arriving there. */
public interface INetHandler {
}
