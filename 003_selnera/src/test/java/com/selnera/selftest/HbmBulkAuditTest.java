/*
 * Runs the "hbm audit" command as the player, then reads the JSON report it writes under the
 * server's config folder. The blocks, items and entities checks must all pass. Any old report is
 * removed first, so only a file from this run can be read.
 */
package com.selnera.selftest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnera.blocks.MachineTestWorld;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class HbmBulkAuditTest {

    @Test
    void auditPlacesTicksAndSavesEveryBlockAndSpawnsEveryEntity() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        Path report = player.getServer().getServerDirectory().resolve("config/hbm-bulk-audit.json");
        Files.deleteIfExists(report);
        type(player, "hbm audit");

        Map<String, Boolean> pass = new HashMap<>();
        // The report is an object whose "checks" array holds entries with a "check" name and a
        // "pass" flag. A repeated name keeps its last entry; a missing one leaves null, which
        // fails the assertions below.
        for (JsonElement e : JsonParser.parseString(Files.readString(report)).getAsJsonObject().getAsJsonArray("checks")) {
            JsonObject check = e.getAsJsonObject();
            pass.put(check.get("check").getAsString(), check.get("pass").getAsBoolean());
        }
        assertEquals(true, pass.get("bulk/blocks"));
        assertEquals(true, pass.get("bulk/items"));
        assertEquals(true, pass.get("bulk/entities"));
    }

    /** A line typed at the host: the command runs as the player, as the host runs it. */
    private static void type(ServerPlayer player, String line) {
        // Uses the player's own command source stack, so the command runs with the player as its
        // source.
        player.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }
}
