// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.List;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatisticsFile;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldSettings;

public class EntityPlayerMP extends EntityPlayer implements ICrafting {
    public NetHandlerPlayServer field_71135_a, playerNetServerHandler;
    public final MinecraftServer field_71133_b;
    public boolean field_71136_j, playerConqueredTheEnd;
    private final StatisticsFile stats = new StatisticsFile();
    public final net.minecraft.server.management.ItemInWorldManager field_71134_c = new net.minecraft.server.management.ItemInWorldManager(this);

    public EntityPlayerMP(MinecraftServer server, WorldServer world, GameProfile profile) {
        super(world, profile);
        field_71133_b = server;
        field_70138_W = 0.0F;
        field_70129_M = 0.0F;
        func_70012_b(field_70165_t, field_70163_u, field_70161_v, 0.0F, 0.0F);
        syncToNames();
    }

    /** The player's game mode; it is saved with the player. */
    public void func_71033_a(WorldSettings.GameType type) { field_71134_c.func_73076_a(type); }
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        if (tag.func_150297_b("playerGameType", 99)) field_71134_c.func_73076_a(WorldSettings.GameType.func_77146_a(tag.func_74762_e("playerGameType")));
    }
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("playerGameType", field_71134_c.func_73081_b().func_77148_a());
    }

    /** The server's player stands with posY at its feet, so its eyes are 1.62 above it. */
    public float func_70047_e() { return 1.62F; }
    public StatisticsFile func_147099_x() { return stats; }
    public void func_71064_a(StatBase stat, int amount) { if (stat != null) stats.func_150871_b(stat, amount); }
    public boolean func_70003_b(int level, String command) { return true; }
    /** The chat line goes to the console of the stand-in. */
    public void func_145747_a(IChatComponent message) { System.out.println("[" + func_70005_c_() + "] " + message.func_150260_c()); }

    /** Ticks the open container and, with no client to drive it, the player itself. */
    public void func_70071_h_() {
        field_71070_bA.func_75142_b();
        if (!field_70170_p.field_72995_K && !field_71070_bA.func_75145_c(this)) { func_71053_j(); }
        func_71127_g();
    }
    public void func_71127_g() { super.func_70071_h_(); }
    public void onUpdateEntity() { func_71127_g(); }

    /** Fall handling for a move the client reported. */
    public void func_71122_b(double dy, boolean onGround) { func_70064_a(dy, onGround); }
    public void func_71053_j() { func_71128_l(); }
    public void func_71128_l() { field_71070_bA.func_75134_a(this); field_71070_bA = field_71069_bz; }
    /** Sends every slot of the container to the client. */
    public void func_71120_a(Container container) {
        List stacks = new java.util.ArrayList();
        for (Object slot : container.field_75151_b) stacks.add(((net.minecraft.inventory.Slot) slot).func_75211_c());
        func_71110_a(container, stacks);
    }
    public void func_71110_a(Container container, List stacks) {
        for (int i = 0; i < stacks.size(); i++) func_71111_a(container, i, (ItemStack) stacks.get(i));
    }
    /** Tells the client the new stack of one slot. */
    public void func_71111_a(Container container, int slot, ItemStack stack) {
        if (field_71135_a != null) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S2FPacketSetSlot(container.field_75152_c, slot, stack));
    }
    /** Tells the client a value of the container. */
    public void func_71112_a(Container container, int id, int value) {
        if (field_71135_a != null) field_71135_a.func_147359_a(new net.minecraft.network.play.server.S31PacketWindowProperty(container.field_75152_c, id, value));
    }

    private int windowCounter;

    /** The id of the next window the player opens: 1 to 100, round again. */
    public int nextWindowId() { return windowCounter = windowCounter % 100 + 1; }
}
