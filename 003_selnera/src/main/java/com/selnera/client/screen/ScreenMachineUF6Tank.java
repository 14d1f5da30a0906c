/*
 * Draws the screen for a single-tank menu: the tank's fill shows as a red bar 16 wide and 52 tall
 * at 80, 17. Hovering the bar gives a tooltip with amount and capacity in mB. Data slot 0 holds
 * the amount and slot 1 the capacity, and bar and tooltip both read them each frame.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineUF6Tank;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineUF6Tank extends ScreenBase<ContainerMachineUF6Tank> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/uf6tank.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;
    private static final int BAR_X = 80;
    private static final int BAR_Y = 17;
    private static final int BAR_W = 16;
    private static final int BAR_H = 52;
    private static final int DATA_FILL = 0;
    private static final int DATA_CAP = 1;

    public ScreenMachineUF6Tank(ContainerMachineUF6Tank menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        int fill = menu.getData(DATA_FILL);
        int cap = menu.getData(DATA_CAP);
        // Example: 1300 of 2600 mB gives 1300 * 52 / 2600 = 26 pixels, so the fill runs from y 17
        // + 52 - 26 = 43 to 69 relative to the panel. A non-positive capacity gives an empty bar.
        int gauge = cap > 0 ? Mth.clamp(fill * BAR_H / cap, 0, BAR_H) : 0;
        if (gauge > 0) {
            graphics.fill(leftPos + BAR_X, topPos + BAR_Y + BAR_H - gauge,
                    leftPos + BAR_X + BAR_W, topPos + BAR_Y + BAR_H, 0xFF7F0000);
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
        // The hover box uses the same constants as the bar, so the two stay aligned if the bar is
        // moved.
        if (isHovering(BAR_X, BAR_Y, BAR_W, BAR_H, mouseX, mouseY)) {
            renderLinesTooltip(graphics, List.of(Component.literal("UF6: "
                    + menu.getData(DATA_FILL) + "/" + menu.getData(DATA_CAP) + " mB")), mouseX, mouseY);
        }
        renderTooltip(graphics, mouseX, mouseY);
    }
}
