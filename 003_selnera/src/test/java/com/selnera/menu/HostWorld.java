package com.selnera.menu;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import stubhost.neoforge.NeoForgeHost;

/** Boots the mod once per test run through the host example, with no typed lines. */
final class HostWorld {

    private HostWorld() {}

    /** The player of the host's world, booting the mod first when no world is open yet. */
    static ServerPlayer player() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            InputStream console = System.in;
            System.setIn(new ByteArrayInputStream(new byte[0]));
            try {
                NeoForgeHost.main(new String[]{"com.selnera.main.MainRegistry"});
            } finally {
                System.setIn(console);
            }
        }
        return (ServerPlayer) mc.level.players().get(0);
    }
}
