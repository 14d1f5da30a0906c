/*
 * Draws the breeder's screen from the container's synced data values, which are read fresh by
 * fixed index on every frame. renderBg paints the texture and then flat red rectangles over it for
 * the progress bar, a small flux gauge and two vertical tanks. renderLabels adds the title and
 * inventory caption. render then lays the hover readouts over everything. The indices must match
 * the order in which the container publishes its data.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineFusionBreeder;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for the Fusion Breeder.
 *
 * <p>Shows the neutron flux readout, the processing progress bar, two fluid
 * tanks and the player inventory.
 */
public class ScreenMachineFusionBreeder extends ScreenBase<ContainerMachineFusionBreeder> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm",
                    "textures/gui/reactors/gui_fusion_breeder.png");

    private static final int IMAGE_WIDTH  = 176;
    private static final int IMAGE_HEIGHT = 200;

    /** Container data indices. */
    private static final int DATA_NEUTRON       = 0;
    /**
     * Progress and capacity share one scale: the bar, the flux gauge and the progress tooltip all
     * divide by DATA_CAPACITY.
     */
    private static final int DATA_PROGRESS      = 1;
    private static final int DATA_CAPACITY      = 2;
    private static final int DATA_TANK0_FILL    = 3;
    private static final int DATA_TANK0_CAP     = 4;
    private static final int DATA_TANK1_FILL    = 5;
    private static final int DATA_TANK1_CAP     = 6;

    /** Opaque ARGB for the flat-colour fill bars (no texture). */
    private static final int BAR_COLOR = 0xFF7F0000;

    public ScreenMachineFusionBreeder(ContainerMachineFusionBreeder menu,
                                      Inventory inventory,
                                      Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);

        int progress = menu.getData(DATA_PROGRESS);
        int capacity = menu.getData(DATA_CAPACITY);

        // ----- Processing progress bar -----
        int progW = capacity > 0 ? Mth.clamp(progress * 42 / capacity, 0, 42) : 0;
        // The width is progress scaled to 42 px, so progress 100 of capacity 200 gives 100*42/200
        // = 21 px. A zero width skips the fill, which is also the result whenever capacity is zero
        // or negative.
        if (progW > 0) {
            graphics.fill(leftPos + 67, topPos + 48,
                    leftPos + 67 + progW, topPos + 58, BAR_COLOR);
        }

        // ----- Flux gauge, exponentially smoothed against capacity -----
        double career = capacity <= 0 ? 0 : 1 - Math.exp(-menu.getData(DATA_NEUTRON) * 10.0 / capacity);
        // The gauge saturates rather than scaling linearly. Flux equal to a tenth of capacity
        // gives 1 - e^-1 ≈ 0.63, and 0.63 × 5 rounds to 3 px. Flux needs to reach about 0.23 ×
        // capacity before the gauge rounds up to its full 5 px.
        int careerW = Mth.clamp((int) Math.round(career * 5.0), 0, 5);
        if (careerW > 0) {
            graphics.fill(leftPos + 88, topPos + 32,
                    leftPos + 88 + careerW, topPos + 34, BAR_COLOR);
        }

        // ----- Tank bars -----
        drawTank(graphics, 26, 18, 3, 4);
        // Passes raw indices 5 and 6, the same slots as DATA_TANK1_FILL and DATA_TANK1_CAP; the
        // first tank above uses 3 and 4.
        drawTank(graphics, 134, 18, 5, 6);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Centres the title on the 176 px image width, not on the whole window.
        int titleX = this.imageWidth / 2 - this.font.width(this.title) / 2;
        graphics.drawString(this.font, this.title, titleX, 6, 0x404040);
        graphics.drawString(this.font, this.playerInventoryTitle, 35, 107, 0x404040);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The custom readouts are drawn after the base render so they sit above slots and widgets;
        // the item tooltip for the hovered slot follows.
        renderBreederTooltip(graphics, mouseX, mouseY);
        renderTooltip(graphics, mouseX, mouseY);
    }

    private void renderBreederTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        int neutron = menu.getData(DATA_NEUTRON);
        int progress = menu.getData(DATA_PROGRESS);
        int capacity = menu.getData(DATA_CAPACITY);

        // isHovering offsets these rectangles by leftPos and topPos, so they use the same texture
        // coordinates as the fills. Because this is an else-if chain, only the first region that
        // matches shows a tooltip.
        if (isHovering(79, 23, 18, 18, mouseX, mouseY)) {
            renderLinesTooltip(graphics,
                    List.of(Component.literal("-> " + neutron + " flux/t")),
                    mouseX, mouseY);
        } else if (isHovering(67, 46, 42, 14, mouseX, mouseY)) {
            // This region is 14 px tall, 2 px above and below the 10 px progress bar drawn at y 48
            // to 58.
            renderLinesTooltip(graphics,
                    List.of(Component.literal(progress + " / " + capacity + " flux")),
                    mouseX, mouseY);
        } else if (isHovering(26, 18, 16, 52, mouseX, mouseY)) {
            int fill = menu.getData(DATA_TANK0_FILL);
            int cap  = menu.getData(DATA_TANK0_CAP);
            renderLinesTooltip(graphics,
                    List.of(Component.literal("Tank: " + fill + " / " + cap + " mB")),
                    mouseX, mouseY);
        } else if (isHovering(134, 18, 16, 52, mouseX, mouseY)) {
            int fill = menu.getData(DATA_TANK1_FILL);
            int cap  = menu.getData(DATA_TANK1_CAP);
            renderLinesTooltip(graphics,
                    List.of(Component.literal("Tank: " + fill + " / " + cap + " mB")),
                    mouseX, mouseY);
        }
    }

    /**
     * The tank fills upward from the bottom of a 16 × 52 column. For example, fill 4000 of cap
     * 8000 gives 26 px, drawn from y + 26 to y + 52.
     */
    private void drawTank(GuiGraphics graphics, int x, int y, int fillIndex, int capIndex) {
        int fill = menu.getData(fillIndex);
        int cap  = menu.getData(capIndex);
        int level = cap > 0 ? Mth.clamp(fill * 52 / cap, 0, 52) : 0;
        // An empty tank, or a capacity of zero, draws nothing, so no zero-height rectangle reaches
        // graphics.fill.
        if (level <= 0) return;
        graphics.fill(
                leftPos + x, topPos + y + 52 - level,
                leftPos + x + 16, topPos + y + 52, BAR_COLOR);
    }
}
