package com.selnera.packet.toclient;

import com.selnera.packet.AuxGaugePacket;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/** The state of a force field emitter, as a block event of its tile entity. */
public final class TEFFPacket extends AuxGaugePacket {
	public static final class Handler implements IMessageHandler<TEFFPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(TEFFPacket packet, MessageContext ctx) { return AuxGaugePacket.Handler.apply(packet); }
	}
}
