/*
 * Holds up to 12 remnants of distinct victims, each stored as a UUID used for deduplication, a
 * non-negative seed derived from it, and a kind code. NBT saves all three fields. The visual byte
 * format carries only seed and kind, so readVisual rebuilds entries with ids made from their
 * index.
 */
package com.selnera.entity.mob.gemini;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** Compact, anonymous remnants held by one Wretch. UUIDs prevent duplicates but are never networked. */
public final class WretchAnatomy {

	public static final int LIMIT = 12;

	private static final class Remain {
		final UUID id;
		final int seed;
		/**
		 * 0 for a villager, 1 for a player, 2 for anything else.
		 */
		final int kind;

		Remain(UUID id, int seed, int kind) {
			this.id = id;
			this.seed = seed;
			this.kind = kind;
		}
	}

	private final ArrayList<Remain> remains = new ArrayList<>(LIMIT);

	public int size() {
		return remains.size();
	}

	public int seed(int index) {
		return remains.get(index).seed;
	}

	public int kind(int index) {
		return remains.get(index).kind;
	}

	boolean incorporate(EntityLivingBase victim) {
		UUID id = victim.getUniqueID();
		for (Remain r : remains)
			if (r.id.equals(id)) return false;
		// Returns false for a victim already held, or when the list already holds 12.
		if (remains.size() >= LIMIT) return false;

		// Clearing the sign bit keeps seeds non-negative: a hash of -5 becomes 2147483643.
		int seed = id.hashCode() & 0x7fffffff;
		remains.add(new Remain(id, seed, victim instanceof EntityPlayer ? 1
				: victim instanceof EntityVillager ? 0 : 2));
		return true;
	}

	void write(NBTTagCompound nbt) {
		NBTTagList list = new NBTTagList();
		for (Remain r : remains) {
			NBTTagCompound tag = new NBTTagCompound();
			tag.setString("Id", r.id.toString());
			tag.setInteger("Seed", r.seed);
			tag.setInteger("Kind", r.kind);
			list.appendTag(tag);
		}
		nbt.setTag("WretchRemains", list);
	}

	void read(NBTTagCompound nbt) {
		remains.clear();
		// Type 10 selects compound entries. Only the first 12 are read, so a skipped bad or
		// duplicate entry is not replaced by a later one.
		NBTTagList list = nbt.getTagList("WretchRemains", 10);
		for (int i = 0; i < Math.min(LIMIT, list.tagCount()); i++) {
			NBTTagCompound tag = list.getCompoundTagAt(i);
			UUID id;
			try {
				id = UUID.fromString(tag.getString("Id"));
			} catch (IllegalArgumentException ignored) {
				continue;
			}
			boolean duplicate = false;
			for (Remain r : remains)
				if (r.id.equals(id)) {
					duplicate = true;
					break;
				}
			// The seed is masked and the kind clamped to 0 to 2 in case saved data is out of
			// range.
			if (!duplicate) remains.add(new Remain(id, tag.getInteger("Seed") & 0x7fffffff,
					Math.max(0, Math.min(2, tag.getInteger("Kind")))));
		}
	}

	public void writeVisual(ByteBuf buf) {
		// A one-byte count is followed by five bytes per entry: an int seed and a byte kind.
		buf.writeByte(remains.size());
		for (Remain r : remains) {
			buf.writeInt(r.seed);
			buf.writeByte(r.kind);
		}
	}

	public void readVisual(ByteBuf buf) {
		int count = buf.readUnsignedByte();
		// Count and length are checked before clearing, so a short buffer leaves the current
		// remains intact; a bad kind throws after the earlier entries were added.
		if (count > LIMIT || buf.readableBytes() < count * 5)
			throw new IllegalArgumentException("Invalid Wretch anatomy");
		remains.clear();
		for (int i = 0; i < count; i++) {
			int seed = buf.readInt() & 0x7fffffff;
			int kind = buf.readUnsignedByte();
			if (kind > 2) throw new IllegalArgumentException("Invalid Wretch remain kind");
			// UUID(0, i) gives each received entry a distinct id taken from its index.
			remains.add(new Remain(new UUID(0, i), seed, kind));
		}
	}

	public void copyVisual(WretchAnatomy source) {
		remains.clear();
		// Remain fields are final, so the entries are shared rather than copied.
		remains.addAll(source.remains);
	}
}
