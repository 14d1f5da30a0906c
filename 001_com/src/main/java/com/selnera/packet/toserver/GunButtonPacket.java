package com.selnera.packet.toserver;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

/** A gun's fire or reload button pressed or released, kept with the player's held keys. */
public final class GunButtonPacket extends KeybindPacket {
	public static final class Handler implements IMessageHandler<GunButtonPacket, IMessage> {
		@Override public IMessage onMessage(GunButtonPacket p, MessageContext ctx) { return apply(p, ctx); }
	}
}
