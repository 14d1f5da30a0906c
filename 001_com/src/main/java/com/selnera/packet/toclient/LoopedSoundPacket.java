package com.selnera.packet.toclient;

import com.selnera.sound.AudioWrapper;
import com.selnera.sound.PositionedAudio;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

/**
 * Starts or stops a looping sound at the centre of a block. One loop plays per block: while it plays,
 * a further "on" only changes its volume.
 */
public class LoopedSoundPacket implements IMessage {
	/** The client's playing loops, by block position or entity id. */
	private static final Map<Object, AudioWrapper> LOOPS = new HashMap<>();
	private int x, y, z;
	private String sound;
	private float volume, pitch;
	private boolean on;

	public LoopedSoundPacket() { }

	public LoopedSoundPacket(int x, int y, int z, String sound, float volume, float pitch, boolean on) {
		this.x = x; this.y = y; this.z = z; this.sound = sound; this.volume = volume; this.pitch = pitch; this.on = on;
	}

	@Override public void toBytes(ByteBuf b) {
		b.writeInt(x).writeInt(y).writeInt(z);
		ByteBufUtils.writeUTF8String(b, sound);
		b.writeFloat(volume).writeFloat(pitch).writeBoolean(on);
	}

	@Override public void fromBytes(ByteBuf b) {
		x = b.readInt(); y = b.readInt(); z = b.readInt();
		sound = ByteBufUtils.readUTF8String(b);
		volume = b.readFloat(); pitch = b.readFloat(); on = b.readBoolean();
	}

	/** Starts the loop under the key, or sets the volume of the one playing. */
	@SideOnly(Side.CLIENT)
	static void start(Object key, String sound, float x, float y, float z, float volume, float pitch) {
		AudioWrapper audio = LOOPS.get(key);
		if (audio != null && audio.isPlaying()) {
			audio.updateVolume(volume);
			return;
		}
		audio = new PositionedAudio(sound, x, y, z, volume, pitch, true);
		audio.startSound();
		LOOPS.put(key, audio);
	}

	@SideOnly(Side.CLIENT)
	static void stop(Object key) {
		AudioWrapper audio = LOOPS.remove(key);
		if (audio != null) audio.stopSound();
	}

	@SideOnly(Side.CLIENT)
	static IMessage apply(LoopedSoundPacket p) {
		Minecraft.func_71410_x().func_152344_a(() -> {
			if (p.on) start(Arrays.asList(p.x, p.y, p.z), p.sound, p.x + 0.5F, p.y + 0.5F, p.z + 0.5F, p.volume, p.pitch);
			else stop(Arrays.asList(p.x, p.y, p.z));
		});
		return null;
	}

	public static final class Handler implements IMessageHandler<LoopedSoundPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(LoopedSoundPacket p, MessageContext ctx) { return apply(p); }
	}
}
