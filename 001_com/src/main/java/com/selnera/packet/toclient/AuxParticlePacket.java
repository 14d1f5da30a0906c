/*
 * Sends a particle name and a position to the client, which spawns that particle in its current
 * world with zero motion.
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
import net.minecraft.world.World;

/** One particle of the game's own kinds ("smoke", "flame", ...) at a position, at rest. */
public final class AuxParticlePacket implements IMessage {
	private double x, y, z;
	private String particle;

	/**
	 * The name comes after the three doubles as a length-prefixed UTF-8 string, so fromBytes must
	 * read the doubles first.
	 */
	@Override public void toBytes(ByteBuf b) { b.writeDouble(x).writeDouble(y).writeDouble(z); ByteBufUtils.writeUTF8String(b, particle); }
	@Override public void fromBytes(ByteBuf b) { x = b.readDouble(); y = b.readDouble(); z = b.readDouble(); particle = ByteBufUtils.readUTF8String(b); }

	public static final class Handler implements IMessageHandler<AuxParticlePacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(AuxParticlePacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				World world = mc.field_71441_e;
				// When the client has no world, the particle is dropped. The three zeros are the
				// particle's motion on each axis.
				if (world != null) world.func_72869_a(p.particle, p.x, p.y, p.z, 0D, 0D, 0D);
			});
			return null;
		}
	}
}
