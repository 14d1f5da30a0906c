/*
 * Encodes an explosion's centre, size and destroyed blocks so the client can replay its sound and
 * particles without changing any block. Each position is packed relative to the floored centre to
 * keep the packet small. The client handler then draws particles for each block, with their speed
 * scaled by the size.
 */
package com.selnera.packet.toclient;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.world.ChunkPosition;

/**
 * An explosion's look on the client: its sound, the burst at its centre and, for every block it
 * destroyed, a puff of blast and smoke driven away from the centre. The destroyed blocks travel as
 * offsets from the block at the centre, three shorts each.
 */
public final class ExplosionVanillaNewTechnologyCompressedAffectedBlockPositionDataForClientEffectsAndParticleHandlingPacket implements IMessage {
	private double x, y, z;
	private float size;
	/**
	 * The destroyed block positions: the list passed in on the sender, and a list rebuilt in
	 * fromBytes on the receiver.
	 */
	private List<ChunkPosition> affected;

	public ExplosionVanillaNewTechnologyCompressedAffectedBlockPositionDataForClientEffectsAndParticleHandlingPacket() { }

	public ExplosionVanillaNewTechnologyCompressedAffectedBlockPositionDataForClientEffectsAndParticleHandlingPacket(double x, double y, double z, float size, List<ChunkPosition> affected) {
		this.x = x; this.y = y; this.z = z; this.size = size; this.affected = affected;
	}

	@Override public void toBytes(ByteBuf b) {
		// The count goes first so that fromBytes knows how many triples of shorts to read.
		b.writeDouble(x).writeDouble(y).writeDouble(z).writeFloat(size).writeInt(affected.size());
		// The centre is floored, so x = -3.2 gives -4. fromBytes recomputes it the same way from
		// the same doubles, so each offset decodes back to the same block.
		int cx = (int) Math.floor(x), cy = (int) Math.floor(y), cz = (int) Math.floor(z);
		// Each offset is stored as a short, 6 bytes per block, so each axis can only span -32768
		// to 32767 around the centre.
		for (ChunkPosition pos : affected) b.writeShort(pos.field_151329_a - cx).writeShort(pos.field_151327_b - cy).writeShort(pos.field_151328_c - cz);
	}

	@Override public void fromBytes(ByteBuf b) {
		x = b.readDouble(); y = b.readDouble(); z = b.readDouble(); size = b.readFloat();
		int count = b.readInt();
		int cx = (int) Math.floor(x), cy = (int) Math.floor(y), cz = (int) Math.floor(z);
		affected = new ArrayList<>(count);
		// Java evaluates arguments left to right, so the shorts are read back as x, y, z, the
		// order they were written.
		for (int i = 0; i < count; i++) affected.add(new ChunkPosition(cx + b.readShort(), cy + b.readShort(), cz + b.readShort()));
	}

	public static final class Handler implements IMessageHandler<ExplosionVanillaNewTechnologyCompressedAffectedBlockPositionDataForClientEffectsAndParticleHandlingPacket, IMessage> {
		@SideOnly(Side.CLIENT) @Override public IMessage onMessage(ExplosionVanillaNewTechnologyCompressedAffectedBlockPositionDataForClientEffectsAndParticleHandlingPacket p, MessageContext ctx) {
			Minecraft mc = Minecraft.func_71410_x();
			mc.func_152344_a(() -> {
				WorldClient world = mc.field_71441_e;
				if (world == null) return;
				Random rand = world.field_73012_v;
				// The volume is 4. The pitch is 0.7 times a value between 0.8 and 1.2, so it falls
				// between 0.56 and 0.84.
				world.func_72980_b(p.x, p.y, p.z, "random.explode", 4F, (1F + (rand.nextFloat() - rand.nextFloat()) * 0.2F) * 0.7F, false);
				// A size of 2 or more gets the larger burst: size 4 shows hugeexplosion, size 1.5
				// shows largeexplode.
				world.func_72869_a(p.size >= 2F ? "hugeexplosion" : "largeexplode", p.x, p.y, p.z, 1D, 0D, 0D);
				for (ChunkPosition pos : p.affected) {
					// A random point inside the destroyed block.
					double px = pos.field_151329_a + rand.nextFloat(), py = pos.field_151327_b + rand.nextFloat(), pz = pos.field_151328_c + rand.nextFloat();
					double dx = px - p.x, dy = py - p.y, dz = pz - p.z;
					double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
					// A point exactly at the centre has no direction, and dividing by its zero
					// distance would give NaN motion.
					if (distance == 0D) continue;
					// Pieces near the centre fly fastest.
					double speed = 0.5D / (distance / p.size + 0.1D) * (rand.nextFloat() * rand.nextFloat() + 0.3F);
					// With size 4 and distance 2, the base speed is 0.5 / (0.5 + 0.1) ≈ 0.83, then
					// multiplied by a random factor from 0.3 to 1.3. This line scales the unit
					// direction to that length.
					dx = dx / distance * speed; dy = dy / distance * speed; dz = dz / distance * speed;
					// The blast puff sits halfway between the block point and the centre, while
					// the smoke sits at the block point itself. Both particles get the same
					// motion.
					world.func_72869_a("explode", (px + p.x) / 2D, (py + p.y) / 2D, (pz + p.z) / 2D, dx, dy, dz);
					world.func_72869_a("smoke", px, py, pz, dx, dy, dz);
				}
			});
			return null;
		}
	}
}
