/*
 * Draws the RBMK console: a 15x15 column grid read from the menu's console tile, six screen-type
 * slots and a flux history line. Left clicks toggle local cell selection, send the rate-limited
 * AZ-5 packet, send screen slot packets, or select or deselect all cells. When the console is
 * null, the grid draws blank cells and the slots and graph are skipped. Drawing and clicking share
 * one cell mapping: rx = index % 15, rz = index / 15.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerRBMKConsole;
import com.selnera.menu.MachineButtonPayload;
import com.selnera.menu.MachineValuePayload;
import com.selnera.tileentity.machine.rbmk.RBMKColumn;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKConsole;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * RBMK reactor console panel: column grid with per-column heat overlay and selection, screen
 * slots, flux graph and the AZ-5 button.
 */
public class ScreenRBMKConsole extends ScreenBase<ContainerRBMKConsole> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_console.png");
    private static final int IMAGE_WIDTH = 244;
    private static final int IMAGE_HEIGHT = 172;
    private static final int GRID_X = 86;
    private static final int GRID_Y = 11;
    private static final int CELL = 10;
    private static final int GRID_SIZE = 15;

    /**
     * Per-cell selection flags, indexed like console.columns. They live only in this screen
     * instance and start cleared each time one is created.
     */
    private final boolean[] selection = new boolean[GRID_SIZE * GRID_SIZE];
    /**
     * Game time of the last AZ-5 packet sent; starts at 0.
     */
    private long lastAz5Press = 0L;

    public ScreenRBMKConsole(ContainerRBMKConsole menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    private TileEntityRBMKConsole console() {
        return menu.getConsole();
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        TileEntityRBMKConsole console = console();
        for (int index = 0; index < selection.length; index++) {
            // Row-major mapping: index 37 gives rx 7 and rz 2, drawn at panel position (156,31).
            int rx = index % GRID_SIZE;
            int rz = index / GRID_SIZE;
            int x = leftPos + GRID_X + rx * CELL;
            int y = topPos + GRID_Y + rz * CELL;
            RBMKColumn col = console == null ? null : console.columns[index];
            // The column type's offset picks the texture column; a null console or null column
            // uses u=0.
            int u = col == null ? 0 : col.getType().offset;
            blitSection(graphics, x, y, u, 172, CELL, CELL);
            // heat fill bar, bottom up by heat / maxHeat
            if (col != null && col.maxHeat > 0) {
                // The heat fraction is scaled to the 10 px cell and clamped. The strip is sampled
                // from rows ending at v=192 and drawn from the cell's bottom up.
                int heatH = Mth.clamp((int) (col.heat / col.maxHeat * CELL), 0, CELL);
                if (heatH > 0) {
                    blitSection(graphics, x, y + CELL - heatH, u, 192 - heatH, CELL, heatH);
                }
            }
            if (selection[index]) {
                // The selection overlay is drawn last, so it covers the heat bar.
                blitSection(graphics, x, y, 0, 192, CELL, CELL);
            }
        }
        // 2x3 advanced-screen slots
        if (console != null) {
            for (int slot = 0; slot < console.screens.length; slot++) {
                // Two columns by three rows: slot 3 gives k 1 and j 1, at panel position (46,29).
                int k = slot % 2;
                int j = slot / 2;
                int sx = leftPos + 6 + 40 * k;
                int sy = topPos + 8 + 21 * j;
                int offset = console.screens[slot].type.offset;
                blitSection(graphics, sx, sy, offset, 238, 18, 18);
            }
        }
        // flux graph area
        if (console != null) {
            int[] flux = console.fluxBuffer;
            // max starts at 1, so an all-zero buffer divides by 1 and draws a flat line instead of
            // dividing by zero.
            long max = 1;
            for (int i : flux) max = Math.max(max, (long) i);
            for (int i = 0; i < flux.length - 1; i++) {
                int x1 = leftPos + 7 + i;
                int x2 = leftPos + 7 + i + 1;
                // Values scale to at most 35 px above the baseline y=133, using long arithmetic.
                // Each step fills a 1 px wide strip between two consecutive heights, so equal
                // neighbours give a zero-height fill.
                int y1 = topPos + 133 - (int) ((long) flux[i] * 35 / max);
                int y2 = topPos + 133 - (int) ((long) flux[i + 1] * 35 / max);
                graphics.fill(x1, Math.min(y1, y2), x2, Math.max(y1, y2), 0x7FAA0000);
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        int titleX = imageWidth / 2 - font.width(title) / 2;
        graphics.drawString(font, title, titleX, titleLabelY, 0x404040);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // grid selection toggle
            for (int index = 0; index < selection.length; index++) {
                int rx = index % GRID_SIZE;
                int rz = index / GRID_SIZE;
                if (isHovering(GRID_X + rx * CELL, GRID_Y + rz * CELL, CELL, CELL, mouseX, mouseY)) {
                    selection[index] = !selection[index];
                    return true;
                }
            }
        }
        if (button == 0) {
            // AZ-5 button
            if (isHovering(30, 138, 28, 28, mouseX, mouseY)) {
                long now = Minecraft.getInstance().level.getGameTime();
                // Sends at most one AZ-5 packet per 60 game ticks. Clicks during the wait still
                // return true, so they reach no other handler.
                if (now - lastAz5Press >= 60) {
                    lastAz5Press = now;
                    Minecraft.getInstance().getConnection().send(new MachineButtonPayload(0));
                }
                return true;
            }
            // Advanced-screen 2x3 slots
            for (int slot = 0; slot < 6; slot++) {
                int k = slot % 2;
                int j = slot / 2;
                if (isHovering(6 + 40 * k, 8 + 21 * j, 18, 18, mouseX, mouseY)) {
                    // Sends the slot index 0..5 as the value for id 1.
                    Minecraft.getInstance().getConnection().send(new MachineValuePayload(1, slot));
                    return true;
                }
            }
        }
        // select all / deselect all
        if (button == 0 && isHovering(61, 70, 10, 10, mouseX, mouseY)) {
            Arrays.fill(selection, true);
            return true;
        }
        if (button == 0 && isHovering(72, 70, 10, 10, mouseX, mouseY)) {
            Arrays.fill(selection, false);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
