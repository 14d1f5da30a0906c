package com.selnera.packet.toserver;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

/**
 * Settings chosen in a machine's screen, as a tag, for the machine at the position. A machine with
 * an inventory takes them only from a player who may use it.
 */
public final class NBTControlPacket implements IMessage {
	private NBTTagCompound data;
	private int x, y, z;

	public NBTControlPacket() { }

	public NBTControlPacket(NBTTagCompound data, int x, int y, int z) {
		this.data = data; this.x = x; this.y = y; this.z = z;
	}

	@Override public void toBytes(ByteBuf b) { b.writeInt(x).writeInt(y).writeInt(z); ByteBufUtils.writeTag(b, data); }
	@Override public void fromBytes(ByteBuf b) { x = b.readInt(); y = b.readInt(); z = b.readInt(); data = ByteBufUtils.readTag(b); }

	/** A machine that takes settings from its screen. */
	public interface Receiver {
		void receiveControl(NBTTagCompound data);
	}

	public static final class Handler implements IMessageHandler<NBTControlPacket, IMessage> {
		@Override public IMessage onMessage(NBTControlPacket p, MessageContext ctx) {
			EntityPlayer player = ctx.getServerHandler().field_147369_b;
			TileEntity tile = player.field_70170_p.func_147438_o(p.x, p.y, p.z);
			if (!(tile instanceof Receiver) || p.data == null) return null;
			if (tile instanceof IInventory && !((IInventory) tile).func_70300_a(player)) return null;
			((Receiver) tile).receiveControl(p.data);
			return null;
		}
	}
}
