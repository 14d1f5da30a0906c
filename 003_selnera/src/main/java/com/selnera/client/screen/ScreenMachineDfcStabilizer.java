/*
 * Renders the stabilizer GUI and lets the player set its draw value. The background pass draws a
 * power gauge and a draw bar scaled from the synced draw value. It also draws a frame while the
 * text field has focus, and two indicator strips while the on-state slot equals 1. The top-level
 * render adds a power tooltip. The edit box is built in init and read back in mouseClicked.
 * Clicking the submit button parses its text, clamps it to 1..100, writes the clamped value back
 * and sends it to the server as a value payload.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineDfcStabilizer;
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

/**
 * DFC stabilizer: power gauge, draw value field (1..100) with a submit button,
 * draw bar and on-state indicators.
 */
public class ScreenMachineDfcStabilizer extends ScreenBase<ContainerMachineDfcStabilizer> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/dfc/gui_stabilizer.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 170;

    private static final int DATA_POWER = 0;
    private static final int DATA_CAP = 1;
    private static final int DATA_WATTS = 2;
    @SuppressWarnings("unused")
    private static final int DATA_LENS_DAMAGE = 3;
    private static final int DATA_IS_ON = 4;

    private static final int GAUGE_COLOR = 0xFF7F0000;
    private static final int TEXT_COLOR = 0xFF148EC2;

    /**
     * Rebuilt in each init call, with its text taken from the synced draw slot at that moment.
     */
    private EditBox field;

    public ScreenMachineDfcStabilizer(ContainerMachineDfcStabilizer menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void init() {
        super.init();
        field = new EditBox(font, leftPos + 60, topPos + 62, 24, 10, Component.empty());
        field.setTextColor(TEXT_COLOR);
        field.setBordered(false);
        // Three characters are enough for the largest allowed value, 100.
        field.setMaxLength(3);
        // Slot 2 is the same slot as DATA_WATTS, so the field starts with the current draw value.
        field.setValue(String.valueOf(menu.getData(2)));
        addRenderableWidget(field);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);

        int power = menu.getData(DATA_POWER);
        int powerCap = menu.getData(DATA_CAP);
        // The product is taken as long so power × 52 cannot overflow int; e.g. power 500 of cap
        // 1000 gives 26 px, drawn up from y 73.
        int powerBar = powerCap > 0 ? (int) Mth.clamp((long) power * 52 / powerCap, 0L, 52L) : 0;
        if (powerBar > 0) {
            graphics.fill(leftPos + 13, topPos + 73 - powerBar, leftPos + 29, topPos + 73, GAUGE_COLOR);
        }

        // Draw bar, scaled from 0..100 to at most 35 px.
        int watts = menu.getData(DATA_WATTS);
        // Example: a draw of 50 gives 50 × 35 / 100 = 17 px; values above 100 stop at 35.
        int bar = Math.min(watts * 35 / 100, 35);
        if (bar > 0) {
            graphics.fill(leftPos + 81, topPos + 52 - bar, leftPos + 85, topPos + 52, TEXT_COLOR);
        }

        // Focused-field frame (sheet 192,0 32×14).
        if (field.isFocused()) {
            blitSection(graphics, leftPos + 53, topPos + 58, 192, 0, 32, 14);
        }

        // Indicators while the stabilizer is on.
        if (menu.getData(DATA_IS_ON) == 1) {
            blitSection(graphics, leftPos + 43, topPos + 33, 0, 170, 25, 2);
            blitSection(graphics, leftPos + 149, topPos + 33, 176, 87, 80, 3);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        int titleX = (imageWidth / 2) - (font.width(title) / 2);
        graphics.drawString(font, title, titleX, 6, 0x404040);
        graphics.drawString(font, playerInventoryTitle, imageWidth - 8 - font.width(playerInventoryTitle), 76, 0x404040);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        if (isHovering(13, 20, 16, 52, mouseX, mouseY)) {
            renderLinesTooltip(graphics, List.of(Component.literal(
                    "Power: " + menu.getData(DATA_POWER) + " HE")), mouseX, mouseY);
        }
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left click on the 18×18 submit button at (115,55) is handled here; any other click
        // goes to the base class.
        if (button == 0 && isHovering(115, 55, 18, 18, mouseX, mouseY)) {
            String text = field.getValue();
            // isCreatable rejects non-numeric text; then nothing is sent, but the click is still
            // consumed by the return below.
            if (NumberUtils.isCreatable(text)) {
                // intValue truncates decimals before clamping, so "250" becomes 100 and "0"
                // becomes 1.
                int value = Mth.clamp(NumberUtils.createNumber(text).intValue(), 1, 100);
                field.setValue(String.valueOf(value));
                // The first payload argument, 0, is an id; the second is the clamped draw value.
                Minecraft.getInstance().getConnection().send(new MachineValuePayload(0, value));
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
