/*
 * Copies a chunk's whole biome array from server to client, writing over the client's array in
 * place.
 */
package com.selnera.packet.toclient;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.world.World;

/** The biomes of one chunk (256 ids, one per column), written over the client's copy of the chunk. */
public final class BiomeSyncPacket implements IMessage {
	private int chunkX, chunkZ;
	private byte[] biomes;

	/**
	 * Exactly 256 bytes are written from biomes, so the array must hold at least 256 entries, one
	 * for each of the 16 by 16 columns.
	 */
	@Override public void toBytes(ByteBuf b) { b.writeInt(chunkX).writeInt(chunkZ).writeBytes(biomes, 0, 256); }
	@Override public void fromBytes(ByteBuf b) { chunkX = b.readInt(); chunkZ = b.readInt(); biomes = new byte[256]; b.readBytes(biomes); }

	public static final class Handler implements IMessageHandler<BiomeSyncPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(BiomeSyncPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				World world = mc.field_71441_e;
				// The copy writes into the array the chunk returns, so the chunk's own storage is
				// changed instead of being replaced.
				if (world != null) System.arraycopy(p.biomes, 0, world.func_72964_e(p.chunkX, p.chunkZ).func_76605_m(), 0, 256);
			});
			return null;
		}
	}
}
