/*
 * Sends a block position and a long energy amount from server to client. The handler passes a task
 * to the client's Minecraft instance, and that task looks up the tile entity at the position and
 * stores the energy on it.
 */
package com.selnera.packet.toclient;

import api.hbm.energymk2.IEnergyHandlerMK2;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** The stored energy of a machine, set on the client's copy at the same position. */
public final class AuxElectricityPacket implements IMessage {
	/**
	 * The machine's block coordinates, written and read as three ints in x, y, z order.
	 */
	private int x, y, z;
	private long quanta;

	/**
	 * The field order here must match fromBytes exactly: 12 bytes of coordinates, then 8 bytes of
	 * energy, 20 bytes in all.
	 */
	@Override public void toBytes(ByteBuf b) { b.writeInt(x).writeInt(y).writeInt(z).writeLong(quanta); }
	@Override public void fromBytes(ByteBuf b) { x = b.readInt(); y = b.readInt(); z = b.readInt(); quanta = b.readLong(); }

	public static final class Handler implements IMessageHandler<AuxElectricityPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(AuxElectricityPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				World world = mc.field_71441_e;
				TileEntity tile = world == null ? null : world.func_147438_o(p.x, p.y, p.z);
				// Empty positions and tiles that do not implement IEnergyHandlerMK2 are passed
				// over without error.
				if (tile instanceof IEnergyHandlerMK2) ((IEnergyHandlerMK2) tile).setStoredEnergyQuanta(p.quanta);
			});
			// Returning null means no reply message is sent back.
			return null;
		}
	}
}
