package com.selnera.packet.toserver;

import com.selnera.packet.GuiLayerPacket;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

/** The molten material chosen in a foundry screen, handed to the open container as a button press. */
public final class MoltenSelectionPacket extends GuiLayerPacket {
	public static final class Handler implements IMessageHandler<MoltenSelectionPacket, IMessage> {
		@Override public IMessage onMessage(MoltenSelectionPacket p, MessageContext ctx) { return apply(p, ctx); }
	}
}
