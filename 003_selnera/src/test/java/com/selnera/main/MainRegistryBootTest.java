/*
 * After boot, checks that each of eight deferred registers has entries and that every holder
 * resolves to an object. It also checks that the battery's block entity type is the same object in
 * the built-in registry. It then runs "hbm selftest" and parses the JSON report it writes under
 * config, looking up named checks in the report's "checks" array.
 */
package com.selnera.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selnera.blocks.MachineTestWorld;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machines.ModBlocksMachines;
import com.selnera.blocks.machines.ModBlocksMachinesRbmk;
import com.selnera.blocks.machines.ModBlocksMachinesStorage;
import com.selnera.entity.ModEntities;
import com.selnera.items.ModBlockItems;
import com.selnera.items.ModItems;
import com.selnera.menu.ModMenus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import org.junit.jupiter.api.Test;

class MainRegistryBootTest {

    @Test
    void bootedModResolvesItsRegistersAndWritesTheSelftestReport() throws Exception {
        ServerPlayer player = MachineTestWorld.player();

        List<DeferredRegister<?>> registers = List.of(ModBlocks.BLOCKS, ModItems.ITEMS, ModBlockItems.BLOCK_ITEMS,
                ModBlocksMachines.BLOCK_ENTITIES, ModBlocksMachinesRbmk.BLOCK_ENTITIES,
                ModBlocksMachinesStorage.BLOCK_ENTITIES, ModMenus.MENUS, ModEntities.ENTITY_TYPES);
        for (DeferredRegister<?> register : registers) {
            // An empty register fails here before its holders are checked.
            assertFalse(register.getEntries().isEmpty());
            for (DeferredHolder<?, ?> holder : register.getEntries()) {
                // The holder's id is the failure message, which names the entry that did not
                // resolve.
                assertNotNull(holder.get(), holder.getId().toString());
            }
        }
        // The type looked up in the built-in registry by its id must be the very object the holder
        // returns.
        assertEquals(ModBlocksMachines.BATTERY_BE.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ModBlocksMachines.BATTERY_BE.getId()));

        Path report = player.getServer().getServerDirectory().resolve("config/hbm-selftest.json");
        // Deletes any earlier report first, so the file read next must come from this command.
        Files.deleteIfExists(report);
        type(player, "hbm selftest");
        // The report is a JSON object whose "checks" array holds entries with a "check" name and a
        // boolean "pass".
        JsonArray checks = JsonParser.parseString(Files.readString(report)).getAsJsonObject().getAsJsonArray("checks");
        assertFalse(checks.isEmpty());
        // The machine grid is placed and ticked: the reactor's block entity is there after its ticks.
        assertTrue(passed(checks, "machine_tick/machine_zirnox"));
        // The fluid tank's menu type is among the checks that pass.
        assertTrue(passed(checks, "menu_type/machine_fluidtank"));
    }

    /**
     * Returns the "pass" value of the first entry whose "check" equals name. A name that is not
     * present gives false.
     */
    private static boolean passed(JsonArray checks, String name) {
        for (JsonElement check : checks) {
            if (name.equals(check.getAsJsonObject().get("check").getAsString())) {
                return check.getAsJsonObject().get("pass").getAsBoolean();
            }
        }
        return false;
    }

    /** A line typed at the host: the command runs as the player, as the host runs it. */
    private static void type(ServerPlayer player, String line) {
        // Runs the line as the player through the server's commands. The result is discarded.
        player.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }
}
