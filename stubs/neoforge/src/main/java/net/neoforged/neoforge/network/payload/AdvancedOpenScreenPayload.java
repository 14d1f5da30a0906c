// Stand-in for NeoForge's open-screen payload (menu type, id, title and the extra data bytes).
package net.neoforged.neoforge.network.payload;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;

public record AdvancedOpenScreenPayload(int windowId, MenuType<?> menuType, Component name, byte[] additionalData) {
}
