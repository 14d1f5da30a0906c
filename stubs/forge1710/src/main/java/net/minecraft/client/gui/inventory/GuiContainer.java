// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

/** A screen that shows a container: a panel of the given size centred on the screen, whose slots take clicks. */
public abstract class GuiContainer extends GuiScreen {

    protected int field_146999_f = 176;
    protected int field_147000_g = 166;
    public Container field_147002_h;
    protected int field_147003_i;
    protected int field_147009_r;

    public GuiContainer(Container container) {
        field_147002_h = container;
    }

    /** Makes the container the player's open one and centres the panel. */
    public void func_73866_w_() {
        super.func_73866_w_();
        field_146297_k.field_71439_g.field_71070_bA = field_147002_h;
        field_147003_i = (field_146294_l - field_146999_f) / 2;
        field_147009_r = (field_146295_m - field_147000_g) / 2;
    }

    /** Draws the background, the buttons, then the foreground (the stand-in's drawing calls draw nothing). */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146976_a(partialTicks, mouseX, mouseY);
        super.func_73863_a(mouseX, mouseY, partialTicks);
        func_146979_b(mouseX, mouseY);
    }

    protected void func_146979_b(int mouseX, int mouseY) {
    }

    protected abstract void func_146976_a(float partialTicks, int mouseX, int mouseY);

    /** Buttons first; a click on a slot (or outside the panel, slot -999) is sent to the container as a window click. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        Slot slot = func_146975_c(mouseX, mouseY);
        boolean outside = mouseX < field_147003_i || mouseY < field_147009_r || mouseX >= field_147003_i + field_146999_f || mouseY >= field_147009_r + field_147000_g;
        int slotId = slot != null ? slot.field_75222_d : outside ? -999 : -1;
        if (slotId != -1 && (mouseButton == 0 || mouseButton == 1)) {
            field_146297_k.field_71442_b.func_78753_a(field_147002_h.field_75152_c, slotId, mouseButton, 0, field_146297_k.field_71439_g);
        }
    }

    /** The slot under the mouse, or null. */
    protected Slot func_146975_c(int mouseX, int mouseY) {
        for (Object slot : field_147002_h.field_75151_b) if (func_146981_a((Slot) slot, mouseX, mouseY)) return (Slot) slot;
        return null;
    }

    protected boolean func_146981_a(Slot slot, int mouseX, int mouseY) {
        int x = mouseX - field_147003_i, y = mouseY - field_147009_r;
        return x >= slot.field_75223_e - 1 && x < slot.field_75223_e + 17 && y >= slot.field_75221_f - 1 && y < slot.field_75221_f + 17;
    }

    /** Closing the screen closes the container on the client. */
    public void func_146281_b() {
        if (field_146297_k.field_71439_g != null) field_147002_h.func_75134_a(field_146297_k.field_71439_g);
    }

    public boolean func_73868_f() {
        return false;
    }
}
