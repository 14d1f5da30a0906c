package com.selnera.packet.toclient;

import com.selnera.packet.AuxGaugePacket;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/** The animation state of a door, as a block event of its tile entity. */
public final class TEDoorAnimationPacket extends AuxGaugePacket {
	public static final class Handler implements IMessageHandler<TEDoorAnimationPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(TEDoorAnimationPacket packet, MessageContext ctx) { return AuxGaugePacket.Handler.apply(packet); }
	}
}
