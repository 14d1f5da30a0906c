package com.selnera.client.screen;

import com.selnera.menu.ContainerStorageDrum;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * Client screen for the storage drum. Two gauges, waste fluid and waste gas,
 * rendered from the menu's synced data. Strictly presentation.
 */
public class ScreenStorageDrum extends ScreenBase<ContainerStorageDrum> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/processing/gui_drum.png");

    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 237;

    private static final int BAR_W = 7;
    private static final int BAR_H = 106;

    /**
     * Indices into the menu's synced data: fill and capacity for each of the two gauges, in mB.
     */
    private static final int DATA_LIQUID_FILL = 0;
    private static final int DATA_LIQUID_CAP = 1;
    private static final int DATA_GAS_FILL = 2;
    private static final int DATA_GAS_CAP = 3;

    public ScreenStorageDrum(ContainerStorageDrum menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        // Texture (176x237 source): liquid fill tile at u0=176, gas fill tile
        // at u0=183 (barW=7), fill grows bottom-up from y=130.
        renderFluidBar(graphics, 17, menu.getData(DATA_LIQUID_FILL), menu.getData(DATA_LIQUID_CAP), 176);
        renderFluidBar(graphics, 152, menu.getData(DATA_GAS_FILL), menu.getData(DATA_GAS_CAP), 183);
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
        // Hover boxes start one pixel left of each 7x106 bar and are 9x108, so they overlap the
        // bar's edges.
        if (isHovering(16, 23, 9, 108, mouseX, mouseY)) {
            renderLinesTooltip(graphics, List.of(Component.literal(
                    "Waste Fluid: " + menu.getData(DATA_LIQUID_FILL) + "/" + menu.getData(DATA_LIQUID_CAP) + " mB")), mouseX, mouseY);
        } else if (isHovering(151, 23, 9, 108, mouseX, mouseY)) {
            renderLinesTooltip(graphics, List.of(Component.literal(
                    "Waste Gas: " + menu.getData(DATA_GAS_FILL) + "/" + menu.getData(DATA_GAS_CAP) + " mB")), mouseX, mouseY);
        }
        renderTooltip(graphics, mouseX, mouseY);
    }

    private void renderFluidBar(GuiGraphics graphics, int x, int fill, int cap, int u) {
        // Integer pixel height, clamped to the bar; a zero or negative capacity draws nothing.
        // Example: 500 of 1000 mB gives 500*106/1000 = 53 px.
        int gauge = cap > 0 ? Mth.clamp(fill * BAR_H / cap, 0, BAR_H) : 0;
        if (gauge > 0) {
            // The top edge sits gauge pixels above y=130 so the fill stays anchored at the bottom;
            // a 53 px gauge starts at y=130-53=77.
            blitSection(graphics, leftPos + x, topPos + 130 - gauge, u, 183 - gauge, BAR_W, gauge);
        }
    }
}
