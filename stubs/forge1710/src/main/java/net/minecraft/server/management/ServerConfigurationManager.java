// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.server.management;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Teleporter;
import net.minecraft.world.WorldServer;

/** The players on the server. */
public class ServerConfigurationManager {

    private final MinecraftServer server;
    public final List field_72404_b = new ArrayList();
    private NBTTagCompound hostPlayerData;
    /** The player who opened the (integrated) server, the first to join: level.dat keeps its data. */
    private String owner;

    public ServerConfigurationManager(MinecraftServer server) {
        this.server = server;
    }

    /** Puts a connected player into its world (where it was when the world was saved, if it was) and tells the mods. */
    public void func_72377_c(EntityPlayerMP player) {
        if (owner == null) owner = player.func_70005_c_();
        if (func_72380_a(player) != null) player.field_70170_p = player.worldObj = server.func_71218_a(player.field_71093_bK);
        field_72404_b.add(player);
        server.func_71218_a(player.field_71093_bK).func_72838_d(player);
        player.field_71069_bz.func_75132_a(player);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The host player takes what the saved world kept of it (level.dat's Player); null when it kept nothing, and for another player, whom the stand-in keeps no file of. */
    public NBTTagCompound func_72380_a(EntityPlayerMP player) {
        NBTTagCompound saved = player.func_70005_c_().equals(owner) ? server.func_71218_a(0).func_72912_H().func_76072_h() : null;
        if (saved != null) player.func_70020_e(saved);
        return saved;
    }

    /** Keeps the host player's data, for the overworld's level.dat. */
    public void func_72391_b(EntityPlayerMP player) {
        if (!player.func_70005_c_().equals(owner)) return;
        hostPlayerData = new NBTTagCompound();
        player.func_70109_d(hostPlayerData);
    }

    public NBTTagCompound func_72378_q() {
        return hostPlayerData;
    }

    /** A player leaves: the mods are told, then it goes from its world and the list. */
    public void func_72367_e(EntityPlayerMP player) {
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.field_70170_p.func_72900_e(player);
        field_72404_b.remove(player);
    }

    /**
     * A dead player comes back: a new player with its connection and entity id takes its place at the spawn point of
     * the dimension's world (or of the dimension that world sends its dead to, where none may respawn in it), takes
     * over what it keeps of the old one, and the mods are told.
     */
    public EntityPlayerMP func_72368_a(EntityPlayerMP old, int dimension, boolean conqueredEnd) {
        old.field_70170_p.func_72973_f(old);
        field_72404_b.remove(old);
        WorldServer world = server.func_71218_a(dimension);
        if (world == null) world = server.func_71218_a(0);
        else if (!world.field_73011_w.func_76567_e()) world = server.func_71218_a(world.field_73011_w.getRespawnDimension(old));
        EntityPlayerMP player = new EntityPlayerMP(server, world, old.func_146103_bH());
        player.field_71135_a = player.playerNetServerHandler = old.field_71135_a;
        player.field_71135_a.field_147369_b = player.field_71135_a.playerEntity = player;
        player.func_145769_d(old.func_145782_y());
        player.func_71049_a(old, !conqueredEnd);
        world.func_72838_d(player);
        field_72404_b.add(player);
        player.field_71069_bz.func_75132_a(player);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** How many chunks around a player the server keeps and sends. */
    public int func_72372_a() {
        return 10;
    }

    /** Moves a player into another dimension's world, placed by the teleporter, and tells the mods. */
    public void transferPlayerToDimension(EntityPlayerMP player, int dimension, Teleporter teleporter) {
        int from = player.field_71093_bK;
        WorldServer to = server.func_71218_a(dimension);
        server.func_71218_a(from).func_72973_f(player);
        player.field_70128_L = false;
        player.field_71093_bK = dimension;
        player.field_70170_p = player.worldObj = to;
        teleporter.func_77185_a(player, player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_70177_z);
        to.func_72838_d(player);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerChangedDimensionEvent(player, from));
    }

    public EntityPlayerMP func_152612_a(String name) {
        for (Object o : field_72404_b) if (((EntityPlayerMP) o).func_70005_c_().equalsIgnoreCase(name)) return (EntityPlayerMP) o;
        return null;
    }

    /** Sends the player's inventory contents to its client. */
    public void func_72358_d(EntityPlayerMP player) {
        player.func_71120_a(player.field_71069_bz);
    }
}
