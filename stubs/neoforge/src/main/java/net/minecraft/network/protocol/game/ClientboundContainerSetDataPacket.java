// Stand-in for the game's container data packet.
package net.minecraft.network.protocol.game;

public record ClientboundContainerSetDataPacket(int containerId, int id, int value) {
}
