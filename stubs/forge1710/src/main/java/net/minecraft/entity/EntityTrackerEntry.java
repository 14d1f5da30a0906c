// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class EntityTrackerEntry {
    public Entity field_73132_a;
    public int field_73130_b;
    public Set field_73134_o = new HashSet();

    public EntityTrackerEntry(Entity entity, int range) { field_73132_a = entity; field_73130_b = range; }

    /** Adds or drops the player as a watcher by distance. */
    public void func_73117_b(EntityPlayerMP player) {
        if (player == field_73132_a) return;
        double dx = player.field_70165_t - field_73132_a.field_70165_t, dz = player.field_70161_v - field_73132_a.field_70161_v;
        if (dx >= -field_73130_b && dx <= field_73130_b && dz >= -field_73130_b && dz <= field_73130_b) {
            // A new watcher: the host tells the mods so, as it sends the entity to that player.
            if (field_73134_o.add(player)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, field_73132_a));
        }
        else field_73134_o.remove(player);
    }
    public void func_73125_b(List players) { for (Object o : players) if (o instanceof EntityPlayerMP) func_73117_b((EntityPlayerMP) o); }
    public void func_73118_a(EntityPlayerMP player) { field_73134_o.remove(player); }
    public void func_151259_a(Packet packet) { for (Object o : field_73134_o) { EntityPlayerMP p = (EntityPlayerMP) o; if (p.field_71135_a != null) p.field_71135_a.func_147359_a(packet); } }
}
