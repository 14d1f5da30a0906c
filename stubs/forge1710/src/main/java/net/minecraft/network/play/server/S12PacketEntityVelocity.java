// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network.play.server;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.Entity;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;

/** Tells the client an entity's motion. */
public class S12PacketEntityVelocity extends Packet {

    public final int entityId;
    public final double motionX;
    public final double motionY;
    public final double motionZ;

    public S12PacketEntityVelocity(Entity entity) {
        entityId = entity.func_145782_y();
        motionX = entity.field_70159_w;
        motionY = entity.field_70181_x;
        motionZ = entity.field_70179_y;
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayClient) handler).func_147244_a(this);
    }
}
