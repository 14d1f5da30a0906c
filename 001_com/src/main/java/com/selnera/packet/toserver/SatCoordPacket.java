package com.selnera.packet.toserver;

import com.selnera.saveddata.SatelliteSavedData;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A target position sent to the satellite on a frequency. The server keeps the latest order of each
 * frequency that has a satellite in the sender's world, for the satellite's code to carry out.
 */
public class SatCoordPacket implements IMessage {
	/** The latest order of each frequency. */
	public static final ConcurrentHashMap<Integer, SatCoordPacket> ORDERS = new ConcurrentHashMap<>();
	public int x, y, z, freq;

	@Override public void toBytes(ByteBuf b) { b.writeInt(x).writeInt(y).writeInt(z).writeInt(freq); }
	@Override public void fromBytes(ByteBuf b) { x = b.readInt(); y = b.readInt(); z = b.readInt(); freq = b.readInt(); }

	static IMessage apply(SatCoordPacket p, MessageContext ctx) {
		if (SatelliteSavedData.getData(ctx.getServerHandler().field_147369_b.field_70170_p).getSatFromFreq(p.freq) != null) ORDERS.put(p.freq, p);
		return null;
	}

	public static final class Handler implements IMessageHandler<SatCoordPacket, IMessage> {
		@Override public IMessage onMessage(SatCoordPacket p, MessageContext ctx) { return apply(p, ctx); }
	}
}
