package com.selnera.packet;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/** The aim or firing state of a turret, as a block event of its tile entity. */
public final class TETurretPacket extends AuxGaugePacket {
	public static final class Handler implements IMessageHandler<TETurretPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(TETurretPacket packet, MessageContext ctx) { return AuxGaugePacket.Handler.apply(packet); }
	}
}
