/*
 * Renders the FENSU storage GUI and turns clicks on its three buttons into button payloads. Stored
 * HE arrives as a 64-bit value split over two int data slots. readPowerHe rebuilds it, and the
 * gauge, title and power tooltip all share that result. The background pass draws the gauge plus
 * icons chosen by the synced redstone and priority values. Render then adds at most one tooltip,
 * power over the gauge or priority text over the priority button, before the vanilla slot
 * tooltips. Clicks send ids 0, 1 and 2 and change nothing locally, so new icons appear only once
 * the data slots change.
 */
package com.selnera.client.screen;

import com.selnera.api.energy.FeEnergyStorageView;
import com.selnera.menu.ContainerMachineFENSU;
import com.selnera.menu.MachineButtonPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * FENSU: HE storage gauge, two redstone mode buttons and a priority button,
 * with power and priority tooltips.
 */
public class ScreenMachineFENSU extends ScreenBase<ContainerMachineFENSU> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/storage/gui_battery.png");

    private static final int DATA_POWER_FE = 0;
    private static final int DATA_CAP_FE = 1;
    private static final int DATA_RED_LOW = 2;
    private static final int DATA_RED_HIGH = 3;
    private static final int DATA_PRIORITY = 4;
    private static final int DATA_MODE = 5;
    private static final int DATA_DELTA = 6;
    private static final int DATA_COLOR = 7;
    private static final int DATA_SPEED = 8;
    private static final int DATA_POWER_HE_HI = 9;
    private static final int DATA_POWER_HE_LO = 10;

    // Sheet: image 176×166; fill rect (71,17)→(105,69); redstone buttons at
    // (6,33)/(150,33) 18×18 (buttons 0/1); priority button at (151,16) 16×16 (button 2).
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;
    private static final int BAR_HEIGHT = 52;

    public ScreenMachineFENSU(ContainerMachineFENSU menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);

        long powerHe = readPowerHe();
        // The gauge is scaled against Long.MAX_VALUE, computed in double so the multiplication
        // cannot overflow long; e.g. half of Long.MAX_VALUE gives 26 px.
        int barHeight = Mth.clamp((int) (powerHe * (double) BAR_HEIGHT / Long.MAX_VALUE), 0, BAR_HEIGHT);
        if (barHeight > 0) {
            // Sheet rows 0..52 hold the full bar. Starting at row BAR_HEIGHT - barHeight takes its
            // bottom barHeight rows, so the fill rises from the gauge bottom.
            blitSection(graphics, leftPos + 71, topPos + 17 + BAR_HEIGHT - barHeight, 176, BAR_HEIGHT - barHeight, 34, barHeight);
        }

        // Redstone mode indicators: icon = mode.
        int redLow = menu.getData(DATA_RED_LOW);
        // Redstone mode icons are 18 px tall and stacked below the bar sprite, from sheet y 52;
        // mode 2 reads rows 88..106.
        blitSection(graphics, leftPos + 7, topPos + 34, 176, BAR_HEIGHT + redLow * 18, 18, 18);
        int redHigh = menu.getData(DATA_RED_HIGH);
        blitSection(graphics, leftPos + 151, topPos + 34, 176, BAR_HEIGHT + redHigh * 18, 18, 18);
        // Priority indicator: icon = priority - 1.
        int priority = menu.getData(DATA_PRIORITY);
        // Priority icons are 16 px tall at sheet x 194; priority 1 uses the first row at y 52.
        blitSection(graphics, leftPos + 152, topPos + 17, 194, BAR_HEIGHT + (priority - 1) * 16, 16, 16);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        long powerHe = readPowerHe();
        int color = menu.getData(DATA_COLOR);
        // The speed slot holds hundredths, so 125 is shown as 1.25.
        float speed = menu.getData(DATA_SPEED) / 100f;
        // The title is rebuilt every frame with the current HE, color and speed appended, then
        // re-centred on its new width.
        Component title = this.title.copy().append(" (" + powerHe + " HE, c" + color + ", " + String.format("%.2f", speed) + ")");
        int titleX = (imageWidth / 2) - (font.width(title) / 2);
        graphics.drawString(font, title, titleX, titleLabelY, 0x404040);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderFensuTooltip(graphics, mouseX, mouseY);
        renderTooltip(graphics, mouseX, mouseY);
    }

    private void renderFensuTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // The else-if keeps the two tooltips exclusive; the gauge area is checked first.
        if (isHovering(71, 17, 34, BAR_HEIGHT, mouseX, mouseY)) {
            renderLinesTooltip(graphics, powerLines(), mouseX, mouseY);
        } else if (isHovering(151, 16, 16, 16, mouseX, mouseY)) {
            renderLinesTooltip(graphics, priorityLines(), mouseX, mouseY);
        }
    }

    private List<Component> powerLines() {
        long powerHe = readPowerHe();
        // capHe is used only by the saturated line below.
        long capHe = FeEnergyStorageView.feToHe(menu.getData(DATA_CAP_FE));
        long delta = menu.getData(DATA_DELTA);
        int powerFe = menu.getData(DATA_POWER_FE);
        int capFe = menu.getData(DATA_CAP_FE);
        int color = menu.getData(DATA_COLOR);
        float speed = menu.getData(DATA_SPEED) / 100f;

        Component deltaLine;
        // Zero is yellow, gains are green and losses red; the negative branch negates delta and
        // writes the minus sign itself.
        if (delta == 0) {
            deltaLine = Component.literal("0HE/s").withStyle(ChatFormatting.YELLOW);
        } else if (delta > 0) {
            deltaLine = Component.literal("+" + delta + " HE/s").withStyle(ChatFormatting.GREEN);
        } else {
            deltaLine = Component.literal("-" + (-delta) + " HE/s").withStyle(ChatFormatting.RED);
        }

        List<Component> lines = new ArrayList<>();
        // The denominator text matches the gauge's full scale, Long.MAX_VALUE, about 9.22 × 10^18.
        lines.add(Component.literal(powerHe + "HE/9.22EHE"));
        lines.add(deltaLine);
        lines.add(Component.literal("color " + color + ", speed " + String.format("%.2f", speed)));
        // Int slots cannot go above Integer.MAX_VALUE, so reaching it in either FE slot marks the
        // value as saturated. The extra line then reports that ceiling and the HE cap, using
        // Long.MAX_VALUE when the converted cap is 0.
        if (powerFe >= Integer.MAX_VALUE || capFe >= Integer.MAX_VALUE) {
            lines.add(Component.translatable("desc.gui.fensu.saturated", Integer.MAX_VALUE, capHe == 0 ? Long.MAX_VALUE : capHe));
        }
        return lines;
    }

    private List<Component> priorityLines() {
        int priority = menu.getData(DATA_PRIORITY);
        // Only 2 and 3 have their own keys; every other value, including 1, falls back to low.
        String key = switch (priority) {
            case 2 -> "normal";
            case 3 -> "high";
            default -> "low";
        };
        return List.of(
                Component.translatable("battery.priority." + key),
                Component.translatable("battery.priority.recommended"),
                Component.translatable("battery.priority." + key + ".desc"));
    }

    // 64-bit HE value split across two synced int slots.
    private long readPowerHe() {
        // Masking with 0xFFFFFFFFL stops sign extension so each half reads as unsigned; e.g. hi 1
        // and lo -1 rebuild to 8589934591.
        long hi = menu.getData(DATA_POWER_HE_HI) & 0xFFFFFFFFL;
        long lo = menu.getData(DATA_POWER_HE_LO) & 0xFFFFFFFFL;
        return (hi << 32) | lo;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Each hit area sits one pixel up and left of the icon drawn for it in renderBg.
            // Returning true consumes the click.
            if (isHovering(6, 33, 18, 18, mouseX, mouseY)) {
                // Left redstone button.
                sendButton(0);
                return true;
            }
            if (isHovering(150, 33, 18, 18, mouseX, mouseY)) {
                // Right redstone button.
                sendButton(1);
                return true;
            }
            if (isHovering(151, 16, 16, 16, mouseX, mouseY)) {
                // Priority button.
                sendButton(2);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void sendButton(int id) {
        // Only the button id is sent; nothing on this screen changes until the synced slots do.
        Minecraft.getInstance().getConnection().send(new MachineButtonPayload(id));
    }

}
