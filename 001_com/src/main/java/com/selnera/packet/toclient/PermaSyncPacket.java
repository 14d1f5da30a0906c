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

/**
 * Values the server keeps in the player's persistent entity data, copied into the client player's:
 * each key of the tag replaces the key of the same name, and other keys stay.
 */
public final class PermaSyncPacket implements IMessage {
	private NBTTagCompound data;

	public PermaSyncPacket() {}
	public PermaSyncPacket(NBTTagCompound data) { this.data = data; }

	@Override public void toBytes(ByteBuf b) { ByteBufUtils.writeTag(b, data); }
	@Override public void fromBytes(ByteBuf b) { data = ByteBufUtils.readTag(b); }

	public static final class Handler implements IMessageHandler<PermaSyncPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(PermaSyncPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				EntityPlayer player = mc.field_71439_g;
				if (player == null || p.data == null) return;
				for (Object key : p.data.func_150296_c()) player.getEntityData().func_74782_a((String) key, p.data.func_74781_a((String) key));
			});
			return null;
		}
	}
}
