/*
 * Drives the weapon table through MachineTestWorld.console, which runs a list of text commands in
 * order: give items, place and open a block, click menu slots by index, close, pick a hotbar slot,
 * and tick the world. Slot numbers are strings because they are joined into those commands. The
 * first two tests end with the gun in hand and check its installed mods. The third leaves a gun on
 * the table, opens a block that has no menu, and checks that the gun comes back to the player
 * after ticking.
 */
package com.selnera.menu;

import static com.selnera.blocks.MachineTestWorld.console;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.items.weapon.HbmWeaponMods;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Slot clicks on the weapon table's menu, its close, the dropped gun picked up, and the hotbar slot held. */
class MenuSlotTest {

    /** Hotbar slots 0 and 1 in a menu with the table's eight slots. */
    private static final String HOTBAR_0 = "35";
    private static final String HOTBAR_1 = "36";

    @Test
    void aGunTakenOffTheTableCarriesTheModPutBesideIt() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        player.getInventory().clearContent();
        // With the inventory cleared, the gun lands in hotbar 0 and the mod in hotbar 1. The
        // clicks put the gun in table slot 0 and the mod in slot 1, take the gun back and drop it
        // into hotbar 1. "hotbar 1" then selects it, so it becomes the main-hand item.
        console("give hbm:gun_uzi", "give hbm:weapon_mod_double_mag", "place hbm:machine_weapon_table -3 64 3", "open -3 64 3",
                "slot " + HOTBAR_0, "slot 0", "slot " + HOTBAR_1, "slot 1", "slot 0", "slot " + HOTBAR_1, "close", "hotbar 1");
        // Closing returns the player to their own inventory menu, checked by identity.
        assertSame(player.inventoryMenu, player.containerMenu);
        ItemStack gun = player.getMainHandItem();
        assertTrue(gun.is(MachineTestWorld.stack("gun_uzi").getItem()), gun.toString());
        // Exactly one mod, double_mag, must be installed; a duplicate or a missing entry fails the
        // list comparison.
        assertEquals(List.of("double_mag"), HbmWeaponMods.installed(gun));
        // The mod was used up on the gun.
        assertEquals(0, player.getInventory().countItem(MachineTestWorld.stack("weapon_mod_double_mag").getItem()));
    }

    @Test
    void aGunSwappedOffTheTableCarriesTheModPutBesideIt() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        player.getInventory().clearContent();
        // The third give puts the grease gun in hotbar 2, menu slot 37. Clicking table slot 0
        // while holding it swaps it onto the table and leaves the modded uzi on the cursor, which
        // then goes back to hotbar 0.
        console("give hbm:gun_uzi", "give hbm:weapon_mod_double_mag", "give hbm:gun_greasegun", "place hbm:machine_weapon_table -5 64 5",
                "open -5 64 5", "slot " + HOTBAR_0, "slot 0", "slot " + HOTBAR_1, "slot 1", "slot 37", "slot 0", "slot " + HOTBAR_0, "close", "hotbar 0");
        ItemStack gun = player.getMainHandItem();
        assertTrue(gun.is(MachineTestWorld.stack("gun_uzi").getItem()), gun.toString());
        assertEquals(List.of("double_mag"), HbmWeaponMods.installed(gun));
    }

    @Test
    void theTableDropsTheGunWhenTheNextBlockIsReachedAndThePlayerPicksItUp() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        player.getInventory().clearContent();
        String printed = console("give hbm:gun_uzi", "place hbm:machine_weapon_table 3 64 -3", "open 3 64 -3",
                "slot " + HOTBAR_0, "slot 0", "place minecraft:stone -3 64 -3", "open -3 64 -3");
        assertTrue(printed.endsWith("no menu at -3 64 -3\n"), printed);
        assertTrue(player.getInventory().getItem(0).isEmpty());
        // Forty-one ticks pass before the slot is checked again; the line above shows it still
        // empty right after the failed open.
        console("tick 41");
        assertTrue(player.getInventory().getItem(0).is(MachineTestWorld.stack("gun_uzi").getItem()));
    }
}
