/*
 * Draws the receiver's GUI from synced menu data slots. The background pass adds a bottom-up
 * Cryogel gauge. The label pass writes the spark input and a derived HE/s output, both
 * right-aligned. While the cursor is over the gauge, render adds a fill/capacity tooltip. Each
 * pass reads the slots fresh every frame, so the screen holds no state of its own.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineDfcReceiver;

import java.math.BigDecimal;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * DFC receiver: spark input, HE output and a Cryogel tank gauge with hover tooltip.
 */
public class ScreenMachineDfcReceiver extends ScreenBase<ContainerMachineDfcReceiver> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/dfc/gui_receiver.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;

    /**
     * Slot indices passed to menu.getData; each figure on screen comes from the slot with that
     * index.
     */
    private static final int DATA_JOULES = 0;
    private static final int DATA_TANK_FILL = 1;
    private static final int DATA_TANK_CAP = 2;
    @SuppressWarnings("unused")
    private static final int DATA_POWER = 3;

    private static final int GAUGE_COLOR = 0xFF7F0000;

    public ScreenMachineDfcReceiver(ContainerMachineDfcReceiver menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The base background is drawn first so the gauge rectangle at (17,17), 16×52, paints over
        // it.
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        // Cryogel tank gauge.
        drawTankBar(graphics, 17, 17, DATA_TANK_FILL, DATA_TANK_CAP, 16, 52);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        int titleX = (imageWidth / 2) - (font.width(title) / 2);
        graphics.drawString(font, title, titleX, 6, 0x404040);

        graphics.drawString(font, "Input:", 54, 22, 0x404040);
        // Input and output are both right-aligned to x = 161 by subtracting the text width from
        // it.
        String in = menu.getData(DATA_JOULES) + " SPK";
        graphics.drawString(font, in, 161 - font.width(in), 22, 0x4EB3DB);

        graphics.drawString(font, "Output:", 54, 58, 0x404040);
        // Output is the joule slot times 100,000, computed in BigDecimal so the product cannot
        // overflow int; e.g. 5 SPK shows as 500000 HE/s.
        String out = new BigDecimal(menu.getData(DATA_JOULES))
                .multiply(new BigDecimal(100_000)) + " HE/s";
        graphics.drawString(font, out, 161 - font.width(out), 58, 0x4EB3DB);

        graphics.drawString(font, playerInventoryTitle, imageWidth - 8 - font.width(playerInventoryTitle), 72, 0x404040);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Uses the same rectangle as the gauge drawn in renderBg, so the tooltip appears exactly
        // over the bar.
        if (isHovering(17, 17, 16, 52, mouseX, mouseY)) {
            int fill = menu.getData(DATA_TANK_FILL);
            int cap = menu.getData(DATA_TANK_CAP);
            renderLinesTooltip(graphics, List.of(Component.literal("Cryogel: " + fill + "/" + cap + " mB")),
                    mouseX, mouseY);
        }
        // Vanilla slot tooltips are drawn after the gauge tooltip.
        renderTooltip(graphics, mouseX, mouseY);
    }

    private void drawTankBar(GuiGraphics graphics, int x, int y, int fillIndex, int capIndex, int width, int height) {
        int fill = menu.getData(fillIndex);
        int cap = menu.getData(capIndex);
        // Integer pixel height, clamped to 0..height; a zero or negative capacity draws nothing
        // instead of dividing by zero. Example: fill 8000, cap 16000, height 52 gives 26 px.
        int barHeight = cap > 0 ? Mth.clamp(fill * height / cap, 0, height) : 0;
        if (barHeight > 0) {
            // The rectangle grows upward from the bottom edge at y + height.
            graphics.fill(leftPos + x, topPos + y + height - barHeight, leftPos + x + width, topPos + y + height, GAUGE_COLOR);
        }
    }
}
