// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.io.File;
import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

/** The (integrated) server: its worlds, players and commands, ticked by the host. */
public class MinecraftServer implements ICommandSender {

    private static MinecraftServer field_71309_l;

    public final File field_71308_o;
    private final ServerConfigurationManager configManager = new ServerConfigurationManager(this);
    private final CommandHandler commandManager = new net.minecraft.command.ServerCommandManager();

    /** A server whose worlds are saved under the given folder. */
    public MinecraftServer(File saveDirectory) {
        field_71308_o = saveDirectory;
        field_71309_l = this;
    }

    public static MinecraftServer func_71276_C() {
        return field_71309_l;
    }

    public static MinecraftServer getServer() {
        return func_71276_C();
    }

    public ServerConfigurationManager func_71203_ab() {
        return configManager;
    }

    public ServerConfigurationManager getConfigurationManager() {
        return func_71203_ab();
    }

    public CommandHandler func_71187_D() {
        return commandManager;
    }

    /** The world of a dimension, loading it first if it is registered but not loaded. */
    public WorldServer func_71218_a(int dimension) {
        WorldServer world = DimensionManager.getWorld(dimension);
        if (world == null) {
            DimensionManager.initDimension(dimension);
            world = DimensionManager.getWorld(dimension);
        }
        return world;
    }

    public String[] func_71213_z() {
        String[] names = new String[configManager.field_72404_b.size()];
        for (int i = 0; i < names.length; i++) names[i] = ((EntityPlayerMP) configManager.field_72404_b.get(i)).func_70005_c_();
        return names;
    }

    /** One server tick: every loaded world ticks its blocks and entities, then every connection processes its packets. */
    public void func_71217_p() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (Integer id : DimensionManager.getIDs()) {
            WorldServer world = DimensionManager.getWorld(id);
            FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(TickEvent.Phase.START, world));
            world.func_72835_b();
            world.func_72939_s();
            FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(TickEvent.Phase.END, world));
        }
        for (Object player : configManager.field_72404_b.toArray()) ((EntityPlayerMP) player).field_71135_a.func_147233_a();
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Stops the server: every player is kept and logs out, then each loaded world is saved and unloads. */
    public void func_71260_j() {
        for (Object player : configManager.field_72404_b.toArray()) {
            configManager.func_72391_b((EntityPlayerMP) player);
            configManager.func_72367_e((EntityPlayerMP) player);
        }
        for (Integer id : DimensionManager.getIDs()) {
            DimensionManager.getWorld(id).func_73044_a(true, null);
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(DimensionManager.getWorld(id)));
            DimensionManager.setWorld(id, null);
        }
    }

    @Override
    public String func_70005_c_() {
        return "Server";
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        System.out.println(message.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int permissionLevel, String commandName) {
        return true;
    }

    @Override
    public ChunkCoordinates func_82114_b() {
        return new ChunkCoordinates(0, 0, 0);
    }

    @Override
    public World func_130014_f_() {
        return func_71218_a(0);
    }
}
