/*
 * Gathers Colossus control input from players into per-player queues for server-side code to
 * drain. The handler attaches the sending player to each packet and appends it to the deque in
 * INPUT under that player's UUID. Two wire shapes exist, plain input and input with a token and
 * sequence, and the decoder tells them apart by length alone.
 */
package com.selnera.packet.toserver;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.ArrayDeque;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayerMP;

public final class ColossusControlPacket implements IMessage {
	/**
	 * compute makes the create-or-append step for one UUID atomic.
	 */
	public static final ConcurrentHashMap<UUID, ArrayDeque<ColossusControlPacket>> INPUT = new ConcurrentHashMap<>();
	public int boss;
	public int vertical;
	public int token;
	public int sequence;
	public boolean brace;
	public boolean release;
	public EntityPlayerMP player;

	public ColossusControlPacket() { }
	public ColossusControlPacket(int boss, int vertical, boolean brace, boolean release) {
		this.boss = boss; this.vertical = vertical; this.brace = brace; this.release = release;
	}
	/**
	 * Sequenced form: vertical is 0, brace is false, and down is carried in release.
	 */
	public ColossusControlPacket(int boss, int token, int sequence, boolean down) {
		this(boss, 0, false, down);
		this.token = token;
		this.sequence = sequence;
	}
	@Override public void toBytes(ByteBuf b) {
		b.writeInt(boss); b.writeByte(vertical); b.writeBoolean(brace); b.writeBoolean(release);
		// Token and sequence go out only for a positive sequence, giving 15 bytes instead of 7. A
		// sequence of zero or below sends the plain form, and the decoder rejects a 15-byte packet
		// whose sequence is not positive.
		if (sequence > 0) {
			b.writeInt(token);
			b.writeInt(sequence);
		}
	}
	@Override public void fromBytes(ByteBuf b) {
		int length = b.readableBytes();
		// 7 bytes for plain input, 15 when token and sequence follow
		if (length != 7 && length != 15) throw new IllegalArgumentException("Invalid Colossus input");
		boss = b.readInt(); vertical = b.readByte(); brace = b.readBoolean(); release = b.readBoolean();
		if (length == 15) {
			token = b.readInt();
			sequence = b.readInt();
			if (sequence <= 0) throw new IllegalArgumentException("Invalid Colossus escape sequence");
		}
	}

	public static final class Handler implements IMessageHandler<ColossusControlPacket, IMessage> {
		@Override public IMessage onMessage(ColossusControlPacket packet, MessageContext context) {
			packet.player = context.getServerHandler().field_147369_b;
			INPUT.compute(packet.player.func_110124_au(), (id, queue) -> {
				if (queue == null) queue = new ArrayDeque<>();
				// At most 32 packets wait per player; extra input is dropped until the queue
				// shrinks.
				if (queue.size() < 32) queue.addLast(packet);
				return queue;
			});
			return null;
		}
	}
}
