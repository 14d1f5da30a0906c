package com.selnera.packet.toserver;

import com.selnera.packet.GuiLayerPacket;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

/** The offer bought in the shop screen, handed to the open container as a button press. */
public final class ItemBobmazonPacket extends GuiLayerPacket {
	public static final class Handler implements IMessageHandler<ItemBobmazonPacket, IMessage> {
		@Override public IMessage onMessage(ItemBobmazonPacket p, MessageContext ctx) { return apply(p, ctx); }
	}
}
