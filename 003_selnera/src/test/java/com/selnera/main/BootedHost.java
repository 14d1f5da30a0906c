package com.selnera.main;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import stubhost.neoforge.NeoForgeHost;

/**
 * The mod started once per test run by the host example, with no typed lines: its registers
 * take a single bus, so every test shares that one start.
 */
public final class BootedHost {

    private BootedHost() {}

    /** The host's player, starting the mod first when no world is open yet. */
    public static ServerPlayer player() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            InputStream console = System.in;
            System.setIn(new ByteArrayInputStream(new byte[0]));
            try {
                NeoForgeHost.main(new String[]{MainRegistry.class.getName()});
            } finally {
                System.setIn(console);
            }
        }
        return (ServerPlayer) mc.level.players().get(0);
    }

    /** A line typed at the host: the command runs as the player, as the host runs it. */
    public static void type(String line) throws Exception {
        ServerPlayer player = player();
        player.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }
}
