/*
 * Draws the screen for a generator menu that runs up to twelve parallel queues, each with its own
 * progress bar, plus a stored-energy bar and tooltips for both. The synced data starts with stored
 * FE, FE capacity and an on flag. From index 3 on it holds three values per queue: progress,
 * maximum progress and production. queueData does that index math, so drawing and tooltips read
 * the same slots.
 */
package com.selnera.client.screen;

import com.selnera.api.energy.FeEnergyStorageView;
import com.selnera.menu.ContainerMachineRadGen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class ScreenMachineRadGen extends ScreenBase<ContainerMachineRadGen> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/gui_radgen.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 184;
    private static final int DATA_FE_STORED = 0;
    private static final int DATA_FE_CAP = 1;
    private static final int DATA_IS_ON = 2;
    private static final int DATA_PER_QUEUE = 3;

    public ScreenMachineRadGen(ContainerMachineRadGen menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);

        for (int i = 0; i < 12; i++) {
            int progress = queueData(i, 0);
            int maxProgress = queueData(i, 1);
            // A queue whose maximum is zero or less counts as empty and draws nothing, which also
            // keeps the division below from dividing by zero.
            if (maxProgress <= 0) {
                continue;
            }
            // Queue bars grow to the right in 5-pixel rows from y 19: progress 30 of 60 gives 30 *
            // 44 / 60 = 22 pixels wide.
            int fill = Mth.clamp(progress * 44 / maxProgress, 0, 44);
            blitSection(graphics, leftPos + 66, topPos + 19 + i * 5, 176, 0, fill, 3);
        }

        int storedFe = menu.getData(DATA_FE_STORED);
        int capFe = menu.getData(DATA_FE_CAP);
        int bar = capFe > 0 ? Mth.clamp(storedFe * 48 / capFe, 0, 48) : 0;
        // The power bar is horizontal and at most 48 pixels long: 5000 of 20000 FE gives 5000 * 48
        // / 20000 = 12.
        blitSection(graphics, leftPos + 64, topPos + 83, 176, 3, bar, 4);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        int titleX = imageWidth / 2 - font.width(title) / 2;
        graphics.drawString(font, title, titleX, 6, 0x404040);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderRadGenTooltip(graphics, mouseX, mouseY);
        renderTooltip(graphics, mouseX, mouseY);
    }

    private void renderRadGenTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // The power bar is tested first and returns at once, so its tooltip wins over any queue
        // row.
        if (isHovering(64, 83, 48, 4, mouseX, mouseY)) {
            renderLinesTooltip(graphics, powerLines(), mouseX, mouseY);
            return;
        }

        for (int i = 0; i < 12; i++) {
            // Hover rows start one pixel above and left of each drawn bar and are 46 wide and 5
            // tall. Adjacent rows touch, and the first match ends the search.
            if (isHovering(65, 18 + i * 5, 46, 5, mouseX, mouseY)) {
                renderLinesTooltip(graphics, queueLines(i), mouseX, mouseY);
                return;
            }
        }
    }

    private List<Component> powerLines() {
        long powerHe = FeEnergyStorageView.feToHe(menu.getData(DATA_FE_STORED));
        long capHe = FeEnergyStorageView.feToHe(menu.getData(DATA_FE_CAP));
        int on = menu.getData(DATA_IS_ON);
        return List.of(Component.literal(powerHe + " HE / " + capHe + " HE"),
                Component.translatable(on != 0 ? "radgen.on" : "radgen.off"));
    }

    private List<Component> queueLines(int index) {
        int production = queueData(index, 2);
        int progress = queueData(index, 0);
        int maxProgress = queueData(index, 1);
        return List.of(Component.literal("+" + production + " HE/t"),
                Component.literal(progress + " / " + maxProgress));
    }

    private int queueData(int index, int kind) {
        // Example: queue 2's maximum progress (kind 1) sits at 3 + 2 * 3 + 1 = 10.
        return menu.getData(DATA_PER_QUEUE + index * 3 + kind);
    }
}
