/*
 * Draws the electric furnace GUI from four synced data slots: a bottom-up power bar and a
 * left-to-right progress arrow, both cut from the sheet at x 176, followed by the vanilla slot
 * tooltip.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineElectricFurnace;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineElectricFurnace extends ScreenBase<ContainerMachineElectricFurnace> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/processing/gui_electric_furnace.png");
    private static final int DATA_POWER_FE = 0;
    private static final int DATA_CAP_FE = 1;
    private static final int DATA_PROGRESS = 2;
    private static final int DATA_MAX_PROGRESS = 3;

    // Sheet: image 176×186; power bar fills bottom-up ending at (152,52), up to 16×34;
    // progress bar fills left-to-right from (43,36) up to 28×12.
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 186;
    private static final int POWER_BAR_HEIGHT = 34;
    private static final int PROGRESS_BAR_WIDTH = 28;
    private static final int PROGRESS_BAR_HEIGHT = 12;

    public ScreenMachineElectricFurnace(ContainerMachineElectricFurnace menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);

        int energyStored = menu.getData(DATA_POWER_FE);
        int capacity = menu.getData(DATA_CAP_FE);
        // Scaled to 0..34 px and clamped; zero capacity draws nothing. Example: 2500 of 10000 FE
        // gives 8 px.
        int barHeight = capacity > 0 ? Mth.clamp(energyStored * POWER_BAR_HEIGHT / capacity, 0, POWER_BAR_HEIGHT) : 0;
        if (barHeight > 0) {
            // Sheet rows from 64 - barHeight to 64 are the bottom of the bar sprite, so the drawn
            // part always ends at screen y 52 and rises as energy grows.
            blitSection(graphics, leftPos + 152, topPos + 52 - barHeight, 176, 64 - barHeight, 16, barHeight);
        }

        int progress = menu.getData(DATA_PROGRESS);
        int maxProgress = menu.getData(DATA_MAX_PROGRESS);
        // Example: progress 100 of 200 gives 14 px of the 28 px arrow; a maxProgress of 0 means no
        // arrow.
        int progressWidth = maxProgress > 0 ? Mth.clamp(progress * PROGRESS_BAR_WIDTH / maxProgress, 0, PROGRESS_BAR_WIDTH) : 0;
        if (progressWidth > 0) {
            // Only the width grows; the sprite is cut from the sheet starting at its left edge,
            // (176,0).
            blitSection(graphics, leftPos + 43, topPos + 36, 176, 0, progressWidth, PROGRESS_BAR_HEIGHT);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }
}
