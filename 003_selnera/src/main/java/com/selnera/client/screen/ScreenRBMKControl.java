/*
 * Draws an RBMK control rod panel from three synced values (level, color, powered) and maps left
 * clicks on two five-row button lists to ids 0..9. Rows in both lists are 11 px apart with 10 px
 * tall hit boxes. The color highlight uses the same row pitch as the left list.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerRBMKControl;
import com.selnera.menu.MachineButtonPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * RBMK control rod panel: inserted-level gauge, color selector, two button lists and a powered
 * light.
 */
public class ScreenRBMKControl extends ScreenBase<ContainerRBMKControl> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_control.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 186;
    private static final int BAR_X = 75;
    private static final int BAR_Y = 29;
    private static final int BAR_W = 8;
    private static final int BAR_H = 56;

    public ScreenRBMKControl(ContainerRBMKControl menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        int level = menu.getData(0);
        int color = menu.getData(1);
        int powered = menu.getData(2);

        // inserted-level gauge (0..100 → BAR_H)
        int fill = Mth.clamp(level * BAR_H / 100, 0, BAR_H);
        // Level 0..100 scales to 56 px, so 50 gives 28. The strip is cut from v=0 of the texture
        // and drawn upward from the bar's bottom.
        blitSection(graphics, leftPos + BAR_X, topPos + BAR_Y + BAR_H - fill, 176, 0, BAR_W, fill);

        // color selector: blit highlighted row background at 184,(y*10)
        if (color >= 0) {
            // Row y uses the 11 px list pitch, so the highlight lands on the left-hand row
            // numbered by color, while texture rows are 10 px apart. A negative color draws no
            // highlight.
            int rowY = 26 + color * 11;
            blitSection(graphics, leftPos + 28, topPos + rowY, 184, color * 10, 12, 10);
        }

        // Any nonzero powered value lights the lamp.
        if (powered != 0) {
            blitSection(graphics, leftPos + 87, topPos + 21, 196, 0, 6, 10);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        int titleX = imageWidth / 2 - font.width(title) / 2;
        graphics.drawString(font, title, titleX, titleLabelY, 0x404040);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // right-hand list: buttons 0..4
            for (int k = 0; k < 5; k++) {
                // Rows sit at y 26, 37, 48, 59 and 70, and each sends its row index k.
                if (isHovering(118, 26 + k * 11, 30, 10, mouseX, mouseY)) {
                    Minecraft.getInstance().getConnection()
                            .send(new MachineButtonPayload(0 + k));
                    return true;
                }
            }
            // left-hand list: color selector, buttons 5..9
            for (int k = 0; k < 5; k++) {
                // The left list sends 5 + k, so its third row (k = 2) sends 7.
                if (isHovering(28, 26 + k * 11, 12, 10, mouseX, mouseY)) {
                    Minecraft.getInstance().getConnection()
                            .send(new MachineButtonPayload(5 + k));
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
