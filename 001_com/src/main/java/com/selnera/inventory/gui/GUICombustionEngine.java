/*
 * Draws the combustion engine screen: fuel tank and energy gauges, an ignition button, a piston
 * set indicator, and a draggable power limit slider from 0 to 30 whose value goes to the server.
 * Pressing on the slider strip sets isMouseLocked. While it stays set, each func_73863_a call maps
 * mouseX to a setting and sends an NBTControlPacket only when the value changes, and releasing the
 * button in func_146286_b clears the lock. Clicking ignition sends a turnOn packet. The slider
 * knob is drawn from the local setting, seeded once from engine.setting, so it follows the drag
 * without waiting for the server.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerCombustionEngine;
import com.selnera.inventory.fluid.FluidInfo;
import com.selnera.items.ModItems;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toserver.NBTControlPacket;
import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GUICombustionEngine extends GuiInfoContainer {

    private static ResourceLocation texture = new ResourceLocation("hbm:textures/gui/generators/gui_combustion.png");
    private TileEntityMachineCombustionEngine engine;
    /**
     * The value runs from 0 to 30, enforced by the clamp in func_73863_a.
     */
    private int setting = 0;
    /**
     * The flag stays true from a press on the slider strip until the button is released.
     */
    private boolean isMouseLocked = false;

    public GUICombustionEngine(InventoryPlayer invPlayer, TileEntityMachineCombustionEngine tedf) {
        super(new ContainerCombustionEngine(invPlayer, tedf));
        setMachineInfoOwner(tedf);
        this.engine = tedf;
        this.setting = engine.setting;

        this.field_146999_f = 176;
        this.field_147000_g = 203;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        // The gauge tooltips are hidden during a drag so that only the percentage tooltip shows.
        if(!isMouseLocked) {
            int x = field_147003_i + 143;
            int y = field_147009_r + 17;

            drawElectricityInfo(this, mouseX, mouseY, x, y, 16, 52, this.engine.getStoredEnergyQuanta(), TileEntityMachineCombustionEngine.maxPower);
            this.engine.tank.renderTankInfo(this, mouseX, mouseY, field_147003_i + 35, field_147009_r + 17, 16, 52);
        }
        // The percentage uses integer maths, so a setting of 15 shows 50% and 10 shows 33%. The
        // tooltip position is clamped into the 34x8 strip so it stays near the slider while
        // dragging.
        if(isMouseLocked || ((field_147003_i + 80 <= mouseX && field_147003_i + 80 + 34 > mouseX && field_147009_r + 38 < mouseY && field_147009_r + 38 + 8 >= mouseY))) {
            func_146279_a(this.setting * 100 / 30 + "% power limit", MathHelper.func_76125_a(mouseX, field_147003_i + 80, field_147003_i + 80 + 34), MathHelper.func_76125_a(mouseY, field_147009_r + 38, field_147009_r + 38 + 8));
        }
        // The 35x14 box at (79,50) shows generatorStats.info, built from the fuel credit, the tank
        // fluid's name and fill, the electrical efficiency and FluidInfo.isExpanded().
        drawCustomInfoStat(mouseX, mouseY, field_147003_i + 79, field_147009_r + 50, 35, 14, mouseX, mouseY, this.engine.generatorStats.info(750000L, this.engine.fuelCredit, this.engine.tank.getTankType().getName(), this.engine.tank.getFill(), this.engine.getElectricalEfficiencyPpm(), FluidInfo.isExpanded()));
        drawCustomInfoStat(mouseX, mouseY, field_147003_i + 89, field_147009_r + 14, 16, 13, mouseX, mouseY, I18n.func_135052_a("gui.rtm.ignition", new Object[0]));

        if(isMouseLocked) {
            // This is the inverse of the knob offset setting * 32 / 30 drawn in the background. A
            // mouse 16 px right of x 81 gives 16 * 30 / 32 = 15, and 40 px gives 37, which is
            // clamped to 30.
            int setting = (mouseX - field_147003_i - 81) * 30 / 32;
            setting = MathHelper.func_76125_a(setting, 0, 30);

            // A packet is sent only when the value changes, not on every frame of the drag.
            if(this.setting != setting) {
                this.setting = setting;
                NBTTagCompound data = new NBTTagCompound();
                data.func_74768_a("setting", setting);
                // The packet addresses the engine by its block coordinates field_145851_c,
                // field_145848_d and field_145849_e.
                PacketDispatcher.wrapper.sendToServer(new NBTControlPacket(data, this.engine.field_145851_c, this.engine.field_145848_d, this.engine.field_145849_e));
            }
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // The ignition hit box covers x from 89 up to but not including 105, and y from just below
        // 13 down to 27. Each click sends turnOn true and does not change isOn locally.
        if(this.field_147003_i + 89 <= mouseX && this.field_147003_i + 89 + 16 > mouseX && this.field_147009_r + 13 < mouseY && this.field_147009_r + 13 + 14 >= mouseY) {
            this.field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1.0F));
            NBTTagCompound data = new NBTTagCompound();
            data.func_74757_a("turnOn", true);
            PacketDispatcher.wrapper.sendToServer(new NBTControlPacket(data, engine.field_145851_c, engine.field_145848_d, engine.field_145849_e));
        }
        // The press area starts at x 79 and is 36 wide, slightly wider than the 34 px hover strip.
        // A press only starts the drag, and the value updates on the next draw call.
        if(this.field_147003_i + 79 <= mouseX && this.field_147003_i + 79 + 36 > mouseX && this.field_147009_r + 38 < mouseY && this.field_147009_r + 38 + 8 >= mouseY) {
            this.field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1.0F));
            isMouseLocked = true;
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        super.func_146286_b(mouseX, mouseY, state);
        // A release with state 0 or 1 ends the drag. Other states leave it locked.
        if(isMouseLocked && (state == 0 || state == 1)) {
            isMouseLocked = false;
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        this.field_146289_q.func_78276_b(I18n.func_135052_a("container.inventory", new Object[0]), 8, this.field_147000_g - 96 + 2, 4210752);
        MachineGuiParts.label(field_146289_q, I18n.func_135052_a("gui.rtm.fuel", new Object[0]), 17, 95, 40, 16777215);
        // The middle label follows engine.isOn.
        MachineGuiParts.label(field_146289_q, I18n.func_135052_a(this.engine.isOn ? "gui.rtm.on" : "gui.rtm.off", new Object[0]), 79, 95, 35, 16777215);
        MachineGuiParts.label(field_146289_q, I18n.func_135052_a("gui.rtm.power", new Object[0]), 136, 95, 32, 16777215);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        func_73729_b(field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147000_g);

        // The overlay appears only when slot 2 holds ModItems.piston_set. Its damage value selects
        // a 12 px row of the texture, so type 2 reads from v 76.
        if(this.engine.slots[2] != null && this.engine.slots[2].func_77973_b() == ModItems.piston_set) {
            int type = this.engine.slots[2].func_77960_j();
            func_73729_b(field_147003_i + 80, field_147009_r + 51, 176, 52 + type * 12, 25, 12);
        }

        // power limit slider
        func_73729_b(field_147003_i + 79 + setting * 32 / 30, field_147009_r + 38, 192, 15, 4, 8);

        // The lit ignition sprite is drawn while the engine is on.
        if(this.engine.isOn) {
            func_73729_b(field_147003_i + 79, field_147009_r + 13, 192, 0, 35, 15);
        }

        // The energy bar is scaled to 52 px and grows upward from y 69, so half capacity draws 26
        // px from y 43.
        int i = MachineGuiParts.scaled(this.engine.getStoredEnergyQuanta(), TileEntityMachineCombustionEngine.maxPower, 52);
        func_73729_b(field_147003_i + 143, field_147009_r + 69 - i, 176, 52 - i, 16, i);

        // The tank's bottom edge is y 69, and its 16x52 area matches the tank hover box at
        // (35,17).
        this.engine.tank.renderTank(field_147003_i + 35, field_147009_r + 69, this.field_73735_i, 16, 52);
    }
}
