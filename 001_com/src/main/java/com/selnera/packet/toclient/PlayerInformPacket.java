/*
 * Carries a string and a number of seconds to the client and hands both to the proxy's
 * displayTooltip inside a task given to func_152344_a.
 */
package com.selnera.packet.toclient;

import com.selnera.main.MainRegistry;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;

/** A short text for the player, shown above the hotbar for the given seconds. */
public final class PlayerInformPacket implements IMessage {
	private String text;
	private int seconds;

	public PlayerInformPacket() { }

	public PlayerInformPacket(String text, int seconds) {
		this.text = text; this.seconds = seconds;
	}

	/**
	 * The string goes first with its length prefix from ByteBufUtils, then a four-byte int.
	 * fromBytes must read in this same order, or seconds would be taken from the string's bytes.
	 */
	@Override public void toBytes(ByteBuf b) { ByteBufUtils.writeUTF8String(b, text); b.writeInt(seconds); }
	@Override public void fromBytes(ByteBuf b) { text = ByteBufUtils.readUTF8String(b); seconds = b.readInt(); }

	public static final class Handler implements IMessageHandler<PlayerInformPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(PlayerInformPacket p, MessageContext ctx) {
			Minecraft.func_71410_x().func_152344_a(() -> MainRegistry.proxy.displayTooltip(p.text, p.seconds));
			return null;
		}
	}
}
