package com.selnera.packet.toclient;

import com.selnera.packet.AuxGaugePacket;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/** Which missile part a launch pad shows, as a block event of its tile entity. */
public final class TEMissileMultipartPacket extends AuxGaugePacket {
	public static final class Handler implements IMessageHandler<TEMissileMultipartPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(TEMissileMultipartPacket packet, MessageContext ctx) { return AuxGaugePacket.Handler.apply(packet); }
	}
}
