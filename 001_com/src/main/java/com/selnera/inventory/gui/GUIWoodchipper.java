/*
 * Draws a woodchipper machine screen for a ContainerWoodchipper built from the player inventory
 * and the tile, using flat filled rectangles and localized text. One override writes the title, a
 * status line, an energy readout and the inventory label. The other paints the frame, an outline
 * and face under every container slot, and two bars scaled from the tile's progress and energy
 * values. Both read the tile's fields on every call, so the screen shows whatever the tile holds
 * at that moment.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerWoodchipper;
import com.selnera.tileentity.machine.TileEntityWoodchipper;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;

public final class GUIWoodchipper extends GuiContainer {

    private final TileEntityWoodchipper tile;

    public GUIWoodchipper(InventoryPlayer playerInventory, TileEntityWoodchipper tile) {
        super(new ContainerWoodchipper(playerInventory, tile));
        this.tile = tile;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        field_146289_q.func_78276_b(I18n.func_135052_a("container.woodchipper"), 8, 7,
                0xFFFFFF);

        String status;
        int color = 0xCCD3D5;
        // The checks run in priority order: active, then a held captive, then cutting wood. Only
        // the first true case is shown, and idle is used when none apply.
        if (tile.active) {
            status = "woodchipper.status.entity";
        } else if (tile.captive != null) {
            status = "woodchipper.status.held";
        } else if (tile.cuttingWood()) {
            status = "woodchipper.status.material";
        } else {
            status = "woodchipper.status.idle";
        }

        field_146289_q.func_78276_b(I18n.func_135052_a(status), 8, 20, color);
        // The energy translation key gets two arguments, the current quanta and the displayed
        // capacity.
        field_146289_q.func_78276_b(I18n.func_135052_a("woodchipper.energy",
                tile.energyQuanta, tile.displayedCapacity()), 8, 54, 0xFFFFFF);
        field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory"), 8, 73,
                0xFFFFFF);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        rectangle(0, 0, field_146999_f, field_147000_g, 0xFF22272B);
        rectangle(2, 2, field_146999_f - 2, field_147000_g - 2, 0xFF424C52);

        for (Object object : field_147002_h.field_75151_b) {
            Slot slot = (Slot) object;
            int x = slot.field_75223_e;
            int y = slot.field_75221_f;
            // Each slot gets an 18x18 dark outline, one pixel outside its 16x16 face.
            rectangle(x - 1, y - 1, x + 17, y + 17, 0xFF202529);
            rectangle(x, y, x + 16, y + 16, 0xFF747F85);
        }

        // Progress is clamped to the duration so the fill never exceeds the 40-pixel bar. For
        // example, progress 30 of duration 60 gives 40*30/60 = 20 pixels.
        int progress = Math.min(tile.displayedProgress(), tile.displayedDuration());
        bar(68, 37, 40, 8, 40 * progress / tile.displayedDuration(), 0xFFCDA051);

        // Capacity is floored at 1 so the division below cannot be by zero. Energy is clamped to
        // capacity and multiplied in long, so 500 of 2000 gives 160*500/2000 = 40 pixels.
        long energyCapacity = Math.max(1L, tile.displayedCapacity());
        int energyPixels = (int) (160L * Math.min(tile.energyQuanta, energyCapacity) / energyCapacity);
        bar(8, 64, 160, 6, energyPixels, 0xFF5BADCB);
    }

    /**
     * The outline extends one pixel past the bar on every side. The fill grows from the left edge
     * and is drawn only when positive, so zero leaves just the outline.
     */
    private void bar(int x, int y, int width, int height, int filledWidth, int color) {
        rectangle(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF202529);
        if (filledWidth > 0) {
            rectangle(x, y, x + filledWidth, y + height, color);
        }
    }

    /**
     * Every corner is offset by field_147003_i and field_147009_r, so callers pass coordinates
     * relative to those values.
     */
    private void rectangle(int x1, int y1, int x2, int y2, int color) {
        func_73734_a(field_147003_i + x1, field_147009_r + y1, field_147003_i + x2,
                field_147009_r + y2, color);
    }
}
