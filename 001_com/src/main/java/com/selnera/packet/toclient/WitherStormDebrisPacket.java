/*
 * Carries one batch of Wither Storm debris records for a boss id to the client, which hands them
 * to WitherStormDebris.accept. Records stay flat in an int array, five ints each, and travel as
 * fixed 16-byte blocks so the reader can check the batch size exactly.
 */
package com.selnera.packet.toclient;

import com.selnera.particle.WitherStormDebris;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.world.World;

public final class WitherStormDebrisPacket implements IMessage {

	private int boss;
	private int[] records;

	public WitherStormDebrisPacket() {
	}

	/**
	 * Keeps at most 80 records, and Arrays.copyOf zero-fills if source is short. Count 100
	 * therefore keeps 400 ints, while a negative count makes copyOf throw.
	 */
	public WitherStormDebrisPacket(int boss, int[] source, int count) {
		this.boss = boss;
		records = Arrays.copyOf(source, Math.min(80, count) * 5);
	}

	@Override
	public void fromBytes(ByteBuf buf) {
		boss = buf.readInt();
		// The count byte can say up to 255, so the batch is rejected before allocation if it
		// exceeds 80 or the remaining bytes differ from count × 16.
		int count = buf.readUnsignedByte();
		// each record takes 16 bytes: int, byte, int, int, byte and two bytes of padding
		if (count > 80 || buf.readableBytes() != count * 16) {
			throw new IllegalArgumentException("Invalid Wither Storm debris batch");
		}
		records = new int[count * 5];
		for (int i = 0; i < records.length; i += 5) {
			records[i] = buf.readInt();
			records[i + 1] = buf.readUnsignedByte();
			records[i + 2] = buf.readInt();
			records[i + 3] = buf.readInt();
			records[i + 4] = buf.readUnsignedByte();
			buf.readUnsignedShort();
		}
	}

	@Override
	public void toBytes(ByteBuf buf) {
		buf.writeInt(boss);
		// Fits in one byte because the constructor caps the batch at 80 records.
		buf.writeByte(records.length / 5);
		for (int i = 0; i < records.length; i += 5) {
			buf.writeInt(records[i]);
			buf.writeByte(records[i + 1]);
			buf.writeInt(records[i + 2]);
			buf.writeInt(records[i + 3]);
			buf.writeByte(records[i + 4]);
			buf.writeShort(0);
		}
	}

	public static final class Handler implements IMessageHandler<WitherStormDebrisPacket, IMessage> {

		@Override
		@SideOnly(Side.CLIENT)
		public IMessage onMessage(WitherStormDebrisPacket message, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			World world = mc.field_71441_e;
			mc.func_152344_a(new Runnable() {
				@Override
				public void run() {
					// Drops the batch if no world existed at arrival, or if the client's world or
					// connection handler has changed since.
					if (world == null || mc.field_71441_e != world || mc.func_147114_u() != ctx.getClientHandler()) return;
					WitherStormDebris.accept(world, message.boss, message.records);
				}
			});
			return null;
		}
	}
}
