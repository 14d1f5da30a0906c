// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.network.play.client.C0DPacketCloseWindow;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

/** The client's own player. */
public class EntityClientPlayerMP extends net.minecraft.entity.player.EntityPlayer {

    protected final Minecraft field_71159_c;

    public EntityClientPlayerMP(Minecraft mc, World world, GameProfile profile) {
        super(world, profile);
        field_71159_c = mc;
    }

    /** Chat shown to the client player goes to the console of the stand-in. */
    public void func_145747_a(IChatComponent message) {
        System.out.println(message.func_150260_c());
    }

    public boolean func_70003_b(int level, String command) {
        return level <= 0;
    }

    /** Closes the open window and its screen, and tells the server. */
    public void func_71053_j() {
        field_71159_c.func_147114_u().func_147298_b().func_150725_a(new C0DPacketCloseWindow(field_71070_bA.field_75152_c));
        field_71071_by.func_70437_b(null);
        super.func_71053_j();
        field_71159_c.func_147108_a(null);
    }
}
