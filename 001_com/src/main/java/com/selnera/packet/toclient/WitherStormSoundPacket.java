/*
 * Carries a Wither Storm sound to the client: boss id, sound name, volume, pitch and position. On
 * the client the whole message goes to WitherStormSound.play. Fields are public and are written
 * and read in one fixed order, so the encoder and decoder must change together.
 */
package com.selnera.packet.toclient;

import com.selnera.sound.WitherStormSound;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.world.World;

public final class WitherStormSoundPacket implements IMessage {
	public int boss;
	public String sound;
	public float volume;
	public float pitch;
	public double x, y, z;

	public WitherStormSoundPacket() {
	}

	public WitherStormSoundPacket(int boss, String sound, float volume, float pitch, double x, double y, double z) {
		this.boss = boss;
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public void fromBytes(ByteBuf b) {
		boss = b.readInt();
		// The string carries a length prefix, so the floats after it start at a variable offset.
		sound = ByteBufUtils.readUTF8String(b);
		volume = b.readFloat();
		pitch = b.readFloat();
		x = b.readDouble();
		y = b.readDouble();
		z = b.readDouble();
		// Checked only after every field is read. The name must carry the fixed prefix and be at
		// most 64 chars, and any NaN or infinite number rejects the packet.
		if (!sound.startsWith("hbm:entity.witherStorm.") || sound.length() > 64 || !Float.isFinite(volume) || !Float.isFinite(pitch) ||
				!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
			throw new IllegalArgumentException("Invalid Wither Storm sound");
		}
	}

	@Override
	public void toBytes(ByteBuf b) {
		b.writeInt(boss);
		ByteBufUtils.writeUTF8String(b, sound);
		b.writeFloat(volume);
		b.writeFloat(pitch);
		b.writeDouble(x);
		b.writeDouble(y);
		b.writeDouble(z);
	}

	public static final class Handler implements IMessageHandler<WitherStormSoundPacket, IMessage> {

		@Override
		@SideOnly(Side.CLIENT)
		public IMessage onMessage(WitherStormSoundPacket message, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			World world = mc.field_71441_e;
			mc.func_152344_a(new Runnable() {
				@Override
				public void run() {
					// Plays nothing if no world existed at arrival, or if the client's world or
					// connection handler has changed since.
					if (world == null || mc.field_71441_e != world || mc.func_147114_u() != ctx.getClientHandler()) return;
					WitherStormSound.play(world, message);
				}
			});
			return null;
		}
	}
}
