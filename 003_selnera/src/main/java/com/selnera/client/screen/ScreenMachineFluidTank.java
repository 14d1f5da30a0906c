/*
 * Renders a fluid tank GUI with a bottom-up fill gauge, an icon for the synced mode and, over the
 * gauge, a tooltip showing fill, capacity and the mode label. Clicking the mode button sends
 * button id 0 to the server. The screen keeps no mode of its own, so the new icon shows only after
 * the mode slot is synced. Wherever the mode value indexes MODE_LABELS or the icon sheet, it is
 * first clamped to 0..3.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineFluidTank;
import com.selnera.menu.MachineButtonPayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * Generic fluid tank: fill gauge with tooltip and a mode button.
 */
public class ScreenMachineFluidTank extends ScreenBase<ContainerMachineFluidTank> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/storage/gui_tank.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;

    // Sheet: gauge rect (71,17)→(105,69) 34×52, TANK_Y being its bottom edge;
    // mode button (151,35) 18×18, icon = mode index at sheet (176, mode*18, 18, 18).
    private static final int TANK_X = 71;
    /**
     * Bottom edge of the gauge, so its top is TANK_Y - TANK_H = 17.
     */
    private static final int TANK_Y = 69;
    private static final int TANK_W = 34;
    private static final int TANK_H = 52;
    private static final int BUTTON_X = 151;
    private static final int BUTTON_HIT_Y = 35;
    // The mode icon is drawn one pixel above the click area.
    private static final int BUTTON_OVERLAY_Y = 34;
    private static final int BUTTON_W = 18;
    private static final int BUTTON_H = 18;

    private static final int DATA_FILL = 0;
    private static final int DATA_CAP = 1;
    private static final int DATA_MODE = 2;

    // Labels for the four tank modes.
    private static final String[] MODE_LABELS = {"Receive only", "Both", "Send only", "Disabled"};

    public ScreenMachineFluidTank(ContainerMachineFluidTank menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);

        int fill = menu.getData(DATA_FILL);
        int cap = menu.getData(DATA_CAP);
        // Example: 4000 of 16000 mB gives 13 px; a cap of 0 or less draws nothing.
        int barHeight = cap > 0 ? Mth.clamp(fill * TANK_H / cap, 0, TANK_H) : 0;
        if (barHeight > 0) {
            graphics.fill(leftPos + TANK_X, topPos + TANK_Y - barHeight,
                    leftPos + TANK_X + TANK_W, topPos + TANK_Y, 0xFF7F0000);
        }

        // Clamping keeps an out-of-range mode on a valid icon row; e.g. 7 is drawn as mode 3.
        int mode = Mth.clamp(menu.getData(DATA_MODE), 0, MODE_LABELS.length - 1);
        // Icons are stacked in 18 px rows at sheet x 176, one row per mode index.
        blitSection(graphics, leftPos + BUTTON_X, topPos + BUTTON_OVERLAY_Y, 176, mode * BUTTON_H, BUTTON_W, BUTTON_H);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        int titleX = (imageWidth / 2) - (font.width(title) / 2);
        graphics.drawString(font, title, titleX, titleLabelY, 0x404040);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The hover rectangle starts at the gauge top, which is derived from its bottom edge.
        if (isHovering(TANK_X, TANK_Y - TANK_H, TANK_W, TANK_H, mouseX, mouseY)) {
            // Clamped the same way as in renderBg, so a mode of 7 is labelled Disabled.
            int mode = Mth.clamp(menu.getData(DATA_MODE), 0, MODE_LABELS.length - 1);
            renderLinesTooltip(graphics, List.of(
                    Component.literal("Fluid: " + menu.getData(DATA_FILL) + "/" + menu.getData(DATA_CAP) + " mB"),
                    Component.literal("Mode: " + MODE_LABELS[mode])), mouseX, mouseY);
        }
        // Vanilla slot tooltips are drawn after the tank tooltip.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click inside the button's hit area counts; any other click passes to the
        // base class.
        if (button == 0 && isHovering(BUTTON_X, BUTTON_HIT_Y, BUTTON_W, BUTTON_H, mouseX, mouseY)) {
            sendButton(0);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void sendButton(int id) {
        Minecraft.getInstance().getConnection().send(new MachineButtonPayload(id));
    }
}
