// Stand-in for the game's Packet: a message bound for a listener of type T; nothing is sent.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
