/*
 * Carries a block position, a numeric block id and its metadata to the client, where the handler
 * spawns 64 dust particles laid out as a 4 by 4 by 4 grid inside that block. The handler looks up
 * the block by id and does nothing if the world or the block is missing.
 */
package com.selnera.packet.toclient;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityBlockDustFX;
import net.minecraft.world.World;

/**
 * The dust of a block breaking apart: 4 by 4 by 4 pieces of the block's look, spread over the block
 * at the position and thrown outward from its centre.
 */
public final class ParticleBurstPacket implements IMessage {
	private int x, y, z, block, meta;

	public ParticleBurstPacket() {}

	public ParticleBurstPacket(int x, int y, int z, int block, int meta) {
		this.x = x; this.y = y; this.z = z; this.block = block; this.meta = meta;
	}

	@Override public void toBytes(ByteBuf b) { b.writeInt(x).writeInt(y).writeInt(z).writeInt(block).writeInt(meta); }
	@Override public void fromBytes(ByteBuf b) { x = b.readInt(); y = b.readInt(); z = b.readInt(); block = b.readInt(); meta = b.readInt(); }

	public static final class Handler implements IMessageHandler<ParticleBurstPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(ParticleBurstPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				World world = mc.field_71441_e;
				Block block = Block.func_149729_e(p.block);
				if (world == null || block == null) return;
				Random rand = world.field_73012_v;
				for (int i = 0; i < 64; i++) {
					// The bits of i pick the cell: the low two bits give x, the next two y and the
					// top two z, each mapped to a cell centre at 0.125, 0.375, 0.625 or 0.875. For
					// i = 37, dx = 0.375, dy = 0.375 and dz = 0.625, which gives a speed of
					// -0.125, -0.125, 0.125 away from the block centre at 0.5.
					double dx = ((i & 3) + 0.5D) / 4D, dy = ((i >> 2 & 3) + 0.5D) / 4D, dz = ((i >> 4) + 0.5D) / 4D;
					mc.field_71452_i.func_78873_a(new EntityBlockDustFX(world, p.x + dx, p.y + dy, p.z + dz,
						dx - 0.5D + rand.nextGaussian() * 0.05D, dy - 0.5D, dz - 0.5D + rand.nextGaussian() * 0.05D, block, p.meta));
				}
			});
			return null;
		}
	}
}
