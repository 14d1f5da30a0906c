// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.client.C03PacketPlayer;
import net.minecraft.server.MinecraftServer;

/** The server's end of a player's connection. */
public class NetHandlerPlayServer implements INetHandler {

    public final NetworkManager field_147371_a;
    public final NetworkManager netManager;
    public EntityPlayerMP field_147369_b;
    public EntityPlayerMP playerEntity;
    private int field_147365_f;

    public NetHandlerPlayServer(MinecraftServer server, NetworkManager manager, EntityPlayerMP player) {
        field_147371_a = netManager = manager;
        field_147369_b = playerEntity = player;
        player.field_71135_a = player.playerNetServerHandler = this;
        manager.func_150719_a(this);
    }

    /** The per-tick work of the connection: processes the packets the client sent. */
    public void func_147233_a() {
        field_147371_a.func_74428_b();
    }

    /** Takes the position and look the client reports; counts the ticks the player spends off the ground. */
    public void func_147347_a(C03PacketPlayer packet) {
        EntityPlayerMP player = field_147369_b;
        if (packet.func_149466_j()) player.func_70107_b(packet.func_149464_c(), packet.func_149467_d(), packet.func_149472_e());
        if (packet.func_149463_k()) {
            player.field_70177_z = packet.func_149462_g();
            player.field_70125_A = packet.func_149470_h();
        }
        player.field_70122_E = packet.func_149465_i();
        field_147365_f = player.field_70122_E ? 0 : field_147365_f + 1;
    }

    /** Digging and held-item actions: drops the held item or stack, lets go of the item in use, or finishes or stops breaking a block. */
    public void func_147345_a(net.minecraft.network.play.client.C07PacketPlayerDigging packet) {
        EntityPlayerMP player = field_147369_b;
        if (packet.status == 3 || packet.status == 4) player.func_71040_bB(packet.status == 3);
        else if (packet.status == 5) player.func_71034_by();
        else if (packet.status == 1) player.field_71134_c.func_73073_c(packet.x, packet.y, packet.z);
        else if (packet.status == 2) player.field_71134_c.func_73084_b(packet.x, packet.y, packet.z);
    }

    /** The player holds another hotbar slot (a slot outside the hotbar is ignored). */
    public void func_147355_a(net.minecraft.network.play.client.C09PacketHeldItemChange packet) {
        if (packet.slot >= 0 && packet.slot < 9) field_147369_b.field_71071_by.field_70461_c = packet.slot;
    }

    /** The player starts or stops sneaking or sprinting, or leaves its bed. */
    public void func_147357_a(net.minecraft.network.play.client.C0BPacketEntityAction packet) {
        EntityPlayerMP player = field_147369_b;
        if (packet.action == 1 || packet.action == 2) player.func_70095_a(packet.action == 1);
        else if (packet.action == 3 || packet.action == 4) player.func_70031_b(packet.action == 3);
        else if (packet.action == 5) player.func_70999_a(false, true, true);
    }

    /** Moves the player to the given place and look (the server's word on where it is). */
    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        field_147369_b.func_70080_a(x, y, z, yaw, pitch);
    }

    public void setPlayerLocation(double x, double y, double z, float yaw, float pitch) {
        func_147364_a(x, y, z, yaw, pitch);
    }

    /** A chat line: the mods hear it and, unless one cancels it, every player is told it. */
    public void func_147354_a(net.minecraft.network.play.client.C01PacketChatMessage packet) {
        net.minecraftforge.event.ServerChatEvent event = new net.minecraftforge.event.ServerChatEvent(field_147369_b, packet.func_149439_c());
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return;
        net.minecraft.util.IChatComponent line = new net.minecraft.util.ChatComponentText("<" + field_147369_b.func_70005_c_() + "> " + event.message);
        for (Object player : field_147369_b.field_71133_b.func_71203_ab().field_72404_b) ((EntityPlayerMP) player).func_145747_a(line);
    }

    /** The client closed its window: the server closes its copy. */
    public void func_147356_a(net.minecraft.network.play.client.C0DPacketCloseWindow packet) {
        field_147369_b.func_71128_l();
    }

    /** A slot click in the player's open window, done on the server's copy of it. */
    public void func_147351_a(net.minecraft.network.play.client.C0EPacketClickWindow packet) {
        if (field_147369_b.field_71070_bA.field_75152_c != packet.windowId) return;
        field_147369_b.field_71070_bA.func_75144_a(packet.slotId, packet.button, packet.mode, field_147369_b);
        field_147369_b.field_71070_bA.func_75142_b();
    }

    /** A button of the player's open window. */
    public void func_147338_a(net.minecraft.network.play.client.C11PacketEnchantItem packet) {
        if (field_147369_b.field_71070_bA.field_75152_c != packet.windowId) return;
        field_147369_b.field_71070_bA.func_75140_a(field_147369_b, packet.button);
        field_147369_b.field_71070_bA.func_75142_b();
    }

    public void func_147359_a(Packet packet) {
        field_147371_a.func_150725_a(packet);
    }
}
