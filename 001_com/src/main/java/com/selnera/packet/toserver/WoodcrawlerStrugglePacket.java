/*
 * Sends a struggle input mask from a client, which the server passes, with the sending player, to
 * WoodcrawlerCaptures.offerInput.
 */
package com.selnera.packet.toserver;

import com.selnera.handler.WoodcrawlerCaptures;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public final class WoodcrawlerStrugglePacket implements IMessage {
	private int mask;

	public WoodcrawlerStrugglePacket() {}

	public WoodcrawlerStrugglePacket(int mask) {
		this.mask = mask;
	}

	@Override
	public void fromBytes(ByteBuf b) {
		// Only the low four bits survive decoding, so the server sees 0 to 15; a sent 0x1F arrives
		// as 0xF.
		mask = b.readUnsignedByte() & 0xf;
	}

	@Override
	public void toBytes(ByteBuf b) {
		b.writeByte(mask);
	}

	public static final class Handler implements IMessageHandler<WoodcrawlerStrugglePacket, IMessage> {
		@Override
		public IMessage onMessage(WoodcrawlerStrugglePacket packet, MessageContext context) {
			WoodcrawlerCaptures.offerInput(context.getServerHandler().field_147369_b, packet.mask);
			return null;
		}
	}
}
