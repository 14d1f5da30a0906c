/*
 * Mirrors one frequency of the server's satellite list into the client world's SatelliteSavedData.
 * The constructor turns a satellite into an id and a tag. The handler rebuilds a satellite from
 * the id with Satellite.create, loads the tag into it and stores it under the frequency, or
 * removes the frequency.
 */
package com.selnera.packet.toclient;

import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.saveddata.satellites.Satellite;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * The satellite on a frequency, for the client's panel: its type id and data, put into the client
 * world's satellite list. An id of -1 (no satellite) takes the frequency off the list.
 */
public final class SatPanelPacket implements IMessage {
	private int freq, id;
	private NBTTagCompound data;

	public SatPanelPacket() { }

	public SatPanelPacket(int freq, Satellite sat) {
		this.freq = freq;
		id = sat == null ? -1 : sat.getID();
		// The tag is made even when there is no satellite, so a packet built here still writes a
		// tag for an id of -1.
		data = new NBTTagCompound();
		if (sat != null) sat.writeToNBT(data);
	}

	@Override public void toBytes(ByteBuf b) { b.writeInt(freq).writeInt(id); ByteBufUtils.writeTag(b, data); }
	@Override public void fromBytes(ByteBuf b) { freq = b.readInt(); id = b.readInt(); data = ByteBufUtils.readTag(b); }

	public static final class Handler implements IMessageHandler<SatPanelPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(SatPanelPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				World world = mc.field_71441_e;
				if (world == null) return;
				Satellite sat = Satellite.create(p.id);
				SatelliteSavedData sats = SatelliteSavedData.getData(world);
				// An id that create maps to no satellite, or a missing tag, clears the entry
				// instead of storing an empty satellite.
				if (sat == null || p.data == null) {
					sats.sats.remove(p.freq);
					return;
				}
				sat.readFromNBT(p.data);
				sats.sats.put(p.freq, sat);
			});
			return null;
		}
	}
}
