/*
 * Shows the core's state from seven synced data slots. Two fuel tanks are drawn as solid columns,
 * and heat and field percentages are drawn as horizontal strips up to 70 pixels long, blitted from
 * the sheet area below the panel image. A 36-pixel core picture appears only when slot 6 equals 1.
 * Tooltips report the raw tank amounts and the two percentages, and clicks go straight to the
 * inherited handling.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineDfcCore;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineDfcCore extends ScreenBase<ContainerMachineDfcCore> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/dfc/gui_core.png");

    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 204;

    private static final int DATA_HEAT = 0;
    private static final int DATA_FIELD = 1;
    private static final int DATA_F0_FILL = 2;
    private static final int DATA_F0_CAP = 3;
    private static final int DATA_F1_FILL = 4;
    private static final int DATA_F1_CAP = 5;
    private static final int DATA_HAS_CORE = 6;

    /**
     * An ARGB colour with full alpha. fill draws nothing visible with a zero alpha byte.
     */
    private static final int GAUGE_COLOR = 0xFF7F0000;

    public ScreenMachineDfcCore(ContainerMachineDfcCore menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        super.renderBg(g, partialTick, mouseX, mouseY);
        drawTankBar(g, 8, 7, DATA_F0_FILL, DATA_F0_CAP, 16, 80);
        drawTankBar(g, 152, 7, DATA_F1_FILL, DATA_F1_CAP, 16, 80);

        // Maps a percentage to pixels: 50 gives 35, and 100 or more is capped at 70. Integer
        // division truncates, so 1 percent gives 0 and draws nothing.
        int heat = Math.min(menu.getData(DATA_HEAT) * 70 / 100, 70);
        // v 204 is the first row below the 204-pixel panel region, so the strips come from spare
        // sheet space.
        if (heat > 0) blitSection(g, leftPos + 53, topPos + 98, 0, 204, heat, 4);
        int field = Math.min(menu.getData(DATA_FIELD) * 70 / 100, 70);
        if (field > 0) blitSection(g, leftPos + 53, topPos + 102, 0, 208, field, 4);

        // The picture is shown only for exactly 1. Any other value hides it.
        if (menu.getData(DATA_HAS_CORE) == 1) {
            blitSection(g, leftPos + 70, topPos + 29, 220, 0, 36, 36);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        Component name = this.title;
        int w = this.font.width(name);
        // Both labels use a fixed y of 110, which is the inventoryLabelY the base class derives
        // for a 204-tall panel. The title is right-aligned 8 pixels from the edge.
        g.drawString(this.font, name, imageWidth - 8 - w, 110, 0x404040);
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, 110, 0x404040);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        renderDfcTooltip(g, mouseX, mouseY);
        renderTooltip(g, mouseX, mouseY);
    }

    private void renderDfcTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // The tank hover boxes match the 16 by 80 columns, and the strip boxes cover their 70 by 4
        // bands. Only the first matching region shows a tooltip.
        if (isHovering(8, 7, 16, 80, mouseX, mouseY)) {
            renderLinesTooltip(g, tankLines("Fuel A", DATA_F0_FILL, DATA_F0_CAP), mouseX, mouseY);
        } else if (isHovering(152, 7, 16, 80, mouseX, mouseY)) {
            renderLinesTooltip(g, tankLines("Fuel B", DATA_F1_FILL, DATA_F1_CAP), mouseX, mouseY);
        } else if (isHovering(53, 97, 70, 4, mouseX, mouseY)) {
            renderLinesTooltip(g, List.of(Component.literal("Heat Saturation: " + menu.getData(DATA_HEAT) + "%")), mouseX, mouseY);
        } else if (isHovering(53, 101, 70, 4, mouseX, mouseY)) {
            renderLinesTooltip(g, List.of(Component.literal("Restriction Field: " + menu.getData(DATA_FIELD) + "%")), mouseX, mouseY);
        }
    }

    private List<Component> tankLines(String name, int fillData, int capData) {
        int fill = menu.getData(fillData);
        int cap = menu.getData(capData);
        return List.of(Component.literal(name + ": " + fill + "/" + cap + " mB"));
    }

    private void drawTankBar(GuiGraphics g, int x, int y, int fillData, int capData, int width, int height) {
        int fill = menu.getData(fillData);
        int cap = menu.getData(capData);
        // The product is int. For example, fill 4000, cap 16000 and height 80 give 20 pixels.
        // Clamping bounds overfull or negative tanks, and a zero cap draws nothing.
        int filled = cap > 0 ? Mth.clamp(fill * height / cap, 0, height) : 0;
        if (filled > 0) {
            // The column is anchored at the bottom and extends up by filled pixels.
            g.fill(leftPos + x, topPos + y + height - filled, leftPos + x + width, topPos + y + height, GAUGE_COLOR);
        }
    }
}
