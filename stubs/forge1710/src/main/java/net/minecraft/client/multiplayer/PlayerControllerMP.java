// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.play.client.C0EPacketClickWindow;
import net.minecraft.network.play.client.C11PacketEnchantItem;

/** The client's half of the player's actions: does them on the client and sends them to the server. */
public class PlayerControllerMP {

    private final Minecraft mc;

    public PlayerControllerMP(Minecraft mc) {
        this.mc = mc;
    }

    /** A click on a slot of the open window. */
    public void func_78753_a(int windowId, int slotId, int button, int mode, EntityPlayer player) {
        player.field_71070_bA.func_75144_a(slotId, button, mode, player);
        mc.func_147114_u().func_147298_b().func_150725_a(new C0EPacketClickWindow(windowId, slotId, button, mode));
    }

    /** A button of the open window (sent as the host's "enchant item" action). */
    public void func_78756_a(int windowId, int button) {
        mc.func_147114_u().func_147298_b().func_150725_a(new C11PacketEnchantItem(windowId, button));
    }
}
