/*
 * Lets a machine write its own state straight into the outgoing buffer and the client's machine
 * read it back. The sender keeps a reference to the machine and serializes only when the packet is
 * encoded. The receiver instead keeps its own buffer holding every byte left after the
 * coordinates.
 */
package com.selnera.packet.toclient;

import com.selnera.tileentity.TileEntityMachineBase;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * A machine's state as the bytes its serialize writes, read back on the client by the deserialize
 * of the machine at the same position. Dropped where the client holds no machine there.
 */
public final class BufPacket implements IMessage {
	private int x, y, z;
	/**
	 * Set only on the sending side. It must be non-null before toBytes runs, because toBytes calls
	 * serialize on it.
	 */
	private TileEntityMachineBase machine;
	private ByteBuf data;

	public BufPacket() { }

	public BufPacket(int x, int y, int z, TileEntityMachineBase machine) {
		this.x = x; this.y = y; this.z = z; this.machine = machine;
	}

	@Override public void toBytes(ByteBuf b) { b.writeInt(x).writeInt(y).writeInt(z); machine.serialize(b); }
	/**
	 * Every byte after the 12 coordinate bytes is treated as machine data, so serialize must write
	 * last and deserialize must read the same layout. readBytes hands back a new buffer that
	 * outlives the incoming one.
	 */
	@Override public void fromBytes(ByteBuf b) { x = b.readInt(); y = b.readInt(); z = b.readInt(); data = b.readBytes(b.readableBytes()); }

	public static final class Handler implements IMessageHandler<BufPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(BufPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				World world = mc.field_71441_e;
				TileEntity tile = world == null ? null : world.func_147438_o(p.x, p.y, p.z);
				// The finally releases that buffer whether a machine is found or not, and also
				// when deserialize throws.
				try { if (tile instanceof TileEntityMachineBase) ((TileEntityMachineBase) tile).deserialize(p.data); }
				finally { p.data.release(); }
			});
			return null;
		}
	}
}
