/*
 * Creates one BlockItem for each block in ModBlocks.BLOCKS, skipping any block whose id path an
 * item in ModItems.ITEMS already uses, and offers the results by id and by creative tab. The
 * static initializer reads both registers' entries when the class loads, so those entries must
 * already be added by then. register(modBus) then attaches the deferred register to the mod bus.
 */
package com.selnera.items;

import com.selnera.blocks.ModBlocks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockItems {
    public static final DeferredRegister<Item> BLOCK_ITEMS =
            DeferredRegister.createItems("hbm");

    /**
     * Maps a block id path to its deferred block item; skipped ids are never put here, so byId
     * returns null for them as for unknown ids.
     */
    private static final Map<String, DeferredItem<BlockItem>> BY_ID = new LinkedHashMap<>();
    private static final List<String> SKIPPED_EXISTING = new ArrayList<>();

    static {
        Set<String> occupiedItemIds = new LinkedHashSet<>();
        for (DeferredHolder<Item, ? extends Item> holder : ModItems.ITEMS.getEntries()) {
            occupiedItemIds.add(holder.getId().getPath());
        }

        // The cast gives access to the Items register method, which returns a DeferredItem rather
        // than a plain holder.
        DeferredRegister.Items items = (DeferredRegister.Items) (Object) BLOCK_ITEMS;
        for (DeferredHolder<Block, ? extends Block> blockHolder : ModBlocks.BLOCKS.getEntries()) {
            String id = blockHolder.getId().getPath();
            // Only paths are compared, so an item "foo" in any namespace blocks the block "foo"
            // from getting an item.
            if (occupiedItemIds.contains(id)) {
                SKIPPED_EXISTING.add(id);
                continue;
            }
            DeferredItem<BlockItem> blockItem = items.register(id,
                    () -> new BlockItem(blockHolder.get(), new Item.Properties()));
            BY_ID.put(id, blockItem);
        }
    }

    private ModBlockItems() {}

    public static DeferredItem<BlockItem> byId(String blockId) {
        return BY_ID.get(blockId);
    }

    public static List<DeferredItem<BlockItem>> itemsForTab(String blockTabKey) {
        List<DeferredItem<BlockItem>> out = new ArrayList<>();
        // Order follows ModBlocks.idsForTab; ids with no block item are dropped, so the list can
        // be shorter than the tab's id list.
        for (String id : ModBlocks.idsForTab(blockTabKey)) {
            DeferredItem<BlockItem> holder = BY_ID.get(id);
            if (holder != null) {
                out.add(holder);
            }
        }
        return out;
    }

    public static List<String> skippedExistingItemIds() {
        // The read-only view stays backed by the live list.
        return Collections.unmodifiableList(SKIPPED_EXISTING);
    }

    public static int registeredCount() {
        return BY_ID.size();
    }

    public static void register(IEventBus modBus) {
        BLOCK_ITEMS.register(modBus);
    }
}
