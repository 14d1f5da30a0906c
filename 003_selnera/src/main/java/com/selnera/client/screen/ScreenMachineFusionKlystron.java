/*
 * Runs the klystron screen, where the player edits an output target and watches power, air and
 * output. init builds a digit-only text field that sends each valid edit to the server as a
 * MachineValuePayload. renderBg draws a power column, three LEDs and three small gauges from the
 * container's synced values. The target readout and the tooltips read the same values, so a new
 * target appears here only after the server sends DATA_TARGET back. init runs again when the
 * window is resized, so the field is rebuilt and reseeded from the current synced target.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineFusionKlystron;
import com.selnera.menu.MachineValuePayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Screen for the Fusion Klystron.
 *
 * <p>Layout (194x200):
 * <ul>
 *   <li>Title centered around x=115</li>
 *   <li>Left: power bar (0..52 px at x=8)</li>
 *   <li>Top: editable 7-digit output target field and target readout</li>
 *   <li>Bottom: three gauges and three status LEDs</li>
 * </ul>
 */
public class ScreenMachineFusionKlystron extends ScreenBase<ContainerMachineFusionKlystron> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm",
                    "textures/gui/reactors/gui_fusion_klystron.png");

    private static final int IMAGE_WIDTH  = 194;
    private static final int IMAGE_HEIGHT = 200;

    private static final int DATA_POWER         = 0;
    private static final int DATA_CAP            = 1;
    private static final int DATA_OUTPUT         = 2;
    private static final int DATA_TARGET         = 3;
    private static final int DATA_AIR_FILL       = 4;
    private static final int DATA_AIR_CAP        = 5;

    /** ARGB used for all flat-colour fill bars. */
    private static final int BAR_COLOR = 0xFF7F0000;

    /** ARGB for LED on/off tints. */
    private static final int LED_ON  = 0xFF55FF55;
    private static final int LED_OFF = 0xFF333333;

    /**
     * Null until init runs; it is replaced each time init runs.
     */
    private EditBox field;

    public ScreenMachineFusionKlystron(ContainerMachineFusionKlystron menu,
                                       Inventory inventory,
                                       Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void init() {
        super.init();

        // EditBox is an ordinary widget, so its position is given in absolute screen coordinates
        // and offset by leftPos and topPos here.
        this.field = new EditBox(font, leftPos + 84, topPos + 22, 102, 12, Component.empty());
        // EditBox takes a plain RGB text colour, unlike the ARGB fill colours above.
        this.field.setTextColor(0x00FF00);
        this.field.setBordered(false);
        // Seven digits allow at most 9,999,999, which already fits in an int.
        this.field.setMaxLength(7);
        // The value is seeded before the responder is attached, so filling the field here does not
        // send a packet.
        this.field.setValue(String.valueOf(menu.getData(DATA_TARGET)));
        this.field.setResponder(text -> {
            // NumberUtils.isDigits is false for empty text, signs and decimals. Clearing the field
            // or typing a non-digit therefore sends nothing, and the server keeps its last target.
            if (!NumberUtils.isDigits(text)) return;
            long value = NumberUtils.toLong(text);
            // Sends the new target on every edit, capped to the int range.
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            // With no client connection, the edit stays local.
            if (connection != null) {
                connection.send(new MachineValuePayload(
                        0, (int) Math.min(value, Integer.MAX_VALUE)));
            }
        });
        addRenderableWidget(this.field);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);

        int power        = menu.getData(DATA_POWER);
        int cap           = menu.getData(DATA_CAP);
        int output        = menu.getData(DATA_OUTPUT);
        int target        = menu.getData(DATA_TARGET);
        int airFill       = menu.getData(DATA_AIR_FILL);
        int airCap        = menu.getData(DATA_AIR_CAP);

        // Power bar (52px tall at x=8, y=18)
        int powerLevel = cap > 0 ? (int) Mth.clamp((long) power * 52 / cap, 0L, 52L) : 0;
        if (powerLevel > 0) {
            graphics.fill(leftPos + 8, topPos + 70 - powerLevel,
                    leftPos + 8 + 16, topPos + 70, BAR_COLOR);
        }

        // LED states
        double outRatio = target > 0 ? output / (double) target : 0;
        double airRatio = airCap > 0 ? airFill / (double) airCap : 0;
        double powRatio = cap > 0   ? power  / (double) cap     : 0;
        // The first two LEDs need their ratio at 0.5 or above plus some output. The third lights
        // when output reaches the target, and output must also be positive, so a target of 0 with
        // no output leaves it dark.
        boolean lockedTm   = powRatio >= 0.5 && output > 0;
        boolean foamRatio  = airRatio >= 0.5 && output > 0;
        boolean spinning    = output >= target && output > 0;

        // LED row — right side
        renderLed(graphics, 160, 71, lockedTm,    powRatio > 0);
        renderLed(graphics, 170, 71, foamRatio,  airRatio > 0);
        renderLed(graphics, 180, 71, spinning,       output > 0);

        // Gauges (up to 5px wide at x=52, 88, 124; y=80)
        renderGauge(graphics, 52, 80, outRatio);
        renderGauge(graphics, 88, 80, airRatio);
        renderGauge(graphics, 124, 80, powRatio);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // The title is centred on x = 115 rather than half of the 194 px width.
        int title = 115 - (font.width(this.title) / 2);
        graphics.drawString(font, this.title, title, 6, 0x404040);
        graphics.drawString(font, this.playerInventoryTitle, 35, 107, 0x404040);

        // Target readout
        int target = menu.getData(DATA_TARGET);
        // Target 1,000,000 or more adds a marker, giving for example "= 1000000KyU (max)". The
        // string is right-aligned so that it ends at x = 183.
        String result = "= " + target + "KyU";
        if (target >= 1_000_000) result += " (max)";
        graphics.drawString(font, result, 183 - font.width(result), 40, 0x00FF00);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderKlystronTooltip(graphics, mouseX, mouseY);
        renderTooltip(graphics, mouseX, mouseY);
    }

    private void renderKlystronTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        int power  = menu.getData(DATA_POWER);
        int cap    = menu.getData(DATA_CAP);
        int output = menu.getData(DATA_OUTPUT);
        int target = menu.getData(DATA_TARGET);
        int airFill = menu.getData(DATA_AIR_FILL);
        int airCap  = menu.getData(DATA_AIR_CAP);

        // Regions use texture coordinates via isHovering. Only the first matching branch shows a
        // tooltip.
        if (isHovering(8, 18, 16, 52, mouseX, mouseY)) {
            renderLinesTooltip(graphics,
                    List.of(Component.literal("Power: " + power + " / " + cap + " HE")),
                    mouseX, mouseY);
        } else if (isHovering(43, 71, 18, 18, mouseX, mouseY)) {
            renderLinesTooltip(graphics,
                    List.of(Component.literal("<- " + output + " / " + target + " KyU")),
                    mouseX, mouseY);
        } else if (isHovering(76, 71, 18, 18, mouseX, mouseY)) {
            renderLinesTooltip(graphics,
                    List.of(Component.literal("Air: " + airFill + " / " + airCap + " mB")),
                    mouseX, mouseY);
        } else if (isHovering(115, 71, 18, 18, mouseX, mouseY)) {
            renderLinesTooltip(graphics,
                    List.of(Component.literal("-> " + output + " / " + target + " HE")),
                    mouseX, mouseY);
        }
    }

    // ------------------------------------------------------------------ helpers

    private void renderLed(GuiGraphics graphics, int x, int y, boolean on, boolean dim) {
        // "On" takes priority over "dim": green when lit, amber when only dim, and dark grey when
        // both are false.
        int tint = on ? LED_ON : (dim ? 0xFF888833 : LED_OFF);
        graphics.fill(leftPos + x, topPos + y,
                leftPos + x + 8, topPos + y + 8, tint);
    }

    private void renderGauge(GuiGraphics graphics, int x, int y, double factor) {
        // Ratio 0.5 gives 2.5, which Math.round makes 3 px. Ratios above 1 clamp to 5 px, and zero
        // or negative ratios return before drawing.
        int w = Mth.clamp((int) Math.round(factor * 5.0), 0, 5);
        if (w <= 0) return;
        graphics.fill(leftPos + x, topPos + y,
                leftPos + x + w, topPos + y + 2, BAR_COLOR);
    }
}
