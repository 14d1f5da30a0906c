/*
 * Boots the mod on a stubbed Forge host, edits the config file it wrote on disk, runs the reload
 * command and checks which edited values take effect. The host prints player chat to System.out,
 * so the test swaps in a buffer to capture the command's reply. The assertions then separate
 * settings applied on reload (taser, natural villager limit) from one that keeps its loaded value
 * (devices).
 */
package com.selnera.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.config.MobConfig;
import com.selnera.config.RestraintConfig;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class MainRegistryTest {

    /** /rntconfig reload applies the runtime settings edited in the file and keeps the restart-only ones. */
    @Test
    void reloadAppliesRuntimeSettingsOnly(@TempDir Path dir) throws Exception {
        // Constructing the host boots the named main class with dir as the game directory, which
        // writes config/hbm.cfg before the next line reads it.
        ForgeHost host = new ForgeHost("com.selnera.main.MainRegistry", dir.toFile(), System.out);
        Path cfg = dir.resolve("config/hbm.cfg");
        String text = Files.readString(cfg);
        assertTrue(text.contains("B:enableTaser=true") && text.contains("B:enableDevices=true"), "configuration written at start");
        // Each replace changes the text only if that exact default line is present; the assertion
        // above confirms two of them, while the localLimit line is not checked before editing.
        Files.writeString(cfg, text.replace("B:enableTaser=true", "B:enableTaser=false").replace("B:enableDevices=true", "B:enableDevices=false")
                .replace("I:localLimit=3", "I:localLimit=0"));

        PrintStream console = System.out;
        ByteArrayOutputStream chat = new ByteArrayOutputStream();
        // Autoflush is on so every chat line reaches the buffer before it is read.
        System.setOut(new PrintStream(chat, true, StandardCharsets.UTF_8));
        try {
            host.run("/rntconfig reload");
        } finally {
            // Restored in finally so that a failing command cannot leave later tests printing into
            // this buffer.
            System.setOut(console);
        }

        assertTrue(chat.toString(StandardCharsets.UTF_8).contains("[Player] [RNT] Configuration reloaded successfully."), chat.toString(StandardCharsets.UTF_8));
        assertFalse(RestraintConfig.taser.enabled);
        // natural villager spawning, which the command names as updated
        assertEquals(0, MobConfig.naturalVillagers.localLimit);
        // Still true although the file now says false, so this setting is not taken from a reload.
        assertTrue(RestraintConfig.devices);
    }
}
