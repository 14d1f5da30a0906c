package com.selnera.packet.toserver;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

/** An order to the satellite on a frequency to fire at a position, kept as its latest order. */
public final class SatLaserPacket extends SatCoordPacket {
	public static final class Handler implements IMessageHandler<SatLaserPacket, IMessage> {
		@Override public IMessage onMessage(SatLaserPacket p, MessageContext ctx) { return apply(p, ctx); }
	}
}
