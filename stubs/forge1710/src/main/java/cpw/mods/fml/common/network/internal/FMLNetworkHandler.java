// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.common.network.internal;

import cpw.mods.fml.common.network.NetworkRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;

public class FMLNetworkHandler {

    /**
     * Opens a mod's GUI: the server side asks the mod's IGuiHandler for the container and sets it as the player's
     * open container in a new window; the client then shows the GUI the handler gives for the same id, built on its own
     * player and world, in that window, and the player starts listening to the container.
     */
    public static void openGui(EntityPlayer player, Object mod, int id, World world, int x, int y, int z) {
        Container container = NetworkRegistry.INSTANCE.getRemoteGuiContainer(mod, player, id, world, x, y, z);
        if (container == null) return;
        if (player instanceof EntityPlayerMP) container.field_75152_c = ((EntityPlayerMP) player).nextWindowId();
        player.field_71070_bA = container;
        Minecraft mc = Minecraft.func_71410_x();
        Object gui = NetworkRegistry.INSTANCE.getLocalGuiContainer(mod, mc.field_71439_g, id, mc.field_71441_e, x, y, z);
        if (gui != null) mc.func_147108_a((GuiScreen) gui);
        if (gui instanceof GuiContainer) ((GuiContainer) gui).field_147002_h.field_75152_c = container.field_75152_c;
        // The player listens to the container: it sends the slots and the values its screen needs.
        if (player instanceof EntityPlayerMP) container.func_75132_a((EntityPlayerMP) player);
    }
}
