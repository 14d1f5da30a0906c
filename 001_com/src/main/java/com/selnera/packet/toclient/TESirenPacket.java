package com.selnera.packet.toclient;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/** A siren's alarm, a looping sound at its block, switched on or off. */
public final class TESirenPacket extends LoopedSoundPacket {
	public TESirenPacket() { }
	public TESirenPacket(int x, int y, int z, String sound, float volume, float pitch, boolean on) { super(x, y, z, sound, volume, pitch, on); }

	public static final class Handler implements IMessageHandler<TESirenPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(TESirenPacket p, MessageContext ctx) { return apply(p); }
	}
}
