/*
 * Keeps four registries of armor items and tests whether a player's head, chest, legs and feet
 * slots each hold an item from one registry. Items are added through the register methods and read
 * by the matching check methods.
 */
package com.selnera.handler;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Checks if a player wears a full set of specific, explicitly registered armor pieces.
 */
public final class ArmorUtil {

    private static final Set<Item> HAZMAT = new HashSet<>();
    private static final Set<Item> HAZ2 = new HashSet<>();
    private static final Set<Item> FARADAY = new HashSet<>();
    private static final Set<Item> DIGAMMA = new HashSet<>();

    private static final EquipmentSlot[] ARMOR_SLOTS = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    public static void registerHazmat(Item piece) { HAZMAT.add(piece); }
    public static void registerHaz2(Item piece) { HAZ2.add(piece); }
    public static void registerFaraday(Item piece) { FARADAY.add(piece); }
    public static void registerDigamma(Item piece) { DIGAMMA.add(piece); }

    public static boolean checkForHazmat(Player player) { return wearsFullSet(player, HAZMAT); }
    public static boolean checkForHaz2(Player player) { return wearsFullSet(player, HAZ2); }
    public static boolean checkForFaraday(Player player) { return wearsFullSet(player, FARADAY); }
    public static boolean checkForDigamma(Player player) { return wearsFullSet(player, DIGAMMA); }

    private static boolean wearsFullSet(Player player, Set<Item> set) {
        // An empty registry or a null player gives false before any slot is read.
        if (set.isEmpty() || player == null) return false;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            Item worn = player.getItemBySlot(slot).getItem();
            // Only membership is tested, not which slot a piece belongs in, so any four registered
            // items make a full set. An empty slot fails unless its item was registered.
            if (!set.contains(worn)) return false;
        }
        return true;
    }

    private ArmorUtil() {}
}
