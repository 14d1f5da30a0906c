package com.selnera.packet;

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
 * One value of a tile entity for the clients (a gauge reading, an animation state), told apart by
 * its id. The client hands it to the tile entity at the position as a block event (id, value); a
 * position without a tile entity drops it.
 */
public class AuxGaugePacket implements IMessage {
	private int x, y, z, value, id;

	@Override public void toBytes(ByteBuf b) { b.writeInt(x).writeInt(y).writeInt(z).writeInt(value).writeInt(id); }
	@Override public void fromBytes(ByteBuf b) { x = b.readInt(); y = b.readInt(); z = b.readInt(); value = b.readInt(); id = b.readInt(); }

	public static final class Handler implements IMessageHandler<AuxGaugePacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(AuxGaugePacket packet, MessageContext ctx) { return apply(packet); }

		/** Shared by the tile entity packets of the same form. */
		@SideOnly(Side.CLIENT) public static IMessage apply(AuxGaugePacket p) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				World world = mc.field_71441_e;
				TileEntity tile = world == null ? null : world.func_147438_o(p.x, p.y, p.z);
				if (tile != null) tile.func_145842_c(p.id, p.value);
			});
			return null;
		}
	}
}
