/*
 * Moves a single long of warhead counts from server to client. On the server, Sender builds it
 * from MissileDefinition.configuredWarheadCounts each time a player entity joins a world. On the
 * client, Handler passes the value and the current client world to
 * MissileDefinition.syncWarheadCounts.
 */
package com.selnera.packet.toclient;

import com.selnera.items.weapon.MissileDefinition;
import com.selnera.packet.PacketDispatcher;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

/** The MIRV warhead counts of the server's configuration, kept by the client for the world it is in. */
public final class WarheadCountsPacket implements IMessage {
	private long counts;

	public WarheadCountsPacket() { }

	public WarheadCountsPacket(long counts) {
		this.counts = counts;
	}

	@Override public void toBytes(ByteBuf b) { b.writeLong(counts); }
	@Override public void fromBytes(ByteBuf b) { counts = b.readLong(); }

	/** Sends the counts to each player entering a server world; on Forge's bus. */
	public static final class Sender {
		@SubscribeEvent
		public void join(EntityJoinWorldEvent event) {
			// The join event fires for entities of any kind on either side; only EntityPlayerMP
			// instances pass, which limits sends to server-side players.
			if (event.entity instanceof EntityPlayerMP) PacketDispatcher.wrapper.sendTo(new WarheadCountsPacket(MissileDefinition.configuredWarheadCounts()), (EntityPlayerMP) event.entity);
		}
	}

	public static final class Handler implements IMessageHandler<WarheadCountsPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(WarheadCountsPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			// The client world is read inside the task when it runs, not when the packet arrives.
			mc.func_152344_a(() -> MissileDefinition.syncWarheadCounts(mc.field_71441_e, p.counts));
			return null;
		}
	}
}
