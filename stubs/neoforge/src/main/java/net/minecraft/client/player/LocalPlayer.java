// Stand-in for the game's LocalPlayer (the client-side player).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public final ClientPacketListener connection;
    public float xBob;
    public float yBob;
    public float xBobO;
    public float yBobO;
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, String name, BlockPos pos) {
        super(level, pos, name);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    @Override
    public void sendSystemMessage(Component message) { minecraft.gui.getChat().addMessage(message); }

    /** Closes the client menu and its screen; the server side closes its menu too. */
    @Override
    public void closeContainer() {
        connection.closeContainer(containerMenu.containerId);
        super.closeContainer();
    }
}
