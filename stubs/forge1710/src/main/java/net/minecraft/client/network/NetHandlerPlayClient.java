// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.S12PacketEntityVelocity;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** The client's end of its connection: applies what the server sends to the client world. */
public class NetHandlerPlayClient implements INetHandler {

    private final NetworkManager netManager;

    public NetHandlerPlayClient(NetworkManager manager) {
        netManager = manager;
        manager.func_150719_a(this);
    }

    public NetworkManager func_147298_b() {
        return netManager;
    }

    public void func_147244_a(S12PacketEntityVelocity packet) {
        World world = Minecraft.func_71410_x().field_71441_e;
        Entity entity = world == null ? null : world.func_73045_a(packet.entityId);
        if (entity != null) entity.func_70016_h(packet.motionX, packet.motionY, packet.motionZ);
    }

    /** A slot's new stack in window 0, the player's own inventory, or in the window the player has open. */
    public void func_147266_a(net.minecraft.network.play.server.S2FPacketSetSlot packet) {
        net.minecraft.entity.player.EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        if (packet.windowId == 0) player.field_71069_bz.func_75141_a(packet.slot, packet.stack);
        else if (packet.windowId == player.field_71070_bA.field_75152_c) player.field_71070_bA.func_75141_a(packet.slot, packet.stack);
    }

    /** A value of the open window's container. */
    public void func_147245_a(net.minecraft.network.play.server.S31PacketWindowProperty packet) {
        net.minecraft.entity.player.EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        if (packet.windowId != 0 && packet.windowId == player.field_71070_bA.field_75152_c) player.field_71070_bA.func_75137_b(packet.property, packet.value);
    }

    public void func_147273_a(S35PacketUpdateTileEntity packet) {
        World world = Minecraft.func_71410_x().field_71441_e;
        TileEntity tile = world == null ? null : world.func_147438_o(packet.func_148856_c(), packet.func_148855_d(), packet.func_148854_e());
        if (tile != null) tile.onDataPacket(netManager, packet);
    }
}
