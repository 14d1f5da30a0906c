// Stand-in for NeoForge's RegisterClientExtensionsEvent: keeps the client extensions of each item.
package net.neoforged.neoforge.client.extensions.common;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public static final Map<Item, IClientItemExtensions> ITEMS = new IdentityHashMap<>();

    public void registerItem(IClientItemExtensions extensions, ItemLike... items) {
        for (ItemLike i : items) {
            if (ITEMS.putIfAbsent(i.asItem(), extensions) != null) throw new IllegalStateException("Duplicate client item extensions for " + i.asItem());
        }
    }
}
