package com.selnera.packet.toserver;

import com.selnera.packet.GuiLayerPacket;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

/** The recipe chosen to craft in an anvil screen, handed to the open container as a button press. */
public final class AnvilCraftPacket extends GuiLayerPacket {
	public static final class Handler implements IMessageHandler<AnvilCraftPacket, IMessage> {
		@Override public IMessage onMessage(AnvilCraftPacket p, MessageContext ctx) { return apply(p, ctx); }
	}
}
