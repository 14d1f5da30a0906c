package com.selnera.packet;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;

/**
 * A choice made in the open screen (a page, an entry of a list), handed to the sender's open
 * container as a button press; the container then sends what changed.
 */
public class GuiLayerPacket implements IMessage {
	private int id;

	@Override public void toBytes(ByteBuf b) { b.writeInt(id); }
	@Override public void fromBytes(ByteBuf b) { id = b.readInt(); }

	/** Shared by the screen choice packets of the same form. */
	public static IMessage apply(GuiLayerPacket p, MessageContext ctx) {
		EntityPlayer player = ctx.getServerHandler().field_147369_b;
		Container open = player.field_71070_bA;
		if (open != null && open.func_75140_a(player, p.id)) open.func_75142_b();
		return null;
	}

	public static final class Handler implements IMessageHandler<GuiLayerPacket, IMessage> {
		@Override public IMessage onMessage(GuiLayerPacket p, MessageContext ctx) { return apply(p, ctx); }
	}
}
