// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.NetworkManager;
import net.minecraft.world.World;

/** The client: its world, its screen and its connection to the (integrated) server. */
public class Minecraft {

    private static final Minecraft theMinecraft = new Minecraft();

    public World field_71441_e;
    public GuiScreen field_71462_r;
    public NetworkManager field_71453_ak;

    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    public NetHandlerPlayClient func_147114_u() {
        return field_71453_ak == null ? null : (NetHandlerPlayClient) field_71453_ak.func_150729_e();
    }

    public void func_147108_a(GuiScreen screen) {
        field_71462_r = screen;
    }
}
