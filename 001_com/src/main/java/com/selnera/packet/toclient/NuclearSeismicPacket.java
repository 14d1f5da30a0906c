/*
 * Carries a blast centre and radius from server to client; the handler reads the client player
 * only when its task runs and, if the player is close enough, sets two of its fields to 10.
 */
package com.selnera.packet.toclient;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

/**
 * The ground wave of a nuclear blast: a client player within the radius of the blast's centre is
 * jolted as by a hit (the hurt shake of the view).
 */
public final class NuclearSeismicPacket implements IMessage {
	private double x, y, z;
	private float radius;

	public NuclearSeismicPacket() {}

	public NuclearSeismicPacket(double x, double y, double z, float radius) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.radius = radius;
	}

	/**
	 * Both methods use the same order, three doubles and then a float, 28 bytes in all; changing
	 * one without the other would misread every field.
	 */
	@Override public void toBytes(ByteBuf b) { b.writeDouble(x).writeDouble(y).writeDouble(z).writeFloat(radius); }
	@Override public void fromBytes(ByteBuf b) { x = b.readDouble(); y = b.readDouble(); z = b.readDouble(); radius = b.readFloat(); }

	public static final class Handler implements IMessageHandler<NuclearSeismicPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(NuclearSeismicPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				EntityPlayer player = mc.field_71439_g;
				// The value of func_70092_e is compared with the radius squared, widened to double
				// first: a radius of 12 gives 144, so a value of 121 passes and 169 does not. The
				// null check covers a packet that arrives when there is no player.
				if (player != null && player.func_70092_e(p.x, p.y, p.z) <= (double) p.radius * p.radius) player.field_70737_aN = player.field_70738_aO = 10;
			});
			return null;
		}
	}
}
