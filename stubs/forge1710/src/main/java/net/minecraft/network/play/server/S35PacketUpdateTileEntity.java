// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.network.play.server;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;

/** Carries a tile entity's description to the client. */
public class S35PacketUpdateTileEntity extends Packet {

    private final int x;
    private final int y;
    private final int z;
    private final NBTTagCompound tag;

    public S35PacketUpdateTileEntity(int x, int y, int z, int action, NBTTagCompound tag) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.tag = tag;
    }

    public int func_148856_c() {
        return x;
    }

    public int func_148855_d() {
        return y;
    }

    public int func_148854_e() {
        return z;
    }

    public NBTTagCompound func_148857_g() {
        return tag;
    }

    @Override
    public void func_148833_a(INetHandler handler) {
        ((NetHandlerPlayClient) handler).func_147273_a(this);
    }
}
