// Stand-in for the game client: holds the client level, player, connection, screen and font (no window).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    private ClientPacketListener connection;
    public final Gui gui = new Gui();
    private final SoundManager soundManager = new SoundManager();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();

    public static Minecraft getInstance() { return INSTANCE; }

    public ClientPacketListener getConnection() { return connection; }

    public void setConnection(ClientPacketListener connection) { this.connection = connection; }

    public ResourceManager getResourceManager() { return ResourceManager.CLASSPATH; }

    public SoundManager getSoundManager() { return soundManager; }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    public EntityModelSet getEntityModels() { return entityModels; }

    /** Replaces the open screen (null closes it); a new screen is laid out at 427x240. */
    public void setScreen(Screen next) {
        if (screen != null && screen != next) screen.removed();
        // Null simply closes the screen here; the game may open a title or death screen instead.
        screen = next;
        // The size is fixed, unlike the game, which uses the window's scaled GUI size.
        if (next != null) next.init(this, 427, 240);
    }
}
