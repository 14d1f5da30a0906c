/*
 * Keeps, for each world, a ring of recent disturbance cues (movement, work, combat, explosion)
 * holding position, clamped strength and the player who caused it, which other code reads through
 * recent(). record writes cues with a per-tick cap, movement turns each eligible player's position
 * changes into MOVEMENT cues, and unload drops a world's buffer.
 */
package com.selnera.world.gemini;

import com.selnera.entity.mob.gemini.EntityWretch;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** Bounded per-world buffer of perceptible player and explosion cues. */
public final class WretchDisturbances {

	public static final int MOVEMENT = 0;
	public static final int WORK = 1;
	public static final int COMBAT = 2;
	public static final int EXPLOSION = 3;

	/**
	 * Cues are reused: slots are overwritten in place, so readers should copy what they keep and
	 * use serial to order them.
	 */
	public static final class Cue {
		public long serial;
		public long time;
		public double x;
		public double y;
		public double z;
		public float strength;
		public int kind;
		public UUID player;
	}

	/**
	 * A 48-slot ring indexed by serial; count is cues attempted in the current tick; movement
	 * holds each player's last position sample.
	 */
	private static final class Buffer {
		final Cue[] cues = new Cue[48];
		long serial;
		long tick = Long.MIN_VALUE;
		int count;
		final Map<UUID, Sample> movement = new HashMap<UUID, Sample>();
	}

	private static final class Sample {
		double x;
		double y;
		double z;
		long time;
	}

	private static final Map<World, Buffer> WORLDS = new WeakHashMap<World, Buffer>();

	private WretchDisturbances() {}

	public static boolean eligible(final EntityPlayer p) {
		return p != null && p.func_70089_S() && !p.field_71075_bZ.field_75098_d
				&& !p.field_71075_bZ.field_75102_a && !p.func_85032_ar() && !p.field_70145_X && p.field_70175_ag;
	}

	public static void record(final World world, final double x, final double y, final double z,
			final float loudness, final int kind, final Entity actor) {
		if (world.field_72995_K || !Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) return;
		if (actor instanceof EntityWretch) return;
		if (actor instanceof EntityPlayer && !eligible((EntityPlayer) actor)) return;
		Buffer b = WORLDS.get(world);
		if (b == null) WORLDS.put(world, b = new Buffer());
		final long now = world.func_82737_E();
		if (b.tick != now) { b.tick = now; b.count = 0; }
		// Per-tick cap on recorded cues; combat and explosions get a larger share
		final int limit = kind >= COMBAT ? 64 : 32;
		// count grows even past the limit. Kinds COMBAT and EXPLOSION allow 64 per tick, more than
		// the 48 slots, so one tick can overwrite the whole ring.
		if (b.count++ >= limit) return;
		// The first cue gets serial 1 in slot 1; serial 49 wraps to slot 1 again.
		final int slot = (int) ((b.serial = b.serial + 1L) % b.cues.length);
		Cue c = b.cues[slot];
		if (c == null) b.cues[slot] = c = new Cue();
		c.serial = b.serial;
		c.time = now;
		c.x = x;
		c.y = y;
		c.z = z;
		// Strength is clamped to 0.1..40.
		c.strength = Math.max(0.1f, Math.min(40f, loudness));
		c.kind = kind;
		c.player = actor instanceof EntityPlayer ? actor.func_110124_au() : null;
	}

	/**
	 * Returns the live array, which may hold null slots, or null if the world has recorded
	 * nothing.
	 */
	public static Cue[] recent(final World world) {
		final Buffer b = WORLDS.get(world);
		return b == null ? null : b.cues;
	}

	public static void movement(final EntityPlayer p) {
		if (p.field_70170_p.field_72995_K || !eligible(p)) return;
		Buffer b = WORLDS.get(p.field_70170_p);
		if (b == null) WORLDS.put(p.field_70170_p, b = new Buffer());
		final long now = p.field_70170_p.func_82737_E();
		Sample s = b.movement.get(p.func_110124_au());
		if (s == null) {
			// Past 512 tracked players the map is wiped; wiped players re-seed on their next call
			// without emitting a cue.
			if (b.movement.size() >= 512) b.movement.clear();
			b.movement.put(p.func_110124_au(), s = new Sample());
			s.x = p.field_70165_t; s.y = p.field_70163_u; s.z = p.field_70161_v; s.time = now;
			return;
		}
		final double dx = p.field_70165_t - s.x, dy = p.field_70163_u - s.y, dz = p.field_70161_v - s.z;
		final double horiz = dx * dx + dz * dz;
		// Only recent, non-trivial, non-teleport movement counts as a cue
		if (now >= s.time && now - s.time <= 40L && dx * dx + dy * dy + dz * dz > 0.01 && horiz < 100.0) {
			// Of three loudness values (0.35, 2.5, 1.2), one is chosen by two player state checks;
			// a step must exceed 0.1 blocks, be under 10 blocks horizontally and fall within 40
			// ticks.
			float loud = p.func_70093_af() ? 0.35f : p.func_70051_ag() ? 2.5f : 1.2f;
			record(p.field_70170_p, p.field_70165_t, p.field_70163_u, p.field_70161_v, loud, MOVEMENT, p);
		}
		// The sample is always refreshed, so the next delta is measured from here even when no cue
		// was emitted.
		s.x = p.field_70165_t; s.y = p.field_70163_u; s.z = p.field_70161_v; s.time = now;
	}

	public static void unload(final World world) { WORLDS.remove(world); }
}
