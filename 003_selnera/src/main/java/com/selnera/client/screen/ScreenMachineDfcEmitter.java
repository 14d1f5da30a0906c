/*
 * Runs the emitter panel from seven data slots: power and capacity, output setting, last output,
 * coolant tank and on-state. A three-character EditBox built in init holds the requested output. A
 * click at (124,56) parses the box, clamps the value to 1..100, writes it back and sends
 * MachineValuePayload(0, value). A click at (151,56) sends MachineButtonPayload(1). renderBg reads
 * the same slots each frame, so changes made on the server appear once the data syncs.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineDfcEmitter;
import com.selnera.menu.MachineButtonPayload;
import com.selnera.menu.MachineValuePayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

import org.apache.commons.lang3.math.NumberUtils;

public class ScreenMachineDfcEmitter extends ScreenBase<ContainerMachineDfcEmitter> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/dfc/gui_emitter.png");

    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;

    private static final int DATA_POWER = 0;
    private static final int DATA_CAP = 1;
    private static final int DATA_WATTS = 2;
    private static final int DATA_PREV = 3;
    private static final int DATA_TANK_FILL = 4;
    private static final int DATA_TANK_CAP = 5;
    private static final int DATA_IS_ON = 6;

    private static final int GAUGE_COLOR = 0xFF7F0000;

    /**
     * Created in init, which must run before renderBg or mouseClicked dereference it. Each init
     * call replaces the box with one prefilled from the current setting.
     */
    private EditBox field;

    public ScreenMachineDfcEmitter(ContainerMachineDfcEmitter menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void init() {
        super.init();
        // Built after super.init, which fixes leftPos and topPos. It has no border and shows green
        // text over the highlight sprite.
        this.field = new EditBox(this.font, leftPos + 88, topPos + 62, 24, 10, Component.empty());
        field.setTextColor(0x5BBC00);
        field.setBordered(false);
        // Three characters are enough for "100", the upper clamp bound.
        field.setMaxLength(3);
        field.setValue(String.valueOf(menu.getData(DATA_WATTS)));
        addRenderableWidget(field);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        super.renderBg(g, partialTick, mouseX, mouseY);

        int power = menu.getData(DATA_POWER);
        int cap = menu.getData(DATA_CAP);
        // Same long-based scaling as a 52-pixel bar with its bottom at y 73. For example, power
        // 250000 and cap 1000000 give 13 pixels.
        int powerScaled = cap > 0 ? (int) Mth.clamp((long) power * 52 / cap, 0L, 52L) : 0;
        if (powerScaled > 0) g.fill(leftPos + 49, topPos + 73 - powerScaled, leftPos + 65, topPos + 73, GAUGE_COLOR);

        // The 0..100 setting maps to at most 35 pixels: 60 gives 21. The green column grows up
        // from y 52.
        int watts = Math.min(menu.getData(DATA_WATTS) * 35 / 100, 35);
        if (watts > 0) g.fill(leftPos + 81, topPos + 52 - watts, leftPos + 85, topPos + 52, 0xFF5BBC00);

        // A highlight appears behind the text box only while it has keyboard focus.
        if (field.isFocused()) blitSection(g, leftPos + 81, topPos + 58, 210, 0, 32, 14);

        if (menu.getData(DATA_IS_ON) == 1) blitSection(g, leftPos + 151, topPos + 56, 192, 0, 18, 18);
        // The extra 80 by 3 strip needs both the on-state and more than 500000 power.
        if (menu.getData(DATA_IS_ON) == 1 && power > 500_000) blitSection(g, leftPos + 149, topPos + 33, 176, 87, 80, 3);

        drawTankBar(g, 13, 17, DATA_TANK_FILL, DATA_TANK_CAP, 16, 52);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        int w = this.font.width(this.title);
        int x = imageWidth / 2 - w / 2;
        g.drawString(this.font, this.title, x, 6, 0x404040);
        // The inventory title is right-aligned at y 72, which matches the derived label row for a
        // 166-tall panel.
        g.drawString(this.font, this.playerInventoryTitle, imageWidth - 8 - this.font.width(this.playerInventoryTitle), 72, 0x404040);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        renderEmitterTooltip(g, mouseX, mouseY);
        renderTooltip(g, mouseX, mouseY);
    }

    private void renderEmitterTooltip(GuiGraphics g, int mouseX, int mouseY) {
        if (isHovering(79, 14, 8, 39, mouseX, mouseY)) {
            renderLinesTooltip(g, List.of(Component.literal("Output: " + menu.getData(DATA_PREV) + " SPK")), mouseX, mouseY);
        } else if (isHovering(13, 17, 16, 52, mouseX, mouseY)) {
            int fill = menu.getData(DATA_TANK_FILL);
            int cap = menu.getData(DATA_TANK_CAP);
            renderLinesTooltip(g, List.of(Component.literal("Cryogel: " + fill + "/" + cap + " mB")), mouseX, mouseY);
        } else if (isHovering(49, 20, 16, 52, mouseX, mouseY)) {
            renderLinesTooltip(g, List.of(Component.literal("Power: " + menu.getData(DATA_POWER) + " HE")), mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            if (isHovering(124, 56, 18, 18, mouseX, mouseY)) {
                String text = field.getValue();
                // Text that is not a number sends nothing but still consumes the click. The number
                // goes through float and is then truncated to int, so "55.9" becomes 55, "500"
                // becomes 100, and "0" becomes 1. The clamped value is written back before
                // sending.
                if (NumberUtils.isCreatable(text)) {
                    int watts = Mth.clamp((int) NumberUtils.createNumber(text).floatValue(), 1, 100);
                    field.setValue(String.valueOf(watts));
                    Minecraft.getInstance().getConnection().send(new MachineValuePayload(0, watts));
                }
                return true;
            }
            // This button sends a fixed id with no value. The on indicator drawn at the same spot
            // follows slot 6.
            if (isHovering(151, 56, 18, 18, mouseX, mouseY)) {
                Minecraft.getInstance().getConnection().send(new MachineButtonPayload(1));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void drawTankBar(GuiGraphics g, int x, int y, int fillData, int capData, int width, int height) {
        int fill = menu.getData(fillData);
        int cap = menu.getData(capData);
        // Uses the same scaling as the core screen. A 52-pixel column with fill 2000 and cap 8000
        // shows 13 pixels, and a zero cap draws nothing.
        int filled = cap > 0 ? Mth.clamp(fill * height / cap, 0, height) : 0;
        if (filled > 0) {
            g.fill(leftPos + x, topPos + y + height - filled, leftPos + x + width, topPos + y + height, GAUGE_COLOR);
        }
    }
}
