/*
 * Draws the WatZ panel from ten synced menu values, shows hover tooltips for heat, the lock button
 * and three tanks, and turns a left-click on the lock button into a server button payload.
 * renderBg lays the background in pieces and adds state overlays and tank gauges. renderLabels
 * adds the inventory label and the flux number. render then puts the custom tooltip above the slot
 * tooltip. A click changes nothing locally: the lamp, lock overlay and lock tooltip all follow the
 * synced values.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerWatz;
import com.selnera.menu.MachineButtonPayload;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * Client screen for the WatZ machine. Renders state from the menu's synced
 * data and sends the lock toggle to the server through
 * {@link MachineButtonPayload} on left-click. Strictly presentation.
 */
public class ScreenWatz extends ScreenBase<ContainerWatz> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_watz.png");

    /**
     * Each index names the menu data slot read for that value; each tank's fill and cap indices
     * are passed together to renderTankBar and renderTankTooltip.
     */
    private static final int DATA_HEAT = 0;
    private static final int DATA_IS_ON = 1;
    private static final int DATA_IS_LOCKED = 2;
    private static final int DATA_FLUX = 3;
    private static final int DATA_T0_FILL = 4;
    private static final int DATA_T0_CAP = 5;
    private static final int DATA_T1_FILL = 6;
    private static final int DATA_T1_CAP = 7;
    private static final int DATA_T2_FILL = 8;
    private static final int DATA_T2_CAP = 9;

    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 229;
    /**
     * Full gauge height in pixels; a bar's height is fill * 43 / cap.
     */
    private static final int TANK_BAR_HEIGHT = 43;

    public ScreenWatz(ContainerWatz menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    /**
     * super.renderBg is not called, so these blits alone build the background.
     */
    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Background in three pieces: left panel, 36px-wide right panel and
        // the player inventory area.
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, 131, 122);
        graphics.blit(TEXTURE, leftPos + 131, topPos, 131, 0, 36, 122);
        // Texture rows 122–129 are skipped; the inventory area starts at y=130 and its 99 rows end
        // exactly at the 229 px image height.
        graphics.blit(TEXTURE, leftPos, topPos + 130, 0, 130, 176, 99);

        // Fixed decorations taken from the texture's right-hand column (u at or above 176), drawn
        // on every frame whatever the machine's state.
        blitSection(graphics, leftPos + 126, topPos + 31, 176, 31, 9, 60);

        blitSection(graphics, leftPos + 105, topPos + 96, 185, 26, 30, 26);
        blitSection(graphics, leftPos + 9, topPos + 96, 184, 0, 26, 26);

        // Power lamp and lock-button overlay.
        if (menu.getData(DATA_IS_ON) != 0) {
            // The lamp shows whenever the on value is non-zero, not only when it is 1.
            blitSection(graphics, leftPos + 147, topPos + 8, 176, 0, 8, 8);
        }
        if (menu.getData(DATA_IS_LOCKED) != 0) {
            // Same 18x18 rectangle at (142, 70) that mouseClicked treats as the lock button.
            blitSection(graphics, leftPos + 142, topPos + 70, 210, 0, 18, 18);
        }

        // Three tank gauges.
        renderTankBar(graphics, 143, DATA_T0_FILL, DATA_T0_CAP);
        // Gauges sit 6 px apart at x 143, 149 and 155; the hover zones in renderWatzTooltip start
        // 1 px to the left of each.
        renderTankBar(graphics, 149, DATA_T1_FILL, DATA_T1_CAP);
        renderTankBar(graphics, 155, DATA_T2_FILL, DATA_T2_CAP);
    }

    /**
     * Integer division and clamping keep the bar within 0–43 px, and cap of 0 or less yields an
     * empty bar instead of a division by zero. Example: fill 5000, cap 8000 gives 5000*43/8000 =
     * 26 px.
     */
    private void renderTankBar(GuiGraphics graphics, int x, int fillSlot, int capSlot) {
        int fill = menu.getData(fillSlot);
        int cap = menu.getData(capSlot);
        int bar = cap > 0 ? Mth.clamp(fill * TANK_BAR_HEIGHT / cap, 0, TANK_BAR_HEIGHT) : 0;
        if (bar > 0) {
            // The top edge is 69 - 43 + (43 - bar) = 69 - bar, so the bar grows up from y=69, and
            // v = 43 - bar takes the matching lower part of the source strip; a 26 px bar starts
            // at y=43 and v=17.
            blitSection(graphics, leftPos + x, topPos + 69 - TANK_BAR_HEIGHT + (TANK_BAR_HEIGHT - bar), 180, TANK_BAR_HEIGHT - bar, 4, bar);
        }
    }

    /**
     * The inventory label y comes from imageHeight - 93 = 136. Flux is formatted in the US locale
     * with grouping and one decimal, so 12345 shows as 12,345.0 on any client locale.
     */
    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Only the player-inventory label is drawn; the title is omitted.
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, imageHeight - 93, 0x404040);

        // Flux readout, right-aligned against x=161.
        String flux = String.format(Locale.US, "%,.1f", (double) menu.getData(DATA_FLUX));
        // Subtracting the text width right-aligns the readout, so its right edge stays at x=161 as
        // digits are added.
        int fluxX = 161 - font.width(flux);
        graphics.drawString(font, flux, fluxX, 107, 0x00FF00);
    }

    /**
     * Order matters: the base render draws background, slots and labels, then the WatZ tooltip,
     * then the slot tooltip.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderWatzTooltip(graphics, mouseX, mouseY);
        renderTooltip(graphics, mouseX, mouseY);
    }

    /**
     * Hover zones are tested in order and at most one custom tooltip is drawn per frame. Heat is
     * shown as a grouped integer with a TU suffix, e.g. 1,250 TU.
     */
    private void renderWatzTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (isHovering(13, 100, 18, 18, mouseX, mouseY)) {
            String heat = String.format(Locale.US, "%,d", menu.getData(DATA_HEAT)) + " TU";
            renderLinesTooltip(graphics, List.of(Component.literal(heat)), mouseX, mouseY);
        } else if (isHovering(143, 71, 16, 16, mouseX, mouseY)) {
            // The label names the action a click would take: unlock while locked, lock otherwise.
            Component label = menu.getData(DATA_IS_LOCKED) != 0
                    ? Component.translatable("desc.gui.watz.unlock")
                    : Component.translatable("desc.gui.watz.lock");
            renderLinesTooltip(graphics, List.of(label), mouseX, mouseY);
        } else if (isHovering(142, 23, 6, 45, mouseX, mouseY)) {
            // The three tank zones are 6x45 px strips covering the gauges drawn in renderTankBar.
            renderTankTooltip(graphics, DATA_T0_FILL, DATA_T0_CAP, mouseX, mouseY);
        } else if (isHovering(148, 23, 6, 45, mouseX, mouseY)) {
            renderTankTooltip(graphics, DATA_T1_FILL, DATA_T1_CAP, mouseX, mouseY);
        } else if (isHovering(154, 23, 6, 45, mouseX, mouseY)) {
            renderTankTooltip(graphics, DATA_T2_FILL, DATA_T2_CAP, mouseX, mouseY);
        }
    }

    /**
     * Both numbers use grouping in the US locale, e.g. 1,500 / 8,000 mB.
     */
    private void renderTankTooltip(GuiGraphics graphics, int fillSlot, int capSlot, int mouseX, int mouseY) {
        String line = String.format(Locale.US, "%,d / %,d mB", menu.getData(fillSlot), menu.getData(capSlot));
        renderLinesTooltip(graphics, List.of(Component.literal(line)), mouseX, mouseY);
    }

    /**
     * Only a left-click (button 0) inside the lock rectangle is consumed, and returning true ends
     * handling of that click. Any other click goes to the base screen, so slot clicks keep
     * working.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Left-click on the lock button sends button id 0 to the server.
        if (button == 0 && isHovering(142, 70, 18, 18, mouseX, mouseY)) {
            // The payload carries only button id 0. The screen does not flip the lock itself; its
            // overlay and tooltip change only when the synced lock value changes.
            Minecraft.getInstance().getConnection().send(new MachineButtonPayload(0));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
