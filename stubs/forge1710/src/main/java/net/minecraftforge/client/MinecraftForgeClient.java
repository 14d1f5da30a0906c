// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.client;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.item.Item;

/** Which custom renderer draws each item. */
public class MinecraftForgeClient {

    private static final Map<Item, IItemRenderer> ITEM_RENDERERS = new HashMap<>();

    public static void registerItemRenderer(Item item, IItemRenderer renderer) {
        ITEM_RENDERERS.put(item, renderer);
    }
}
