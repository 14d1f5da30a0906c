/*
 * Draws the blast furnace screen from a TileEntityMachineBlastFurnace: a textured background, a
 * combined fuel and progress column, fluid tank bars and hover tooltips. The constructor wraps the
 * furnace in a ContainerBlastFurnace and sets the panel size. func_146976_a paints the background
 * layers, func_146979_b draws the text labels, and func_73863_a adds tooltips on top, all reading
 * the same furnace fields. The code indexes tanks[0] through tanks[5], so the furnace must hold at
 * least six tanks.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerBlastFurnace;
import com.selnera.tileentity.machine.TileEntityMachineBlastFurnace;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GUIBlastFurnace extends GuiInfoContainer {

    /**
     * One texture serves as the full background (region 0,0) and as the sprite sheet for the
     * overlays copied from other offsets below.
     */
    private static ResourceLocation texture = new ResourceLocation("hbm:textures/gui/processing/gui_blast_furnace.png");

    private TileEntityMachineBlastFurnace furnace;

    public GUIBlastFurnace(InventoryPlayer invPlayer, TileEntityMachineBlastFurnace tedf) {
        super(new ContainerBlastFurnace(invPlayer, tedf));
        this.furnace = tedf;
        setMachineInfoOwner(tedf);

        // The background blit spans these two values, the title is centred on half of
        // field_146999_f, and the inventory label sits at field_147000_g - 96 + 2 = 128.
        this.field_146999_f = 176;
        this.field_147000_g = 222;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        boolean hoveringSlot = false;
        // If the cursor is over any container slot, the large rate tooltip is skipped so it does
        // not cover that slot's own tooltip.
        for(Object o : this.field_147002_h.field_75151_b) {
            Slot slot = (Slot) o;
            if(func_146981_a(slot, mouseX, mouseY)) {
                hoveringSlot = true;
                break;
            }
        }

        // The tooltip also requires func_70445_o() to return null.
        if(!hoveringSlot && this.field_146297_k.field_71439_g.field_71071_by.func_70445_o() == null) {
            List<String> text = new ArrayList<>();
            // Locale.US keeps a dot decimal separator whatever the client language, so a speed of
            // 1.5 prints as "1.50 MW".
            text.add(I18n.func_135052_a("tooltip.blast.rate", new Object[0]) + " " + String.format(Locale.US, "%.2f MW", this.furnace.speed));
            this.furnace.appendProgressInfo(text);
            // The 56x88 hover box at (62,18) matches the column drawn in the background, which
            // runs 56 wide from y 18 down to 106.
            drawCustomInfoStat(mouseX, mouseY, field_147003_i + 62, field_147009_r + 18, 56, 88, mouseX, mouseY, text.toArray(new String[0]));
        }
        // This tooltip appears only while slot 0 holds an item, the same test that draws the frame
        // around that slot in the background.
        if(this.furnace.func_70301_a(0) != null) {
            drawCustomInfoStat(mouseX, mouseY, field_147003_i + 8, field_147009_r + 91, 16, 16, mouseX, mouseY, I18n.func_135052_a("tooltip.blast.legacyFuel", new Object[0]));
        }

        this.furnace.tanks[0].renderTankInfo(this, mouseX, mouseY, field_147003_i + 25, field_147009_r + 71, 18, 18);
        this.furnace.tanks[1].renderTankInfo(this, mouseX, mouseY, field_147003_i + 25, field_147009_r + 17, 18, 18);

        // Tanks 2 to 4 sit 50 px apart at x 8, 58 and 108, each 45x5 at y 122. These positions
        // match their labels and bars.
        for(int i = 2; i < 5; i++) {
            this.furnace.tanks[i].renderTankInfo(this, mouseX, mouseY, field_147003_i + 8 + (i - 2) * 50, field_147009_r + 122, 45, 5);
        }

        // The reductant and flux hints show on hover whatever the slots contain.
        drawCustomInfoStat(mouseX, mouseY, field_147003_i + 80, field_147009_r + 45, 16, 16, mouseX, mouseY, I18n.func_135052_a("tooltip.blast.reductant", new Object[0]));
        drawCustomInfoStat(mouseX, mouseY, field_147003_i + 134, field_147009_r + 27, 16, 16, mouseX, mouseY, I18n.func_135052_a("tooltip.blast.flux", new Object[0]));
        this.furnace.tanks[5].renderTankInfo(this, mouseX, mouseY, field_147003_i + 134, field_147009_r + 56, 20, 5);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // A custom name is shown as typed. Otherwise func_145825_b is used as a translation key.
        String name = this.furnace.func_145818_k_() ? this.furnace.func_145825_b() : I18n.func_135052_a(this.furnace.func_145825_b(), new Object[0]);
        // Centring example: with a width of 176 and text 40 px wide, the title starts at x 88 - 20
        // = 68.
        this.field_146289_q.func_78276_b(name, this.field_146999_f / 2 - this.field_146289_q.func_78256_a(name) / 2, 6, 4210752);
        this.field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory", new Object[0]), 8, this.field_147000_g - 96 + 2, 4210752);

        // The keys tooltip.blast.tank2 to tank4 label the three bars at y 112, ten pixels above
        // the bars.
        for(int i = 2; i < 5; i++) {
            MachineGuiParts.label(field_146289_q, I18n.func_135052_a("tooltip.blast.tank" + i, new Object[0]), 8 + (i - 2) * 50, 112, 45, 0x404040);
        }
        this.field_146289_q.func_78276_b("CO2", 134, 47, 4210752);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        func_73729_b(field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147000_g);

        // These are fixed 18x18 frames. The first sits one pixel outside the 16x16 flux hover box
        // at (134,27).
        func_73729_b(field_147003_i + 133, field_147009_r + 26, 79, 26, 18, 18);
        func_73729_b(field_147003_i + 79, field_147009_r + 80, 154, 80, 18, 18);

        // The frame sprite at (79,26) is reused around slot 0 only while it holds an item.
        if(this.furnace.func_70301_a(0) != null) {
            func_73729_b(field_147003_i + 7, field_147009_r + 90, 79, 26, 18, 18);
        }

        // Fuel is scaled to at most 26 px of the 88 px column. A fuel of 3.2E7 gives 13.0, which
        // rounds to 13 px.
        double fuelHeight = furnace.fuel * 26D / 6.4E7;
        int fuel = (int) Math.round(fuelHeight);
        // Progress is treated as a fraction of the height left above the fuel. With fuel 13 and
        // progress 0.5, round(0.5 * 75) = 38 px.
        int progress = (int) Math.round(furnace.progress * (88D - fuel));

        // The progress bar stacks directly on the fuel bar. With fuel 13 and progress 38, progress
        // covers y 55 to 93 and fuel covers 93 to 106. The two source strips end at v 102 and v
        // 128, so each bar shows the bottom of its sprite.
        func_73729_b(field_147003_i + 62, field_147009_r + 106 - progress - fuel, 176, 102 - progress - fuel, 56, progress);
        func_73729_b(field_147003_i + 62, field_147009_r + 106 - fuel, 176, 128 - fuel, 56, fuel);

        // The 14x14 active icon is drawn only while isProgressing is set.
        if(furnace.isProgressing) {
            func_73729_b(field_147003_i + 81, field_147009_r + 64, 176, 0, 14, 14);
        }

        // Tanks 0 and 1 show as 14 px wide dark red strips computed with integer maths, so a fill
        // of 500 out of 1000 gives 7 px.
        func_73734_a(field_147003_i + 27, field_147009_r + 85, field_147003_i + 27 + furnace.tanks[0].getFill() * 14 / furnace.tanks[0].getMaxFill(), field_147009_r + 88, 0xFF800000);
        func_73734_a(field_147003_i + 27, field_147009_r + 31, field_147003_i + 27 + furnace.tanks[1].getFill() * 14 / furnace.tanks[1].getMaxFill(), field_147009_r + 34, 0xFF800000);

        // A recessed backdrop 152 wide covers y 111 to 128 behind both the tank labels and the
        // three bars.
        MachineGuiParts.recess(field_147003_i + 5, field_147009_r + 111, 152, 17);
        for(int i = 2; i < 5; i++) {
            int x = field_147003_i + 8 + (i - 2) * 50;
            MachineGuiParts.recess(x, field_147009_r + 122, 45, 5);
            // renderTank receives the bar's bottom edge (122 + 5 = 127) and the current z level
            // field_73735_i.
            furnace.tanks[i].renderTank(x, field_147009_r + 127, this.field_73735_i, 45, 5, 1);
        }
        MachineGuiParts.recess(field_147003_i + 134, field_147009_r + 56, 20, 5);
        // As above, the bottom edge is 56 + 5 = 61.
        furnace.tanks[5].renderTank(field_147003_i + 134, field_147009_r + 61, this.field_73735_i, 20, 5, 1);
        // The colour is reset to white so that later drawing is not left tinted by the tank
        // rendering.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
