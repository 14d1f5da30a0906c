package com.selnera.packet.toclient;

import com.selnera.main.MainRegistry;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NBTTagCompound;

/**
 * A particle effect described by a tag (its "type" and settings) at a position. The client puts
 * the position into the tag as posX, posY and posZ and shows the effect.
 */
public final class AuxParticlePacketNT implements IMessage {
	private NBTTagCompound data;
	private double x, y, z;

	public AuxParticlePacketNT() { }

	public AuxParticlePacketNT(NBTTagCompound data, double x, double y, double z) {
		this.data = data; this.x = x; this.y = y; this.z = z;
	}

	@Override public void toBytes(ByteBuf b) { b.writeDouble(x).writeDouble(y).writeDouble(z); ByteBufUtils.writeTag(b, data); }
	@Override public void fromBytes(ByteBuf b) { x = b.readDouble(); y = b.readDouble(); z = b.readDouble(); data = ByteBufUtils.readTag(b); }

	public static final class Handler implements IMessageHandler<AuxParticlePacketNT, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(AuxParticlePacketNT p, MessageContext ctx) {
			if (p.data == null) return null;
			p.data.func_74780_a("posX", p.x);
			p.data.func_74780_a("posY", p.y);
			p.data.func_74780_a("posZ", p.z);
			Minecraft.func_71410_x().func_152344_a(() -> MainRegistry.proxy.effectNT(p.data));
			return null;
		}
	}
}
