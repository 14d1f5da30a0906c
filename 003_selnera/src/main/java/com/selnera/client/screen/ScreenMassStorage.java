/*
 * Draws a single-item storage panel from four synced data slots. Stock and capacity drive a
 * bottom-up gauge and a hover tooltip, and the output slot lights an indicator over the second of
 * two toggle buttons. A left click on either button sends its id, 0 or 1, to the server.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMassStorage;
import com.selnera.menu.MachineButtonPayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * Single-barrel mass storage panel: a filling bar gauge (count), an output indicator and two
 * toggle buttons.
 */
public class ScreenMassStorage extends ScreenBase<ContainerMassStorage> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/storage/gui_mass_storage.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 221;
    /** Gauge bar geometry. */
    private static final int BAR_X = 97;
    private static final int BAR_Y = 17;
    private static final int BAR_W = 16;
    private static final int BAR_H = 88;
    /**
     * Menu data indices; DATA_OUTPUT is compared with 1 to decide whether the indicator is shown.
     */
    private static final int DATA_STOCK = 0;
    private static final int DATA_CAPACITY = 1;
    private static final int DATA_OUTPUT = 2;
    private static final int DATA_TYPE_PRESENT = 3;

    public ScreenMassStorage(ContainerMassStorage menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);

        // filling bar: bottom up by stock / capacity
        int stock = menu.getData(DATA_STOCK);
        int capacity = menu.getData(DATA_CAPACITY);
        // Scales stock to the 88 px bar: 500 of 1000 gives 44 px. A zero capacity shows an empty
        // bar, and the clamp caps overfull or negative stock.
        int gauge = capacity > 0 ? Mth.clamp(stock * BAR_H / capacity, 0, BAR_H) : 0;
        if (gauge > 0) {
            // The source v starts at BAR_H - gauge, so the visible part is the bottom of the
            // full-height strip at u=176, and it grows upward as stock rises.
            blitSection(graphics, leftPos + BAR_X, topPos + BAR_Y + BAR_H - gauge,
                    176, BAR_H - gauge, BAR_W, gauge);
        }

        // output toggle indicator
        if (menu.getData(DATA_OUTPUT) == 1) {
            blitSection(graphics, leftPos + 80, topPos + 72, 192, 0, 14, 14);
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
        // The hover area wraps the bar with a 1 px margin on each side.
        if (isHovering(96, 16, 18, 90, mouseX, mouseY)) {
            int stock = menu.getData(DATA_STOCK);
            int capacity = menu.getData(DATA_CAPACITY);
            renderLinesTooltip(graphics,
                    List.of(Component.literal("Items: " + stock), Component.literal("Capacity: " + capacity)),
                    mouseX, mouseY);
        }
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Button 0 sits at (62,72). Button 1 at (80,72) lies under the output indicator drawn
            // in renderBg.
            if (isHovering(62, 72, 14, 14, mouseX, mouseY)) {
                sendButton(0);
                return true;
            }
            if (isHovering(80, 72, 14, 14, mouseX, mouseY)) {
                sendButton(1);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void sendButton(int id) {
        Minecraft.getInstance().getConnection().send(new MachineButtonPayload(id));
    }
}
