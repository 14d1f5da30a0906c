package com.selnera.packet.toserver;

import com.selnera.tileentity.machine.TileEntityMachineMissileAssembly;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;

/**
 * A button pressed in a machine's screen: its value and button id, for the machine at the position.
 * Button 0 of the missile assembly builds the missile. The machine must be usable by the sender.
 */
public final class AuxButtonPacket implements IMessage {
	private int x, y, z, value, id;

	public AuxButtonPacket() { }

	public AuxButtonPacket(int x, int y, int z, int value, int id) {
		this.x = x; this.y = y; this.z = z; this.value = value; this.id = id;
	}

	@Override public void toBytes(ByteBuf b) { b.writeInt(x).writeInt(y).writeInt(z).writeInt(value).writeInt(id); }
	@Override public void fromBytes(ByteBuf b) { x = b.readInt(); y = b.readInt(); z = b.readInt(); value = b.readInt(); id = b.readInt(); }

	public static final class Handler implements IMessageHandler<AuxButtonPacket, IMessage> {
		@Override public IMessage onMessage(AuxButtonPacket p, MessageContext ctx) {
			// The player comes from the connection, never from the packet data.
			EntityPlayer player = ctx.getServerHandler().field_147369_b;
			TileEntity tile = player.field_70170_p.func_147438_o(p.x, p.y, p.z);
			if (tile instanceof TileEntityMachineMissileAssembly && p.id == 0) {
				TileEntityMachineMissileAssembly assembly = (TileEntityMachineMissileAssembly) tile;
				if (assembly.func_70300_a(player)) assembly.construct();
			}
			return null;
		}
	}
}
