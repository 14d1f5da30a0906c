/*
 * Adds a velocity change, sent from the server as three floats, to the local player's motion on
 * the client.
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

/** The push an explosion gives the player, added to the client player's motion. */
public final class ExplosionKnockbackPacket implements IMessage {
	/**
	 * These are changes, not final values: the handler adds them, so two packets push twice as
	 * hard.
	 */
	private float motionX, motionY, motionZ;

	@Override public void toBytes(ByteBuf b) { b.writeFloat(motionX).writeFloat(motionY).writeFloat(motionZ); }
	@Override public void fromBytes(ByteBuf b) { motionX = b.readFloat(); motionY = b.readFloat(); motionZ = b.readFloat(); }

	public static final class Handler implements IMessageHandler<ExplosionKnockbackPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(ExplosionKnockbackPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				EntityPlayer player = mc.field_71439_g;
				// If there is no local player yet, the push is lost.
				if (player == null) return;
				// For example, a player standing still with motionY 0 who receives motionY 0.4
				// ends up with 0.4 upward.
				player.field_70159_w += p.motionX;
				player.field_70181_x += p.motionY;
				player.field_70179_y += p.motionZ;
			});
			return null;
		}
	}
}
