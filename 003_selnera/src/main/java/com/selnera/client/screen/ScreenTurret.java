/*
 * Client screen for the turret base. It draws the base background and slots first, then prints
 * four synced menu values as two lines of text: power over max power, the on flag and the shot
 * count. Last, it draws the hovered-slot tooltip.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerTurret;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ScreenTurret extends ScreenBase<ContainerTurret> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/weapon/gui_turret_base.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 186;

    public ScreenTurret(ContainerTurret menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int power = menu.getData(0);
        int maxPower = menu.getData(1);
        // Only the exact value 1 reads as ON, so any other synced value shows OFF.
        int on = menu.getData(2);
        int shots = menu.getData(3);
        // Drawn in render rather than renderLabels, so the coordinates add leftPos/topPos by hand;
        // the final false turns off the drop shadow.
        graphics.drawString(font, "Power: " + power + "/" + maxPower, leftPos + 8, topPos + 76, 0x404040, false);
        graphics.drawString(font, "State: " + (on == 1 ? "ON" : "OFF") + "  Shots: " + shots, leftPos + 8, topPos + 88, 0x404040, false);
        // Called last so the slot tooltip lies above the status text.
        renderTooltip(graphics, mouseX, mouseY);
    }
}
