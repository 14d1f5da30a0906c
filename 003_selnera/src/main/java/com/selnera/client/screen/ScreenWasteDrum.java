/*
 * Builds on ScreenBase with the drum texture and its 176x194 size, centres the title, and on each
 * render reads the water count from the menu's data slot 0 for a hover tooltip.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerWasteDrum;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for the waste drum: the twelve drum slots and a tooltip over them with the number of
 * adjacent water blocks.
 */
public class ScreenWasteDrum extends ScreenBase<ContainerWasteDrum> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/storage/gui_waste_drum.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 194;
    private static final int DATA_WATER = 0;

    public ScreenWasteDrum(ContainerWasteDrum menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Half the image width minus half the title width centres the title; a 40-pixel title
        // starts at 88 - 20 = 68.
        int titleX = imageWidth / 2 - font.width(title) / 2;
        graphics.drawString(font, title, titleX, titleLabelY, 0x404040);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The box spans the drum slots, (53,21) to (125,93).
        if (isHovering(53, 21, 72, 72, mouseX, mouseY)) {
            // The text is rebuilt on every call and shows the value over a fixed 6, for example
            // "Water: 4/6".
            renderLinesTooltip(graphics, List.of(Component.literal("Water: " + menu.getData(DATA_WATER) + "/6")),
                    mouseX, mouseY);
        }
        // Item tooltips for hovered slots come from this call, after the water tooltip.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
