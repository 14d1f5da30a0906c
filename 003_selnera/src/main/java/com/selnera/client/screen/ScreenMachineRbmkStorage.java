/*
 * Gives a storage menu its texture, a 176 by 186 panel and centered labels. The title is centered
 * by subtracting half its pixel width from half the panel width: for a 60-pixel title that is 88 -
 * 30 = 58.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineRbmkStorage;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for RBMK storage. It adds only the labels on top of the base background, with no gauges
 * or tooltips of its own.
 */
public class ScreenMachineRbmkStorage extends ScreenBase<ContainerMachineRbmkStorage> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_storage.png");

    public ScreenMachineRbmkStorage(ContainerMachineRbmkStorage menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, 176, 186);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        int titleX = imageWidth / 2 - font.width(title) / 2;
        graphics.drawString(font, title, titleX, titleLabelY, 0x404040);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // After the base render, renderTooltip shows the tooltip for the item under the cursor, if
        // there is one.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
