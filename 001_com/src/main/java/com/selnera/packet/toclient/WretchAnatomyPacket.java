/*
 * Copies the visual state of an EntityWretch's anatomy to the client. The server fills the
 * packet's own WretchAnatomy with copyVisual and sends it after the entity id, dimension and UUID.
 * The client decodes it with readVisual and copies it onto the matching entity. writeVisual and
 * readVisual must use the same byte layout, as no length is sent for that block.
 */
package com.selnera.packet.toclient;

import com.selnera.entity.mob.gemini.EntityWretch;
import com.selnera.entity.mob.gemini.WretchAnatomy;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public final class WretchAnatomyPacket implements IMessage {

	private int entity;
	private int dimension;
	private UUID identity;
	private final WretchAnatomy anatomy = new WretchAnatomy();

	public WretchAnatomyPacket() {
	}

	public WretchAnatomyPacket(EntityWretch boss) {
		entity = boss.func_145782_y();
		dimension = boss.field_71093_bK;
		identity = boss.func_110124_au();
		anatomy.copyVisual(boss.anatomy);
	}

	@Override
	public void toBytes(ByteBuf buf) {
		buf.writeInt(entity);
		buf.writeInt(dimension);
		buf.writeLong(identity.getMostSignificantBits());
		buf.writeLong(identity.getLeastSignificantBits());
		anatomy.writeVisual(buf);
	}

	@Override
	public void fromBytes(ByteBuf buf) {
		entity = buf.readInt();
		dimension = buf.readInt();
		identity = new UUID(buf.readLong(), buf.readLong());
		anatomy.readVisual(buf);
	}

	public static final class Handler implements IMessageHandler<WretchAnatomyPacket, IMessage> {

		@Override
		@SideOnly(Side.CLIENT)
		public IMessage onMessage(WretchAnatomyPacket packet, MessageContext context) {
			Minecraft mc = Minecraft.func_71410_x();
			World world = mc.field_71441_e;
			mc.func_152344_a(new Runnable() {
				@Override
				public void run() {
					// Besides the stale world and connection checks, the world's dimension value
					// must match the packet's.
					if (world == null || mc.field_71441_e != world || mc.func_147114_u() != context.getClientHandler() ||
							world.field_73011_w.field_76574_g != packet.dimension) return;
					Entity entity = world.func_73045_a(packet.entity);
					// An id lookup alone is not enough: the entity must also be an EntityWretch
					// with the sent UUID before its anatomy is overwritten.
					if (entity instanceof EntityWretch && entity.func_110124_au().equals(packet.identity)) {
						((EntityWretch) entity).anatomy.copyVisual(packet.anatomy);
					}
				}
			});
			return null;
		}
	}
}
