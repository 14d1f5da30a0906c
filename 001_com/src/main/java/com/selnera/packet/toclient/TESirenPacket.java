package com.selnera.packet.toclient;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/** A siren's alarm, a looping sound at its block, switched on or off. */
public final class TESirenPacket extends LoopedSoundPacket {
	public static final class Handler implements IMessageHandler<TESirenPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(TESirenPacket p, MessageContext ctx) { return apply(p); }
	}
}
