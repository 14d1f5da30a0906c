/*
 * Draws the torus screen from 23 synced container values and lets a left click on one region send
 * MachineButtonPayload 0 to the server. renderBg paints a power column, six tank columns, two
 * horizontal ratio bars, five LEDs and three small gauges. renderLabels adds a temperature
 * readout, and render lays the tank tooltips on top. The tank, ratio and gauge helpers scale a
 * value into a pixel length the same way, by integer division clamped to the bar size, and they
 * draw nothing when the length is zero or the maximum is not positive.
 */
package com.selnera.client.screen;

import com.selnera.api.energy.FeEnergyStorageView;
import com.selnera.menu.ContainerMachineFusionTorus;
import com.selnera.menu.MachineButtonPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineFusionTorus extends ScreenBase<ContainerMachineFusionTorus> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm",
                    "textures/gui/reactors/gui_fusion_torus.png");
    private static final int IMAGE_WIDTH = 230;
    private static final int IMAGE_HEIGHT = 244;

    private static final int BAR_COLOR = 0xFF7F0000;
    private static final int LED_ON = 0xFF55FF55;
    private static final int LED_OFF = 0xFF333333;

    private static final int DATA_POWER_FE = 0;
    private static final int DATA_CAP_FE = 1;
    private static final int DATA_KLYSTRON = 2;
    private static final int DATA_PLASMA = 3;
    private static final int DATA_PROGRESS = 4;
    private static final int DATA_BONUS = 5;
    private static final int DATA_TEMP = 6;
    private static final int DATA_DID_PROCESS = 7;
    private static final int DATA_IS_COOL = 8;
    private static final int DATA_IGNITION = 9;
    private static final int DATA_TANK0_FILL = 10;
    private static final int DATA_TANK0_CAP = 11;
    private static final int DATA_TANK1_FILL = 12;
    private static final int DATA_TANK1_CAP = 13;
    private static final int DATA_TANK2_FILL = 14;
    private static final int DATA_TANK2_CAP = 15;
    private static final int DATA_TANK3_FILL = 16;
    private static final int DATA_TANK3_CAP = 17;
    private static final int DATA_COOLANT0_FILL = 18;
    private static final int DATA_COOLANT0_CAP = 19;
    private static final int DATA_COOLANT1_FILL = 20;
    private static final int DATA_COOLANT1_CAP = 21;
    private static final int DATA_FUEL_CONSUMPTION = 22;

    public ScreenMachineFusionTorus(ContainerMachineFusionTorus menu,
                                    Inventory inventory,
                                    Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);

        // The power column is 62 px tall against 52 px for the tanks, and its tooltip region below
        // uses the same 62.
        drawTankBar(graphics, 8, 18, DATA_POWER_FE, DATA_CAP_FE, 16, 62);
        drawTankBar(graphics, 44, 18, DATA_TANK0_FILL, DATA_TANK0_CAP, 16, 52);
        drawTankBar(graphics, 62, 18, DATA_TANK1_FILL, DATA_TANK1_CAP, 16, 52);
        drawTankBar(graphics, 80, 18, DATA_TANK2_FILL, DATA_TANK2_CAP, 16, 52);
        drawTankBar(graphics, 152, 18, DATA_TANK3_FILL, DATA_TANK3_CAP, 16, 52);
        drawTankBar(graphics, 188, 46, DATA_COOLANT0_FILL, DATA_COOLANT0_CAP, 16, 52);
        drawTankBar(graphics, 206, 46, DATA_COOLANT1_FILL, DATA_COOLANT1_CAP, 16, 52);

        // Progress is scaled against a fixed 1000 and bonus against 1500, rather than against a
        // synced maximum. Progress 500 gives 500*70/1000 = 35 px.
        drawRatioBar(graphics, 98, 81, 70, 6, menu.getData(DATA_PROGRESS), 1000);
        drawRatioBar(graphics, 98, 91, 70, 6, menu.getData(DATA_BONUS), 1500);

        // The flags are compared with 1, so any other value, including 2, leaves the LED off.
        drawLed(graphics, 160, 115, menu.getData(DATA_POWER_FE) > 0);
        drawLed(graphics, 170, 115, menu.getData(DATA_IS_COOL) == 1);
        drawLed(graphics, 180, 115, menu.getData(DATA_DID_PROCESS) == 1);

        // These two smaller 3 × 6 LEDs sit beside the progress bar. The second one repeats the
        // DATA_DID_PROCESS flag.
        drawLed(graphics, 87, 76, menu.getData(DATA_IGNITION) == 1, 3, 6);
        drawLed(graphics, 92, 76, menu.getData(DATA_DID_PROCESS) == 1, 3, 6);

        // Klystron and plasma are capped at 1000 before the cast. On the 2 px gauge, 700 gives
        // 700*2/1000 = 1 px and only 1000 fills both pixels. Consumption is not capped here, and
        // drawGauge clamps it instead.
        long klystron = menu.getData(DATA_KLYSTRON);
        long plasma = menu.getData(DATA_PLASMA);
        int consumption = menu.getData(DATA_FUEL_CONSUMPTION);
        drawGauge(graphics, 52, 124, 5, 2, (int) Math.min(klystron, 1000L), 1000);
        drawGauge(graphics, 88, 124, 5, 2, (int) Math.min(plasma, 1000L), 1000);
        drawGauge(graphics, 124, 124, 5, 2, consumption, 1000);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Unlike the other screens, the labels use the inherited label position fields instead of
        // fixed coordinates.
        int titleX = imageWidth / 2 - font.width(title) / 2;
        graphics.drawString(font, title, titleX, titleLabelY, 0x404040);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040);

        // The synced temperature is divided by 100 and rounded, so 2345 displays as 23° and 2350
        // as 24°.
        int temp = Math.round(menu.getData(DATA_TEMP) / 100F);
        graphics.drawString(font, Component.literal(temp + "°"), 220, 22, 0x404040);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTorusTooltip(graphics, mouseX, mouseY);
        renderTooltip(graphics, mouseX, mouseY);
    }

    private void renderTorusTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // The regions match the bars drawn in renderBg. Being an else-if chain, the first hit
        // wins, and there is no tooltip for the ratio bars, LEDs or gauges.
        if (isHovering(8, 18, 16, 62, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Power", DATA_POWER_FE, DATA_CAP_FE), mouseX, mouseY);
        } else if (isHovering(44, 18, 16, 52, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Fuel 1", DATA_TANK0_FILL, DATA_TANK0_CAP), mouseX, mouseY);
        } else if (isHovering(62, 18, 16, 52, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Fuel 2", DATA_TANK1_FILL, DATA_TANK1_CAP), mouseX, mouseY);
        } else if (isHovering(80, 18, 16, 52, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Fuel 3", DATA_TANK2_FILL, DATA_TANK2_CAP), mouseX, mouseY);
        } else if (isHovering(152, 18, 16, 52, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Output", DATA_TANK3_FILL, DATA_TANK3_CAP), mouseX, mouseY);
        } else if (isHovering(188, 46, 16, 52, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Coolant In", DATA_COOLANT0_FILL, DATA_COOLANT0_CAP), mouseX, mouseY);
        } else if (isHovering(206, 46, 16, 52, mouseX, mouseY)) {
            renderLinesTooltip(graphics, tankLines("Coolant Out", DATA_COOLANT1_FILL, DATA_COOLANT1_CAP), mouseX, mouseY);
        }
    }

    /**
     * Returns a fresh one-line list. The power slots are converted with FeEnergyStorageView.feToHe
     * and labelled HE, while every other slot is shown raw in mB.
     */
    private List<Component> tankLines(String label, int fillIndex, int capIndex) {
        int fill = menu.getData(fillIndex);
        int cap = menu.getData(capIndex);
        List<Component> lines = new ArrayList<>();
        if (fillIndex == DATA_POWER_FE || fillIndex == DATA_CAP_FE) {
            long he = FeEnergyStorageView.feToHe(fill);
            long capHe = FeEnergyStorageView.feToHe(cap);
            lines.add(Component.literal(label + ": " + he + "/" + capHe + " HE"));
        } else {
            lines.add(Component.literal(label + ": " + fill + "/" + cap + " mB"));
        }
        return lines;
    }

    private void drawTankBar(GuiGraphics graphics, int x, int y, int fillIndex, int capIndex, int width, int height) {
        int fill = menu.getData(fillIndex);
        int cap = menu.getData(capIndex);
        // Scales fill into the column height, so 3000 of 6000 in a 52 px tank gives 26 px. The bar
        // grows upward from the column bottom.
        int level = cap > 0 ? Mth.clamp(fill * height / cap, 0, height) : 0;
        if (level <= 0) {
            return;
        }
        graphics.fill(leftPos + x, topPos + y + height - level,
                leftPos + x + width, topPos + y + height, BAR_COLOR);
    }

    private void drawRatioBar(GuiGraphics graphics, int x, int y, int width, int height, int value, int max) {
        // Fills left to right from x, unlike the tank and gauge helpers, which fill upward.
        int level = max > 0 ? Mth.clamp(value * width / max, 0, width) : 0;
        if (level <= 0) {
            return;
        }
        graphics.fill(leftPos + x, topPos + y, leftPos + x + level, topPos + y + height, BAR_COLOR);
    }

    private void drawGauge(GuiGraphics graphics, int x, int y, int width, int height, int value, int max) {
        // Scales by height even though the gauges are 5 wide and 2 tall, so the gauge fills upward
        // in at most two steps.
        int level = max > 0 ? Mth.clamp(value * height / max, 0, height) : 0;
        if (level <= 0) {
            return;
        }
        graphics.fill(leftPos + x, topPos + y + height - level,
                leftPos + x + width, topPos + y + height, BAR_COLOR);
    }

    /**
     * The default LED is an 8 × 8 square.
     */
    private void drawLed(GuiGraphics graphics, int x, int y, boolean on) {
        drawLed(graphics, x, y, on, 8, 8);
    }

    private void drawLed(GuiGraphics graphics, int x, int y, boolean on, int width, int height) {
        graphics.fill(leftPos + x, topPos + y,
                leftPos + x + width, topPos + y + height,
                on ? LED_ON : LED_OFF);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button inside this 18 × 18 region sends the press. It returns true so that
        // the base screen does not handle the same click, and other clicks fall through.
        if (button == 0 && isHovering(43, 80, 18, 18, mouseX, mouseY)) {
            sendButton(0);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void sendButton(int id) {
        // The payload carries only the button id, and the server decides what the press does.
        Minecraft.getInstance().getConnection().send(new MachineButtonPayload(id));
    }
}
