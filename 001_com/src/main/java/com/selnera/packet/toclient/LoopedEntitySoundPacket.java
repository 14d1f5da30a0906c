package com.selnera.packet.toclient;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/**
 * Starts or stops a looping sound of an entity, played where the entity is when it starts. An
 * entity the client does not know is skipped when starting; stopping needs only the id.
 */
public final class LoopedEntitySoundPacket implements IMessage {
	private int entity;
	private String sound;
	private float volume, pitch;
	private boolean on;

	@Override public void toBytes(ByteBuf b) { b.writeInt(entity); ByteBufUtils.writeUTF8String(b, sound); b.writeFloat(volume).writeFloat(pitch).writeBoolean(on); }
	@Override public void fromBytes(ByteBuf b) { entity = b.readInt(); sound = ByteBufUtils.readUTF8String(b); volume = b.readFloat(); pitch = b.readFloat(); on = b.readBoolean(); }

	public static final class Handler implements IMessageHandler<LoopedEntitySoundPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(LoopedEntitySoundPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				World world = mc.field_71441_e;
				Entity e = world == null ? null : world.func_73045_a(p.entity);
				if (!p.on) LoopedSoundPacket.stop(p.entity);
				else if (e != null) LoopedSoundPacket.start(p.entity, p.sound, (float) e.field_70165_t, (float) e.field_70163_u, (float) e.field_70161_v, p.volume, p.pitch);
			});
			return null;
		}
	}
}
