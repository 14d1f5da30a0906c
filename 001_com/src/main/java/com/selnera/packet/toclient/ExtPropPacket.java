/*
 * Sends a named set of a player's extended properties, as a tag, to the client. There the local
 * player's properties of that name load the tag.
 */
package com.selnera.packet.toclient;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.IExtendedEntityProperties;

/**
 * The extended properties the server keeps for the player under a name, as the tag they save to,
 * loaded into the client player's properties of that name.
 */
public final class ExtPropPacket implements IMessage {
	private String name;
	private NBTTagCompound data;

	/**
	 * The name is written first as a length-prefixed UTF-8 string, then the tag; fromBytes reads
	 * them back in the same order.
	 */
	@Override public void toBytes(ByteBuf b) { ByteBufUtils.writeUTF8String(b, name); ByteBufUtils.writeTag(b, data); }
	@Override public void fromBytes(ByteBuf b) { name = ByteBufUtils.readUTF8String(b); data = ByteBufUtils.readTag(b); }

	public static final class Handler implements IMessageHandler<ExtPropPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(ExtPropPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				EntityPlayer player = mc.field_71439_g;
				// Nothing is loaded when there is no local player, when the tag decodes as null,
				// or when the client has no properties under that name.
				IExtendedEntityProperties props = player == null || p.data == null ? null : player.getExtendedProperties(p.name);
				// Passing the tag to loadNBTData reuses the properties' own reading code, so this
				// packet needs no format of its own.
				if (props != null) props.loadNBTData(p.data);
			});
			return null;
		}
	}
}
