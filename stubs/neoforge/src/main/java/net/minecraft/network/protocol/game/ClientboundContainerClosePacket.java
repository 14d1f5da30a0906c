// Stand-in for the game's container close packet.
package net.minecraft.network.protocol.game;

public record ClientboundContainerClosePacket(int containerId) {
}
