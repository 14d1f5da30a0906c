/*
 * Draws the ZIRNOX reactor panel from the menu's synced data slots, shows hover tooltips for its
 * tanks, gauges and side icons, and turns left clicks on two regions into button packets. Each
 * frame, renderBg scales slots 0 to 7 into bars and, while slot 8 equals 1, overlays the core
 * cells. render then issues the custom tooltip before the standard slot tooltip. Tank fill and
 * capacity are read as pairs of slots.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineZirnox;
import com.selnera.menu.MachineButtonPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * ZIRNOX reactor panel: gauge and tank bars, control buttons, status box icons and the
 * active-core overlay.
 */
public class ScreenMachineZirnox extends ScreenBase<ContainerMachineZirnox> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_zirnox.png");
    private static final int IMAGE_WIDTH = 203;
    private static final int IMAGE_HEIGHT = 256;
    /**
     * Opaque dark red in ARGB, shared by the tank bars and both gauges.
     */
    private static final int GAUGE_COLOR = 0xFF7F0000;
    /**
     * Indices into the menu's synced data. Each tank uses a fill slot and a capacity slot, heat
     * and pressure are scaled against a fixed maximum of 100000, and slot 8 is compared with 1 to
     * decide whether the core overlay is drawn.
     */
    private static final int DATA_STEAM_FILL = 0;
    private static final int DATA_STEAM_CAP = 1;
    private static final int DATA_CO2_FILL = 2;
    private static final int DATA_CO2_CAP = 3;
    private static final int DATA_WATER_FILL = 4;
    private static final int DATA_WATER_CAP = 5;
    private static final int DATA_HEAT = 6;
    private static final int DATA_PRESSURE = 7;
    private static final int DATA_IS_ON = 8;

    public ScreenMachineZirnox(ContainerMachineZirnox menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        // steam / CO2 / water tank bars
        drawTankBar(graphics, 162, 114, DATA_STEAM_FILL, DATA_STEAM_CAP, 2, 5);
        drawTankBar(graphics, 144, 114, DATA_CO2_FILL, DATA_CO2_CAP, 2, 5);
        drawTankBar(graphics, 180, 114, DATA_WATER_FILL, DATA_WATER_CAP, 2, 5);
        // heat + pressure gauges (0..100000) — draw a fill gauge each
        drawGauge(graphics, 169, 42, 5, 2, menu.getData(DATA_HEAT), 100000);
        drawGauge(graphics, 187, 42, 5, 2, menu.getData(DATA_PRESSURE), 100000);

        // The active overlay stamps the same 18x18 texture cell at 25 positions. A 4x4 lattice
        // with 36 px spacing starts at (7,15), and a 3x3 lattice is shifted 18 px right and down,
        // so the second set lands in the gaps of the first. One extra icon goes at (142,15).
        if (menu.getData(DATA_IS_ON) == 1) {
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    blitSection(graphics, leftPos + 7 + 36 * x, topPos + 15 + 36 * y,
                            238, 238, 18, 18);
                }
            }
            for (int x = 0; x < 3; x++) {
                for (int y = 0; y < 3; y++) {
                    blitSection(graphics, leftPos + 25 + 36 * x, topPos + 33 + 36 * y,
                            238, 238, 18, 18);
                }
            }
            blitSection(graphics, leftPos + 142, topPos + 15, 220, 238, 18, 18);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Centres the title on the image: with the 203 px width and a 60 px wide title, x = 101 -
        // 30 = 71.
        int titleX = imageWidth / 2 - font.width(title) / 2;
        graphics.drawString(font, title, titleX, titleLabelY, 0x404040);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Called before renderTooltip, so the panel tooltip is issued first. In the else-if chain
        // below, only the first matching region produces a tooltip.
        renderZirnoxTooltip(graphics, mouseX, mouseY);
        renderTooltip(graphics, mouseX, mouseY);
    }

    private void renderZirnoxTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // Hover regions are panel-relative, like the draw offsets. Each tank region starts 2 px
        // left of and 6 px above its bar.
        if (isHovering(160, 108, 18, 12, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Steam", DATA_STEAM_FILL,
                            DATA_STEAM_CAP), mouseX, mouseY);
        } else if (isHovering(142, 108, 18, 12, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("CO2", DATA_CO2_FILL, DATA_CO2_CAP), mouseX, mouseY);
        } else if (isHovering(178, 108, 18, 12, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Water", DATA_WATER_FILL,
                            DATA_WATER_CAP), mouseX, mouseY);
        } else if (isHovering(160, 33, 18, 17, mouseX, mouseY)) {
            // Heat maps linearly onto 20..800 °C: heat 50000 gives 50000 * 0.00001 * 780 + 20 =
            // 410, rounded to the nearest degree.
            int temp = (int) Math.round(menu.getData(DATA_HEAT) * 0.00001 * 780 + 20);
            renderLinesTooltip(graphics,
                    List.of(Component.literal("Temperature:"), Component.literal("   " + temp + "°C")),
                    mouseX, mouseY);
        } else if (isHovering(178, 33, 18, 17, mouseX, mouseY)) {
            // Pressure maps onto 0..30 bar, so 50000 gives 15 bar.
            int pressure = (int) Math.round(menu.getData(DATA_PRESSURE) * 0.00001 * 30);
            renderLinesTooltip(graphics,
                    List.of(Component.literal("Pressure:"), Component.literal("   " + pressure + " bar")),
                    mouseX, mouseY);
        } else if (isHovering(-16, 36, 16, 16, mouseX, mouseY)) {
            // Icons at negative x sit left of the panel and show translated, $-split descriptions
            // instead of values.
            renderLinesTooltip(graphics, resolveDesc("desc.gui.zirnox.coolant"), mouseX, mouseY);
        } else if (isHovering(-16, 52, 16, 16, mouseX, mouseY)) {
            renderLinesTooltip(graphics, resolveDesc("desc.gui.zirnox.pressure"), mouseX, mouseY);
        } else if (menu.getData(DATA_WATER_FILL) <= 0 && isHovering(-16, 68, 16, 16, mouseX, mouseY)) {
            // Reached only while the water fill is zero or negative, so this warning tooltip
            // appears only in that state. The CO2 warning below likewise needs a fill under 4000.
            renderLinesTooltip(graphics, resolveDesc("desc.gui.zirnox.warning1"), mouseX, mouseY);
        } else if (menu.getData(DATA_CO2_FILL) < 4000 && isHovering(-16, 84, 16, 16, mouseX, mouseY)) {
            renderLinesTooltip(graphics, resolveDesc("desc.gui.zirnox.warning2"), mouseX, mouseY);
        }
    }

    /**
     * Builds a single tooltip line such as "Steam: 3000/8000 mB" from the raw fill and capacity
     * slots.
     */
    private List<Component> tankLines(String label, int fillIndex, int capIndex) {
        int fill = menu.getData(fillIndex);
        int cap = menu.getData(capIndex);
        return List.of(Component.literal(label + ": " + fill + "/" + cap + " mB"));
    }

    /**
     * Translates the key and splits the text into one component line per {@code $}-delimited
     * segment.
     */
    private static List<Component> resolveDesc(String key) {
        // The $ is escaped because split takes a regex, where a bare $ is an end anchor. Text
        // without a $ yields one line, and String.split drops trailing empty segments.
        String raw = Component.translatable(key).getString();
        List<Component> lines = new ArrayList<>();
        for (String segment : raw.split("\\$")) {
            lines.add(Component.literal(segment));
        }
        return lines;
    }

    /**
     * Fills from the bottom by fill/capacity in whole pixels: 3000 of 8000 in a 5 px bar gives
     * 15000 / 8000 = 1 px. A zero or negative capacity draws nothing, and the clamp keeps
     * overfilled or negative values inside the bar.
     */
    private void drawTankBar(GuiGraphics graphics, int x, int y, int fillIndex, int capIndex,
                                    int width, int height) {
        int fill = menu.getData(fillIndex);
        int cap = menu.getData(capIndex);
        int bar = cap > 0 ? Mth.clamp(fill * height / cap, 0, height) : 0;
        if (bar > 0) {
            graphics.fill(leftPos + x, topPos + y + height - bar,
                    leftPos + x + width, topPos + y + height, GAUGE_COLOR);
        }
    }

    /**
     * Same bottom-up fill, but against a fixed maximum. With height 2 and max 100000, a value
     * below 50000 draws nothing and 50000..99999 draws 1 px, because the division truncates.
     */
    private void drawGauge(GuiGraphics graphics, int x, int y, int width, int height,
                                  int value, int max) {
        int bar = max > 0 ? Mth.clamp(value * height / max, 0, height) : 0;
        if (bar > 0) {
            graphics.fill(leftPos + x, topPos + y + height - bar,
                    leftPos + x + width, topPos + y + height, GAUGE_COLOR);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled here. The 14x14 region sends id 0 and the 36x36 region
        // sends id 1. A hit returns true without calling super.mouseClicked.
        if (button == 0) {
            if (isHovering(144, 35, 14, 14, mouseX, mouseY)) {
                sendButton(0);
                return true;
            }
            if (isHovering(151, 51, 36, 36, mouseX, mouseY)) {
                sendButton(1);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void sendButton(int id) {
        // Sends the id through the client's current connection; nothing in this screen changes
        // locally.
        Minecraft.getInstance().getConnection().send(new MachineButtonPayload(id));
    }
}
