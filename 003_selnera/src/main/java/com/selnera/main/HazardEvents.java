package com.selnera.main;

import com.selnera.hazard.HazardSystem;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Game-bus event handlers that drive {@link HazardSystem}.
 *
 * <p>Two events:
 * <ul>
 *   <li>{@link PlayerTickEvent.Post} applies the hazards of the player's inventory.</li>
 *   <li>{@link ItemTooltipEvent} appends hazard descriptions when the hovered
 *       stack is hazardous.</li>
 * </ul>
 */
public final class HazardEvents {

    /**
     * Apply inventory hazards for the ticking player.
     */
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        final Player player = event.getEntity();
        // This event fires every tick for every player on both logical sides, so hazards are
        // applied on the client as well as the server.
        HazardSystem.applyInventory(player);
    }

    /**
     * Append hazard descriptions to the tooltip when the hovered stack
     * is hazardous; other stacks are skipped.
     */
    public static void onItemTooltip(ItemTooltipEvent event) {
        final ItemStack stack = event.getItemStack();
        // The empty check runs first, so isHazardous is never asked about empty slots.
        if (stack.isEmpty() || !HazardSystem.isHazardous(stack)) return;
        final List<Component> tips = event.getToolTip();
        // The entity can be null when a tooltip is built without a player.
        HazardSystem.appendTooltip(stack, event.getEntity(), tips);
    }

    private HazardEvents() {}
}
