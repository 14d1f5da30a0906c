/*
 * Lets the server send a tile entity's tag on the mod's channel and have the client treat it like
 * a standard tile update. The handler wraps the tag in an S35PacketUpdateTileEntity, so tile
 * entities only need their onDataPacket code to take it in.
 */
package com.selnera.packet.toclient;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * A tile entity's data as a tag, handed on the client to the tile entity at the position the way a
 * description packet is (onDataPacket).
 */
public final class NBTPacket implements IMessage {
	private NBTTagCompound data;
	private int x, y, z;

	public NBTPacket() {}
	/**
	 * The coordinates and tag are stored as given and encoded only when the packet is sent.
	 */
	public NBTPacket(int x, int y, int z, NBTTagCompound data) { this.x = x; this.y = y; this.z = z; this.data = data; }

	/**
	 * Three ints, then the tag; fromBytes reads them in the same order.
	 */
	@Override public void toBytes(ByteBuf b) { b.writeInt(x).writeInt(y).writeInt(z); ByteBufUtils.writeTag(b, data); }
	@Override public void fromBytes(ByteBuf b) { x = b.readInt(); y = b.readInt(); z = b.readInt(); data = ByteBufUtils.readTag(b); }

	public static final class Handler implements IMessageHandler<NBTPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(NBTPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				World world = mc.field_71441_e;
				// If the tag is null, the world is missing or no tile entity stands at the
				// position, nothing is delivered.
				TileEntity tile = world == null || p.data == null ? null : world.func_147438_o(p.x, p.y, p.z);
				// The tag is wrapped with the packet's own coordinates and passed to onDataPacket
				// together with the value of ctx.getClientHandler().func_147298_b(), so the tile
				// receives the call in the same form as a standard update.
				if (tile != null) tile.onDataPacket(ctx.getClientHandler().func_147298_b(), new S35PacketUpdateTileEntity(p.x, p.y, p.z, 0, p.data));
			});
			return null;
		}
	}
}
