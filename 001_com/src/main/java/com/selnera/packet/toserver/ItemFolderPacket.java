package com.selnera.packet.toserver;

import com.selnera.packet.GuiLayerPacket;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

/** The template taken from a folder screen, handed to the open container as a button press. */
public final class ItemFolderPacket extends GuiLayerPacket {
	public static final class Handler implements IMessageHandler<ItemFolderPacket, IMessage> {
		@Override public IMessage onMessage(ItemFolderPacket p, MessageContext ctx) { return apply(p, ctx); }
	}
}
