/*
 * Draws the screen for an outgasser menu with a single gas tank bar and its tooltip, both fed by
 * data slot 0 (amount) and slot 1 (capacity).
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineRbmkOutgasser;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineRbmkOutgasser extends ScreenBase<ContainerMachineRbmkOutgasser> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_outgasser.png");
    private static final int DATA_GAS_FILL = 0;
    private static final int DATA_GAS_CAP = 1;

    public ScreenMachineRbmkOutgasser(ContainerMachineRbmkOutgasser menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, 176, 186);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        int fill = menu.getData(DATA_GAS_FILL);
        int cap = menu.getData(DATA_GAS_CAP);
        // 58 is the bar height: 1000 of 4000 mB gives 1000 * 58 / 4000 = 14 pixels. The clamp
        // keeps readings above capacity at 58, and a non-positive capacity yields an empty bar.
        int bar = cap > 0 ? Mth.clamp(fill * 58 / cap, 0, 58) : 0;
        if (bar > 0) {
            // The fill spans x 143 to 157, 14 pixels wide, with its bottom edge at y 81 (23 + 58),
            // so the bar grows upward.
            graphics.fill(leftPos + 143, topPos + 23 + 58 - bar, leftPos + 157, topPos + 23 + 58, 0xFF7F0000);
        }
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
        // The hover box matches the drawn bar. This tooltip is rendered before renderTooltip, so a
        // vanilla item tooltip is drawn after it.
        if (isHovering(143, 23, 14, 58, mouseX, mouseY)) {
            renderLinesTooltip(graphics, List.of(Component.literal("Gas: " + menu.getData(DATA_GAS_FILL)
                    + "/" + menu.getData(DATA_GAS_CAP) + " mB")), mouseX, mouseY);
        }
        renderTooltip(graphics, mouseX, mouseY);
    }
}
