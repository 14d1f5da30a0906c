// Stand-in for the game's client-side play packet listener type.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
