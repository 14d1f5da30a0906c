package com.selnera.packet;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * The transporters a linker item knows, as the tag of the stack in the given hotbar slot, set on the
 * client's copy of that stack so its screen lists them.
 */
public final class TransporterLinkerPacket implements IMessage {
	private int slot;
	private NBTTagCompound data;

	@Override public void toBytes(ByteBuf b) { b.writeByte(slot); ByteBufUtils.writeTag(b, data); }
	@Override public void fromBytes(ByteBuf b) { slot = b.readUnsignedByte(); data = ByteBufUtils.readTag(b); }

	public static final class Handler implements IMessageHandler<TransporterLinkerPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(TransporterLinkerPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				EntityPlayer player = mc.field_71439_g;
				ItemStack stack = player == null || p.slot >= 9 ? null : player.field_71071_by.func_70301_a(p.slot);
				if (stack != null) stack.func_77982_d(p.data);
			});
			return null;
		}
	}
}
