// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network.play.client;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;

/** The client's report of its player's position and look. */
public class C03PacketPlayer extends Packet {

    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;
    private final boolean onGround;
    private final boolean moving;
    private final boolean rotating;

    /**
     * The game builds this packet through position and look subclasses and adds a stance; this
     * stub takes all values here and has no stance.
     */
    public C03PacketPlayer(double x, double y, double z, float yaw, float pitch, boolean onGround, boolean moving, boolean rotating) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.onGround = onGround;
        this.moving = moving;
        this.rotating = rotating;
    }

    public double func_149464_c() {
        return x;
    }

    public double func_149467_d() {
        return y;
    }

    public double func_149472_e() {
        return z;
    }

    public float func_149462_g() {
        return yaw;
    }

    public float func_149470_h() {
        return pitch;
    }

    public boolean func_149465_i() {
        return onGround;
    }

    public boolean func_149466_j() {
        return moving;
    }

    public boolean func_149463_k() {
        return rotating;
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayServer) handler).func_147347_a(this);
    }
}
