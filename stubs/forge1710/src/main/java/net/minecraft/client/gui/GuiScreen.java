// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/** A client screen: its size, its buttons, and the dispatch of clicks and keys to them. */
public class GuiScreen extends Gui {

    protected static RenderItem field_146296_j = new RenderItem();
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List field_146292_n = new ArrayList();
    protected FontRenderer field_146289_q;

    /** Shows the screen at the given size: takes the client's font, drops the old buttons and lays out new ones. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this));
    }

    /** Lays out the buttons. */
    public void func_73866_w_() {
    }

    /** Draws the screen and its buttons; the stand-in draws nothing. */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    }

    /** A left click on a button performs its action. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton != 0) return;
        for (Object o : new ArrayList(field_146292_n)) {
            GuiButton button = (GuiButton) o;
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) func_146284_a(button);
        }
    }

    /** The mouse moved, or a button was released (state 0 or 1); buttons act on press, so nothing follows. */
    protected void func_146286_b(int mouseX, int mouseY, int state) {
    }

    /** Reads the mouse device; the stand-in has none, so clicks come through func_73864_a. */
    public void func_146274_d() {
    }

    protected void func_146284_a(GuiButton button) {
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_73876_c() {
    }

    public void func_146281_b() {
    }

    /** Draws an item's tooltip; the stand-in draws nothing. */
    protected void func_146285_a(ItemStack stack, int x, int y) {
    }

    /** Draws a tooltip of the given lines; the stand-in draws nothing. */
    protected void func_146283_a(List lines, int x, int y) {
    }

    protected void func_146279_a(String text, int x, int y) {
    }
}
