package com.selnera.packet.toserver;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Settings chosen in a held item's screen, as a tag, written into the tag of the stack the sender
 * holds: each key replaces the key of the same name, and other keys stay. Nothing is written unless
 * the held item is one whose screen sends this packet.
 */
public class NBTItemControlPacket implements IMessage {
	private NBTTagCompound data;

	@Override public void toBytes(ByteBuf b) { ByteBufUtils.writeTag(b, data); }
	@Override public void fromBytes(ByteBuf b) { data = ByteBufUtils.readTag(b); }

	/** An item whose screen sends its settings by this packet. */
	public interface Receiver { }

	static IMessage apply(NBTItemControlPacket p, MessageContext ctx) {
		EntityPlayer player = ctx.getServerHandler().field_147369_b;
		ItemStack held = player.func_70694_bm();
		if (held == null || !(held.func_77973_b() instanceof Receiver) || p.data == null) return null;
		if (held.func_77978_p() == null) held.func_77982_d(new NBTTagCompound());
		for (Object key : p.data.func_150296_c()) held.func_77978_p().func_74782_a((String) key, p.data.func_74781_a((String) key));
		return null;
	}

	public static final class Handler implements IMessageHandler<NBTItemControlPacket, IMessage> {
		@Override public IMessage onMessage(NBTItemControlPacket p, MessageContext ctx) { return apply(p, ctx); }
	}
}
