/*
 * Draws the screen for a generator menu with two vertical gauges, heat and stored energy, with a
 * tooltip for each and a hint over an area left of the panel. Four synced data slots feed it:
 * stored FE at 0, FE capacity at 1, heat at 2 and maximum heat at 3. Energy is drawn from FE
 * values but shown in the tooltip converted to HE.
 */
package com.selnera.client.screen;

import com.selnera.api.energy.FeEnergyStorageView;
import com.selnera.menu.ContainerMachineRTG;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineRTG extends ScreenBase<ContainerMachineRTG> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/gui_rtg.png");
    private static final int DATA_POWER_FE = 0;
    private static final int DATA_CAP_FE = 1;
    private static final int DATA_HEAT = 2;
    private static final int DATA_HEAT_MAX = 3;
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 188;
    private static final int BAR_HEIGHT = 51;

    public ScreenMachineRTG(ContainerMachineRTG menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);

        int heat = menu.getData(DATA_HEAT);
        int heatMax = menu.getData(DATA_HEAT_MAX);
        // The scaling is the same as for the energy bar: heat 300 of max 600 gives 300 * 51 / 600
        // = 25 pixels, and a non-positive maximum yields an empty bar.
        int heatBar = heatMax > 0 ? Mth.clamp(heat * BAR_HEIGHT / heatMax, 0, BAR_HEIGHT) : 0;
        if (heatBar > 0) {
            // The destination y and the texture offset both shift by heatBar. The bar thus grows
            // upward from a fixed bottom edge at y 60 (9 + 51) while showing the matching lower
            // part of the sprite.
            blitSection(graphics, leftPos + 124, topPos + 9 + BAR_HEIGHT - heatBar,
                    176, 61 - heatBar, 16, heatBar);
        }

        int storedFe = menu.getData(DATA_POWER_FE);
        int capFe = menu.getData(DATA_CAP_FE);
        int powerBar = capFe > 0 ? Mth.clamp(storedFe * BAR_HEIGHT / capFe, 0, BAR_HEIGHT) : 0;
        if (powerBar > 0) {
            blitSection(graphics, leftPos + 146, topPos + 9 + BAR_HEIGHT - powerBar,
                    192, 61 - powerBar, 16, powerBar);
        }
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
        renderRtgTooltip(graphics, mouseX, mouseY);
        renderTooltip(graphics, mouseX, mouseY);
    }

    private void renderRtgTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // These checks run in turn with else-if, so at most one of these tooltips shows. The
        // regions use panel-relative coordinates, and the x of -12 places the pellet hint just
        // left of the panel's edge.
        if (isHovering(124, 9, 16, BAR_HEIGHT, mouseX, mouseY)) {
            renderLinesTooltip(graphics, heatLines(), mouseX, mouseY);
        } else if (isHovering(146, 9, 16, BAR_HEIGHT, mouseX, mouseY)) {
            renderLinesTooltip(graphics, powerLines(), mouseX, mouseY);
        } else if (isHovering(-12, 25, 16, 16, mouseX, mouseY)) {
            renderLinesTooltip(graphics, List.of(Component.translatable("desc.gui.rtg.pellets")), mouseX, mouseY);
        }
    }

    private List<Component> heatLines() {
        return List.of(Component.literal("Heat: " + menu.getData(DATA_HEAT) + "/"
                + menu.getData(DATA_HEAT_MAX)));
    }

    private List<Component> powerLines() {
        // feToHe returns a long, so the converted figures stay long until they are joined into the
        // text.
        long powerHe = FeEnergyStorageView.feToHe(menu.getData(DATA_POWER_FE));
        long capHe = FeEnergyStorageView.feToHe(menu.getData(DATA_CAP_FE));
        return List.of(Component.literal(powerHe + "HE/" + capHe + "HE"));
    }
}
