package com.selnera.selftest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnera.main.BootedHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class HbmBulkAuditTest {

    @Test
    void auditPlacesTicksAndSavesEveryBlockAndSpawnsEveryEntity() throws Exception {
        Path report = BootedHost.player().getServer().getServerDirectory().resolve("config/hbm-bulk-audit.json");
        Files.deleteIfExists(report);
        BootedHost.type("hbm audit");

        Map<String, Boolean> pass = new HashMap<>();
        for (JsonElement e : JsonParser.parseString(Files.readString(report)).getAsJsonObject().getAsJsonArray("checks")) {
            JsonObject check = e.getAsJsonObject();
            pass.put(check.get("check").getAsString(), check.get("pass").getAsBoolean());
        }
        assertEquals(true, pass.get("bulk/blocks"));
        assertEquals(true, pass.get("bulk/items"));
        assertEquals(true, pass.get("bulk/entities"));
    }
}
