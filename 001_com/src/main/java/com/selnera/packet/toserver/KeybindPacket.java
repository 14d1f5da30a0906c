package com.selnera.packet.toserver;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A mod key pressed or released by the player. The server keeps which keys each player holds down,
 * for the code that acts on them to read.
 */
public class KeybindPacket implements IMessage {
	/** The keys each player holds down, by player id. */
	public static final ConcurrentHashMap<UUID, Set<Integer>> HELD = new ConcurrentHashMap<>();
	private int key;
	private boolean pressed;

	@Override public void toBytes(ByteBuf b) { b.writeByte(key).writeBoolean(pressed); }
	@Override public void fromBytes(ByteBuf b) { key = b.readUnsignedByte(); pressed = b.readBoolean(); }

	static IMessage apply(KeybindPacket p, MessageContext ctx) {
		// The player comes from the connection, never from the packet data.
		Set<Integer> held = HELD.computeIfAbsent(ctx.getServerHandler().field_147369_b.func_110124_au(), id -> ConcurrentHashMap.newKeySet());
		if (p.pressed) held.add(p.key);
		else held.remove(p.key);
		return null;
	}

	public static final class Handler implements IMessageHandler<KeybindPacket, IMessage> {
		@Override public IMessage onMessage(KeybindPacket p, MessageContext ctx) { return apply(p, ctx); }
	}
}
