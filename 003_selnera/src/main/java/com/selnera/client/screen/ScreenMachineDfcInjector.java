/*
 * Shows two fuel tanks from four data slots as red columns 16 by 52 at x 35 and 125. Hovering
 * either column shows its amount in mB. The tooltip checks sit inline in render.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineDfcInjector;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineDfcInjector extends ScreenBase<ContainerMachineDfcInjector> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/dfc/gui_injector.png");

    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;

    private static final int DATA_F0_FILL = 0;
    private static final int DATA_F0_CAP = 1;
    private static final int DATA_F1_FILL = 2;
    private static final int DATA_F1_CAP = 3;

    private static final int GAUGE_COLOR = 0xFF7F0000;

    public ScreenMachineDfcInjector(ContainerMachineDfcInjector menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        super.renderBg(g, partialTick, mouseX, mouseY);
        drawTankBar(g, 35, 16, DATA_F0_FILL, DATA_F0_CAP, 16, 52);
        drawTankBar(g, 125, 16, DATA_F1_FILL, DATA_F1_CAP, 16, 52);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        int w = this.font.width(this.title);
        int x = imageWidth / 2 - w / 2;
        g.drawString(this.font, this.title, x, 6, 0x404040);
        // The y of 72 matches the inventoryLabelY derived for a 166-tall panel.
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, 72, 0x404040);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // The tank tooltips are drawn after super.render so they cover the panel. The slot item
        // tooltip still comes last.
        if (isHovering(35, 16, 16, 52, mouseX, mouseY)) {
            renderLinesTooltip(g, tankLines("Fuel A", DATA_F0_FILL, DATA_F0_CAP), mouseX, mouseY);
        } else if (isHovering(125, 16, 16, 52, mouseX, mouseY)) {
            renderLinesTooltip(g, tankLines("Fuel B", DATA_F1_FILL, DATA_F1_CAP), mouseX, mouseY);
        }
        renderTooltip(g, mouseX, mouseY);
    }

    private List<Component> tankLines(String name, int fillData, int capData) {
        int fill = menu.getData(fillData);
        int cap = menu.getData(capData);
        return List.of(Component.literal(name + ": " + fill + "/" + cap + " mB"));
    }

    private void drawTankBar(GuiGraphics g, int x, int y, int fillData, int capData, int width, int height) {
        int fill = menu.getData(fillData);
        int cap = menu.getData(capData);
        // For example, fill 6000, cap 24000 and height 52 give 13 pixels. The clamp bounds
        // overfull tanks, and a zero cap draws nothing.
        int filled = cap > 0 ? Mth.clamp(fill * height / cap, 0, height) : 0;
        if (filled > 0) {
            g.fill(leftPos + x, topPos + y + height - filled, leftPos + x + width, topPos + y + height, GAUGE_COLOR);
        }
    }
}
