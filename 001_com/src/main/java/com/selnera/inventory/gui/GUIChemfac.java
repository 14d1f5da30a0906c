/*
 * Draws the chemfac screen: eight processing lanes in two columns and four rows, each with four
 * input tanks, four output tanks, a progress bar and a template slot, plus power, water and steam
 * gauges in a right-hand column. func_73863_a (tooltips) and func_146976_a (drawing) compute each
 * lane's origin the same way, 144 * (lane % 2) across and 36 * (lane / 2) down, so the hover boxes
 * line up with what is drawn. The panel is built from MachineGuiParts pieces rather than a
 * texture. processInputs and processOutputs must return at least four tanks for every lane from 0
 * to 7.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerChemfac;
import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.tileentity.machine.TileEntityMachineChemfac;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;

import org.lwjgl.opengl.GL11;

public class GUIChemfac extends GuiInfoContainer {

    private final TileEntityMachineChemfac chemfac;

    public GUIChemfac(InventoryPlayer player, TileEntityMachineChemfac tile) {
        super(new ContainerChemfac(player, tile));
        setMachineInfoOwner(tile);
        this.chemfac = tile;
        // The 316x240 panel has room for the gauge column at x 294 to 310.
        field_146999_f = 316;
        field_147000_g = 240;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);

        Slot hoveredSlot = func_146975_c(mouseX, mouseY);
        // All tooltips stop while func_70445_o() is non-null or the hovered slot holds an item, so
        // item tooltips are not covered. An empty hovered slot still allows the lane tooltips,
        // which the template hint depends on.
        if (field_146297_k.field_71439_g.field_71071_by.func_70445_o() != null || (hoveredSlot != null && hoveredSlot.func_75216_d())) return;

        for (int lane = 0; lane < 8; lane++) {
            // Worked example: lane 5 gets an offset of (144 * 1, 36 * 2) = (144, 72).
            int originX = field_147003_i + 144 * (lane % 2);
            int originY = field_147009_r + 36 * (lane / 2);
            FluidTank[] in = chemfac.processInputs(lane);
            FluidTank[] out = chemfac.processOutputs(lane);

            for (int tank = 0; tank < 4; tank++) {
                // Each tank is a 3 px bar on a 4 px pitch. Inputs sit at offsets 46, 50, 54 and
                // 58, and outputs at 126 to 138.
                in[tank].renderTankInfo(this, mouseX, mouseY, originX + 46 + tank * 4, originY + 14, 3, 34);
                out[tank].renderTankInfo(this, mouseX, mouseY, originX + 126 + tank * 4, originY + 14, 3, 34);
            }
            // The lane number is shown 1-based. The percentage is
            // MachineGuiParts.scaled(displayed, max, 100), and the second line reads running or
            // waiting according to isRuntimeLaneActive.
            drawCustomInfoStat(mouseX, mouseY, originX + 66, originY + 16, 18, 10, mouseX, mouseY,
                    I18n.func_135052_a("gui.rtm.lane", new Object[]{Integer.valueOf(lane + 1)}) + ": " + MachineGuiParts.scaled(chemfac.getDisplayedProgress(lane), chemfac.maxProgress[lane], 100) + "%",
                    I18n.func_135052_a(chemfac.isRuntimeLaneActive(lane) ? "gui.rtm.running" : "gui.rtm.waiting", new Object[0]));
            // getTemplateIndex gives a container slot index. The template hint appears only when
            // that exact slot is hovered and empty.
            Slot templateSlot = (Slot) field_147002_h.field_75151_b.get(chemfac.getTemplateIndex(lane));
            if (hoveredSlot == templateSlot && !templateSlot.func_75216_d()) {
                drawCustomInfoStat(mouseX, mouseY, originX + 66, originY + 32,
                        16, 16, mouseX, mouseY,
                        I18n.func_135052_a("gui.rtm.template", new Object[0]), I18n.func_135052_a("gui.rtm.template.retained", new Object[0]));
            }
        }

        // The gauge box here is the same 16x52 area that power() draws in the background.
        drawElectricityInfo(this, mouseX, mouseY, field_147003_i + 294, field_147009_r + 25, 16, 52, chemfac.energyQuanta, chemfac.getEnergyCapacityQuanta());
        // Water and steam are 6 px wide gauges at x 294 and 304, placed side by side.
        chemfac.water.renderTankInfo(this, mouseX, mouseY, field_147003_i + 294, field_147009_r + 108, 6, 52);
        chemfac.steam.renderTankInfo(this, mouseX, mouseY, field_147003_i + 304, field_147009_r + 108, 6, 52);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // A custom name is shown as typed. Otherwise func_145825_b is used as a translation key.
        String name = chemfac.func_145818_k_() ? chemfac.func_145825_b() : I18n.func_135052_a(chemfac.func_145825_b(), new Object[0]);
        // The title is centred in the 280 px span starting at x 8, which keeps it clear of the
        // gauge column.
        MachineGuiParts.centeredLabel(field_146289_q, name, 8, 3, 280, 4210752);
        MachineGuiParts.label(field_146289_q, I18n.func_135052_a("gui.rtm.upgrades.short", new Object[0]), 276, 162, 34, 4210752);
        MachineGuiParts.label(field_146289_q, I18n.func_135052_a("gui.rtm.cooling.short", new Object[0]), 290, 98, 24, 4210752);
        MachineGuiParts.label(field_146289_q, I18n.func_135052_a("gui.rtm.flow", new Object[0]), 8, 162, 48, 4210752);
        MachineGuiParts.label(field_146289_q, I18n.func_135052_a("gui.rtm.template", new Object[0]), 8, 176, 48, 4210752);
        MachineGuiParts.label(field_146289_q, I18n.func_135052_a("gui.rtm.retained", new Object[0]), 8, 186, 48, 4210752);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        // The outer panel is drawn first, then a 170x80 sub-panel below the lanes, then each
        // lane's 140x36 panel at origin + (3,12).
        MachineGuiParts.panel(field_147003_i, field_147009_r, field_146999_f, field_147000_g);
        MachineGuiParts.panel(field_147003_i + 58, field_147009_r + 156, 170, 80);
        for (int lane = 0; lane < 8; lane++) {
            int originX = field_147003_i + 144 * (lane % 2);
            int originY = field_147009_r + 36 * (lane / 2);
            MachineGuiParts.panel(originX + 3, originY + 12, 140, 36);
        }

        // Every slot first gets a generic frame. Slot 0 then gets the battery decoration and slots
        // 1 to 4 the circuit decoration, drawn after the frames.
        for (Object s : field_147002_h.field_75151_b) MachineGuiParts.slot((Slot) s, field_147003_i, field_147009_r);
        MachineGuiParts.battery(this, (Slot) field_147002_h.field_75151_b.get(0), field_147003_i, field_147009_r);
        for (int i = 1; i <= 4; i++) MachineGuiParts.circuit(this, (Slot) field_147002_h.field_75151_b.get(i), field_147003_i, field_147009_r);

        for (int lane = 0; lane < 8; lane++) {
            int originX = field_147003_i + 144 * (lane % 2);
            int originY = field_147009_r + 36 * (lane / 2);
            FluidTank[] in = chemfac.processInputs(lane);
            FluidTank[] out = chemfac.processOutputs(lane);
            for (int tank = 0; tank < 4; tank++) {
                MachineGuiParts.tank(in[tank], originX + 46 + tank * 4, originY + 14, field_73735_i, 3, 34);
                MachineGuiParts.tank(out[tank], originX + 126 + tank * 4, originY + 14, field_73735_i, 3, 34);
            }
            // Each lane's template slot gets its decoration, found through the same index lookup
            // used for the tooltip.
            MachineGuiParts.template(this, (Slot) field_147002_h.field_75151_b.get(chemfac.getTemplateIndex(lane)), field_147003_i, field_147009_r);
            // The 18x10 bar at origin + (66,16) is the same box the progress tooltip covers.
            MachineGuiParts.progress(originX + 66, originY + 16, 18, 10, chemfac.getDisplayedProgress(lane), chemfac.maxProgress[lane], chemfac.isRuntimeLaneActive(lane));
        }

        MachineGuiParts.power(this, field_147003_i + 294, field_147009_r + 25, chemfac.energyQuanta, chemfac.getEnergyCapacityQuanta(), 16);
        MachineGuiParts.tank(chemfac.water, field_147003_i + 294, field_147009_r + 108, field_73735_i, 6, 52);
        MachineGuiParts.tank(chemfac.steam, field_147003_i + 304, field_147009_r + 108, field_73735_i, 6, 52);
        // The colour is reset to white after the coloured gauge drawing.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
