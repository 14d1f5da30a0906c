package com.selnera.hazard;

import com.selnera.hazard.modifier.IHazardModifier;
import com.selnera.hazard.type.IHazardType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Item to hazard lookup. Hazards are registered by item id, kept in an id-keyed map, and
 * resolved to items on demand. A stack's hazards are the hazards of its item.
 */
public final class HazardSystem {

    /**
     * id-keyed entries, kept regardless of resolution state: the id map is the source of truth
     * and the item map is a resolved view.
     */
    public static final Map<ResourceLocation, HazardData> idMap = new LinkedHashMap<>();

    /**
     * Filled by resolve() from idMap and directly by register(Item, HazardData). resolve() clears
     * it first, so entries added by item are gone after the next resolve().
     */
    private static final Map<Item, HazardData> itemMap = new HashMap<>();

    /**
     * Misses from the most recent resolve(); zero until resolve() first runs.
     */
    private static int unresolved;

    /** Register an entry by id; ids without a namespace default to "hbm". */
    public static void register(String id, HazardData data) {
        // An id without a colon gets the hbm namespace, so "uranium" registers as "hbm:uranium".
        register(ResourceLocation.parse(id.contains(":") ? id : "hbm:" + id), data);
    }

    public static void register(ResourceLocation id, HazardData data) {
        // Null or empty data is dropped, so no id maps to an empty entry. A second registration
        // under the same id replaces the first.
        if (data == null || data.isEmpty()) {
            return;
        }
        idMap.put(id, data);
    }

    /** Register an entry directly in the item map. */
    public static void register(Item item, HazardData data) {
        if (item == null || data == null || data.isEmpty()) {
            return;
        }
        itemMap.put(item, data);
    }

    /** Resolve the id map to the item map. Returns miss count. */
    public static int resolve() {
        // Rebuilt from scratch on each call so ids removed from idMap leave no stale items. The
        // counter is reset so each call reports only its own misses.
        itemMap.clear();
        unresolved = 0;
        for (var e : idMap.entrySet()) {
            Item item = BuiltInRegistries.ITEM.get(e.getKey());
            // An id the item registry does not know comes back as air, so air counts as a miss
            // rather than getting hazards.
            if (item == null || item == Items.AIR) {
                unresolved++;
            } else {
                itemMap.put(item, e.getValue());
            }
        }
        return unresolved;
    }

    public static int unresolvedCount() {
        return unresolved;
    }

    public static HazardData getData(ItemStack stack) {
        // Empty stacks return null rather than looking up air.
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        return itemMap.get(stack.getItem());
    }

    public static boolean isHazardous(ItemStack stack) {
        HazardData data = getData(stack);
        // Checks emptiness as well as presence.
        return data != null && !data.isEmpty();
    }

    /**
     * Apply every hazard a stack's item carries to a single entity. Does nothing when the
     * stack is not hazardous.
     */
    public static void applyHazards(LivingEntity target, ItemStack stack) {
        HazardData data = getData(stack);
        if (data == null || target == null) {
            return;
        }
        // Entries apply in the order they were added to the data.
        for (HazardEntry entry : data.entries) {
            entry.applyHazard(stack, target);
        }
    }

    /**
     * Iterate a player inventory (main, armor and offhand) and apply hazards, server side only.
     */
    public static void applyInventory(Player player) {
        // Returns on the client, so effects are applied only on the server.
        if (player == null || player.level().isClientSide()) {
            return;
        }
        // With nothing resolved or registered, the inventory walk is skipped.
        if (itemMap.isEmpty()) {
            return;
        }
        for (ItemStack stack : player.getInventory().items) {
            applyHazards(player, stack);
        }
        for (ItemStack stack : player.getInventory().armor) {
            applyHazards(player, stack);
        }
        // The offhand list has a single slot.
        applyHazards(player, player.getInventory().offhand.get(0));
    }

    /** Append an item's hazard lines to a tooltip. */
    public static void appendTooltip(ItemStack stack, Player player, List<Component> tooltip) {
        HazardData data = getData(stack);
        if (data == null) {
            return;
        }
        for (HazardEntry entry : data.entries) {
            // Each type gets the base level and the entry's modifiers unapplied, and decides how
            // to show them.
            entry.type.addHazardInformation(player, tooltip, entry.baseLevel, stack, entry.mods);
        }
    }

    // --- builder surface ---

    /** An entry of one hazard at a base level. */
    public static HazardData makeData(IHazardType type, double level) {
        HazardData data = new HazardData();
        data.addEntry(type, level);
        return data;
    }

    public static HazardData makeData() {
        return new HazardData();
    }

    /** Attach a modifier to an entry. */
    public static void addMod(HazardEntry entry, IHazardModifier mod) {
        entry.addMod(mod);
    }

    /** A copy of the entries a registered item carries, empty when it has none. */
    public static List<HazardEntry> entriesOf(Item item) {
        HazardData data = itemMap.get(item);
        // The list is a copy, but the entries in it are the registered ones.
        return data == null ? List.of() : new ArrayList<>(data.entries);
    }

    public static Set<ResourceLocation> registeredIds() {
        // A live view of idMap's keys, so later registrations show up in it.
        return idMap.keySet();
    }

    private HazardSystem() {
    }
}
