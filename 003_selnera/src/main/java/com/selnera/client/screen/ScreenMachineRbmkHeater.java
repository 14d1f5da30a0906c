/*
 * Draws the screen for a heater menu with two equal tanks, coolant on the left and hot coolant on
 * the right. Each is a 16 by 58 red bar with a matching hover tooltip. Data slots 0 and 1 hold the
 * coolant amount and capacity, 2 and 3 the hot coolant amount and capacity. The tooltips read the
 * same slots at hover time, so text and bar come from the same synced values.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineRbmkHeater;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineRbmkHeater extends ScreenBase<ContainerMachineRbmkHeater> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_heater.png");
    private static final int DATA_FEED_FILL = 0;
    private static final int DATA_FEED_CAP = 1;
    private static final int DATA_STEAM_FILL = 2;
    private static final int DATA_STEAM_CAP = 3;

    public ScreenMachineRbmkHeater(ContainerMachineRbmkHeater menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, 176, 186);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        // The left bar sits at x 68 and the right one at x 126, both spanning y 24 to y 82.
        drawTankBar(graphics, 68, 24, DATA_FEED_FILL, DATA_FEED_CAP, 16, 58);
        drawTankBar(graphics, 126, 24, DATA_STEAM_FILL, DATA_STEAM_CAP, 16, 58);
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
        // The hover boxes match the drawn bars exactly, and else-if shows at most one tank
        // tooltip.
        if (isHovering(68, 24, 16, 58, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Coolant", DATA_FEED_FILL, DATA_FEED_CAP), mouseX, mouseY);
        } else if (isHovering(126, 24, 16, 58, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Hot Coolant", DATA_STEAM_FILL, DATA_STEAM_CAP), mouseX, mouseY);
        }
        renderTooltip(graphics, mouseX, mouseY);
    }

    private List<Component> tankLines(String label, int fillIndex, int capIndex) {
        return List.of(Component.literal(label + ": " + menu.getData(fillIndex) + "/"
                + menu.getData(capIndex) + " mB"));
    }

    private void drawTankBar(GuiGraphics graphics, int x, int y, int fillIndex, int capIndex, int width, int height) {
        int fill = menu.getData(fillIndex);
        int cap = menu.getData(capIndex);
        // Example: 2000 of 8000 mB gives 2000 * 58 / 8000 = 14 pixels, drawn from y 24 + 58 - 14 =
        // 68 to 82. A non-positive capacity gives no bar.
        int bar = cap > 0 ? Mth.clamp(fill * height / cap, 0, height) : 0;
        if (bar > 0) {
            graphics.fill(leftPos + x, topPos + y + height - bar, leftPos + x + width,
                    topPos + y + height, 0xFF7F0000);
        }
    }
}
