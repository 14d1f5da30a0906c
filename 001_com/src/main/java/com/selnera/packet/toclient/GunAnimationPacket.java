package com.selnera.packet.toclient;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

/** The recoil swing of a gun the player fired: played when the client still holds the hotbar slot it was fired from. */
public final class GunAnimationPacket implements IMessage {
	private int slot;

	@Override public void toBytes(ByteBuf b) { b.writeByte(slot); }
	@Override public void fromBytes(ByteBuf b) { slot = b.readUnsignedByte(); }

	public static final class Handler implements IMessageHandler<GunAnimationPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(GunAnimationPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				EntityPlayer player = mc.field_71439_g;
				if (player != null && player.field_71071_by.field_70461_c == p.slot) player.func_71038_i();
			});
			return null;
		}
	}
}
