package com.selnera.packet.toserver;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

/** The target a designator is set to in its screen, written into the held designator's tag. */
public final class ItemDesignatorPacket extends NBTItemControlPacket {
	public static final class Handler implements IMessageHandler<ItemDesignatorPacket, IMessage> {
		@Override public IMessage onMessage(ItemDesignatorPacket p, MessageContext ctx) { return apply(p, ctx); }
	}
}
