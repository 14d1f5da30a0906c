/*
 * Draws the P10 machine screen with a power column and a progress bar, both scaled from four
 * synced container values. Each bar copies its filled part from a sprite on the texture at u =
 * 176, just right of the 176 px GUI, with blitSection. Only the base item tooltip is shown.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerMachineP10;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineP10 extends ScreenBase<ContainerMachineP10> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm",
                    "textures/gui/processing/gui_machine_p10.png");

    private static final int DATA_POWER_FE = 0;
    private static final int DATA_CAP_FE = 1;
    private static final int DATA_PROGRESS = 2;
    private static final int DATA_MAX_PROGRESS = 3;

    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 186;

    private static final int POWER_BAR_HEIGHT = 34;
    private static final int PROGRESS_BAR_WIDTH = 28;
    private static final int PROGRESS_BAR_HEIGHT = 12;

    public ScreenMachineP10(ContainerMachineP10 menu,
                             Inventory inventory,
                             Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);

        int power = menu.getData(DATA_POWER_FE);
        int cap    = menu.getData(DATA_CAP_FE);
        // Power is scaled to 34 px, so 20,000 of 40,000 gives 17 px. A zero or negative cap draws
        // nothing.
        int powerFill = cap > 0 ? Mth.clamp(power * POWER_BAR_HEIGHT / cap, 0, POWER_BAR_HEIGHT) : 0;
        if (powerFill > 0) {
            // The screen y and the texture row 30 + 34 − powerFill both move down by the unfilled
            // height, so the bottom of the sprite appears and the bar grows upward.
            blitSection(graphics, leftPos + 152, topPos + 18 + POWER_BAR_HEIGHT - powerFill,
                    IMAGE_WIDTH, 30 + POWER_BAR_HEIGHT - powerFill, 16, powerFill);
        }

        int progress    = menu.getData(DATA_PROGRESS);
        int maxProgress = menu.getData(DATA_MAX_PROGRESS);
        // Progress 50 of 100 gives 50*28/100 = 14 px. The slice is taken from texture row 0 and
        // grows left to right.
        int progFill    = maxProgress > 0 ? Mth.clamp(progress * PROGRESS_BAR_WIDTH / maxProgress, 0, PROGRESS_BAR_WIDTH) : 0;
        if (progFill > 0) {
            blitSection(graphics, leftPos + 43, topPos + 36,
                    IMAGE_WIDTH, 0, progFill, PROGRESS_BAR_HEIGHT);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // There are no custom hover readouts, so the power and progress values are shown only as
        // bar lengths.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
