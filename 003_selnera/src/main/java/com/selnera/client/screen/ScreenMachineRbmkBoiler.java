/*
 * Draws the screen for a boiler menu with a feed-water tank and a steam tank, each a red bar with
 * a hover tooltip. A left click on one panel region is turned into a button message to the server.
 * Data slots 0 and 1 hold the water amount and capacity, 2 and 3 the steam amount and capacity.
 * drawTankBar and tankLines take those index pairs, so one helper serves both tanks.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineRbmkBoiler;
import com.selnera.menu.MachineButtonPayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineRbmkBoiler extends ScreenBase<ContainerMachineRbmkBoiler> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_boiler.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 186;
    private static final int DATA_FEED_FILL = 0;
    private static final int DATA_FEED_CAP = 1;
    private static final int DATA_STEAM_FILL = 2;
    private static final int DATA_STEAM_CAP = 3;

    public ScreenMachineRbmkBoiler(ContainerMachineRbmkBoiler menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        // The water bar is 14 by 58 at x 126 and the steam bar 4 by 26 at x 91; both fill upward
        // from their bottom edges.
        drawTankBar(graphics, 126, 24, DATA_FEED_FILL, DATA_FEED_CAP, 14, 58);
        drawTankBar(graphics, 91, 39, DATA_STEAM_FILL, DATA_STEAM_CAP, 4, 26);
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
        // The hover boxes are sized apart from the drawn bars, and else-if keeps only one tooltip
        // at a time.
        if (isHovering(126, 24, 16, 56, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Water", DATA_FEED_FILL, DATA_FEED_CAP), mouseX, mouseY);
        } else if (isHovering(89, 39, 8, 28, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Steam", DATA_STEAM_FILL, DATA_STEAM_CAP), mouseX, mouseY);
        }
        renderTooltip(graphics, mouseX, mouseY);
    }

    private List<Component> tankLines(String label, int fillIndex, int capIndex) {
        int fill = menu.getData(fillIndex);
        int cap = menu.getData(capIndex);
        return List.of(Component.literal(label + ": " + fill + "/" + cap + " mB"));
    }

    private void drawTankBar(GuiGraphics graphics, int x, int y, int fillIndex, int capIndex, int width, int height) {
        int fill = menu.getData(fillIndex);
        int cap = menu.getData(capIndex);
        // Scaling is integer, as in the other tanks: 4000 of 16000 mB on the 58-pixel water bar
        // gives 14 pixels. A non-positive capacity yields no bar.
        int bar = cap > 0 ? Mth.clamp(fill * height / cap, 0, height) : 0;
        if (bar > 0) {
            graphics.fill(leftPos + x, topPos + y + height - bar, leftPos + x + width,
                    topPos + y + height, 0xFF7F0000);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) in the 20 by 64 region at 33, 21 counts, and the payload goes
        // out over the client's connection with id 0. Returning true consumes the click before the
        // base class can treat it as a slot click.
        if (button == 0 && isHovering(33, 21, 20, 64, mouseX, mouseY)) {
            Minecraft.getInstance().getConnection().send(new MachineButtonPayload(0));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
