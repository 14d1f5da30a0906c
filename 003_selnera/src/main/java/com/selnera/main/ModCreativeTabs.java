/*
 * Registers ten creative tabs in the "hbm" namespace through a deferred register and records them
 * in creation order. Each tab is built lazily: its title comes from an "itemGroup." translation
 * key, its icon from the first entry of its lists, and its contents from ModItems and then
 * ModBlockItems, both chosen by the same tab key string. Static fields initialise top to bottom,
 * so TABS and ORDERED must stay above the tab holders that register() fills, or the first call
 * would find them null. register(IEventBus) attaches the deferred register to a bus so the entries
 * are created.
 */
package com.selnera.main;

import com.selnera.items.ModBlockItems;
import com.selnera.items.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Creative tabs; each tab lists the items and block items registered for its tab key. */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "hbm");

    /**
     * Filled by register() during static initialisation, so it holds the holders in field order,
     * PARTS first and CONSUMABLE last.
     */
    private static final List<DeferredHolder<CreativeModeTab, CreativeModeTab>> ORDERED = new ArrayList<>();

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PARTS = register("parts", "tabParts", "parts");
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CONTROL = register("control", "tabControl", "control");
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TEMPLATE = register("template", "tabTemplate", "template");
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> RESOURCE = register("resource", "tabResource", "resource");
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> BLOCKS = register("blocks", "tabBlocks", "blocks");
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MACHINE = register("machine", "tabMachine", "machine");
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> NUKE = register("nuke", "tabNuke", "nuke");
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MISSILE = register("missile", "tabMissile", "missile");
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> WEAPON = register("weapon", "tabWeapon", "weapon");
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CONSUMABLE = register("consumable", "tabConsumable", "consumable");

    private ModCreativeTabs() {
    }

    /**
     * Takes the registry id, the suffix of the title translation key and the key that selects
     * items; for example "parts", "tabParts", "parts" gives the title key "itemGroup.tabParts".
     */
    private static DeferredHolder<CreativeModeTab, CreativeModeTab> register(
            String id, String translationKey, String itemTabKey) {
        DeferredHolder<CreativeModeTab, CreativeModeTab> holder = TABS.register(id, () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup." + translationKey))
                .icon(() -> firstIcon(itemTabKey))
                .displayItems((params, output) -> {
                    // Plain items are added before block items, so each tab shows all its items
                    // ahead of its blocks. The item lookup converts the key with tabKeyFor, while
                    // the block item lookup uses the raw string.
                    List<DeferredItem<Item>> items =
                            ModItems.itemsForTab(ModItems.tabKeyFor(itemTabKey));
                    for (DeferredItem<Item> item : items) {
                        output.accept((ItemLike) item.get());
                    }
                    for (DeferredItem<BlockItem> blockItem
                            : ModBlockItems.itemsForTab(itemTabKey)) {
                        output.accept((ItemLike) blockItem.get());
                    }
                })
                .build());
        // Recorded right after TABS.register, so ordered() lists tabs in the order their fields
        // appear.
        ORDERED.add(holder);
        return holder;
    }

    /**
     * Falls back from the first item to the first block item to an empty stack. For example, a tab
     * with no items and block items X then Y shows X.
     */
    private static ItemStack firstIcon(String itemTabKey) {
        List<DeferredItem<Item>> items =
                ModItems.itemsForTab(ModItems.tabKeyFor(itemTabKey));
        if (!items.isEmpty()) {
            return new ItemStack((ItemLike) items.get(0).get());
        }
        List<DeferredItem<BlockItem>> blockItems =
                ModBlockItems.itemsForTab(itemTabKey);
        if (blockItems.isEmpty()) {
            return ItemStack.EMPTY;
        }
        return new ItemStack((ItemLike) blockItems.get(0).get());
    }

    /** In registration order. */
    public static List<DeferredHolder<CreativeModeTab, CreativeModeTab>> ordered() {
        // Read-only view over the live list, so callers cannot add or remove tabs.
        return Collections.unmodifiableList(ORDERED);
    }

    /**
     * Without this call on a bus, none of the tabs above are registered.
     */
    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }
}
