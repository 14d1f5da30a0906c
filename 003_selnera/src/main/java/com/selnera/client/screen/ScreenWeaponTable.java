/*
 * Screen for the weapon-table menu: it passes its texture and the 176×240 image size to
 * ScreenBase, which draws the background. It then overrides the label and render passes to centre
 * the title and draw slot tooltips.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerWeaponTable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for the weapon table: the gun slot, the seven mod slots beside it and the player
 * inventory.
 */
public class ScreenWeaponTable extends ScreenBase<ContainerWeaponTable> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/machine/gui_weapon_table.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 240;

    public ScreenWeaponTable(ContainerWeaponTable menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Centres the title over the image. For a title 60 pixels wide this gives 176 / 2 - 60 / 2
        // = 58. Both halves use integer division, so an odd width rounds toward the left.
        int titleX = imageWidth / 2 - font.width(title) / 2;
        graphics.drawString(font, title, titleX, titleLabelY, 0x404040);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after everything super.render draws, so they sit on top of the slots
        // and labels. Without this call, hovering an item shows nothing.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
