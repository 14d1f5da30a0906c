/*
 * Turns execution-device cues into client particles and projected blood decals, sharing one
 * particle budget and one ray budget across all calls in a tick. Each cue maps to a fixed emitter
 * array; emit keeps the emitters whose channel bits are enabled, scales their counts by intensity,
 * the client particle setting and the remaining budget, then places each particle in the device's
 * rotated frame. tick is expected once per client tick: it refills both budgets and prunes dead
 * decals. selectWorld empties the decal queue whenever the world changes.
 */
package com.selnera.particle;

import com.selnera.config.ClientConfig;
import com.selnera.handler.restraint.ExecutionDeviceEffects;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumMap;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.particle.EntityBlockDustFX;
import net.minecraft.client.particle.EntityCritFX;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.particle.EntityFlameFX;
import net.minecraft.init.Blocks;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

@SideOnly(Side.CLIENT)
public final class ExecutionEffectsClient {
	private static final int PARTICLES_PER_TICK = 128;
	private static final int DECAL_RAYS_PER_TICK = 24;
	private static final int[] FORWARD_X = { 0, 1, 0, -1 };
	private static final int[] FORWARD_Z = { 1, 0, -1, 0 };
	/**
	 * Decals in spawn order, oldest at the head, so eviction in placeDecals removes the oldest
	 * first.
	 */
	private static final Deque<ExecutionBloodDecal> decals = new ArrayDeque<>();
	private static WorldClient currentWorld;
	private static int remainingParticles = PARTICLES_PER_TICK;
	private static int remainingRays = DECAL_RAYS_PER_TICK;

	// channel bits: 1 = non-gore effects, 2 = blood, 4 = fragments, 8 = decals
	private enum Style {
		/**
		 * Only BLOOD_SPRAY and FRAGMENT are gore, so with gore disabled only the styles on channel
		 * 1 can spawn.
		 */
		BLOOD_SPRAY(2), FRAGMENT(4), WOOD_DUST(1), SMOKE(1), HEAT(1), FIRE(1), SPARK(1), PINPRICK(1), CRIT(1);

		private final int channel;

		Style(int channel) {
			this.channel = channel;
		}
	}

	/**
	 * Offsets are in the device's local frame: x is sideways, z is forward, y is vertical. forward
	 * and lift are base velocities, and spread scales every random jitter term.
	 */
	private static final class Emitter {
		final Style style;
		final int count;
		final double x, y, z, forward, lift, spread;

		Emitter(Style style, int count, double x, double y, double z, double forward, double lift, double spread) {
			this.style = style;
			this.count = count;
			this.x = x;
			this.y = y;
			this.z = z;
			this.forward = forward;
			this.lift = lift;
			this.spread = spread;
		}
	}

	private static final EnumMap<ExecutionDeviceEffects.Cue, Emitter[]> EMITTERS = new EnumMap<>(ExecutionDeviceEffects.Cue.class);

	static {
		add(ExecutionDeviceEffects.Cue.BLADE_DEATH, new Emitter(Style.BLOOD_SPRAY, 24, 0, 0, 0, .18, .16, .18));
		add(ExecutionDeviceEffects.Cue.BULL_HEAT, new Emitter(Style.SMOKE, 2, .875, 3.46, -.375, 0, .07, .06), new Emitter(Style.HEAT, 2, 0, .37, .25, .02, .06, .12), new Emitter(Style.FIRE, 2, 0, .17, .25, 0, .02, .15));
		add(ExecutionDeviceEffects.Cue.CHAIR_DISCHARGE, new Emitter(Style.SPARK, 5, 0, .34, 0, .04, .12, .26), new Emitter(Style.SMOKE, 1, .36, -.44, -.45, 0, .05, .06));
		add(ExecutionDeviceEffects.Cue.INJECTION, new Emitter(Style.PINPRICK, 3, 0, 0, 0, -.02, .035, .055));
		add(ExecutionDeviceEffects.Cue.TRAPDOOR, new Emitter(Style.WOOD_DUST, 4, 0, 0, 0, 0, .04, .16));
		add(ExecutionDeviceEffects.Cue.CHIPPER_HIT, new Emitter(Style.CRIT, 3, 0, 1.31, -.5725, 0, .15, .16), new Emitter(Style.BLOOD_SPRAY, 7, 0, 0, 0, .30, .10, .11));
		add(ExecutionDeviceEffects.Cue.CHIPPER_DEATH, new Emitter(Style.CRIT, 3, 0, 1.31, -.5725, 0, .15, .16), new Emitter(Style.BLOOD_SPRAY, 28, 0, 0, 0, .37, .16, .15), new Emitter(Style.FRAGMENT, 12, 0, 0, 0, .32, .20, .13));
	}

	private ExecutionEffectsClient() { }

	private static void add(ExecutionDeviceEffects.Cue cue, Emitter... emitters) {
		EMITTERS.put(cue, emitters);
	}

	private static void selectWorld(WorldClient world) {
		// Returns early for the same world so budgets are not refilled mid-tick. A world change
		// drops decals from the old world without killing them.
		if (currentWorld == world) return;
		decals.clear();
		currentWorld = world;
		remainingParticles = PARTICLES_PER_TICK;
		remainingRays = DECAL_RAYS_PER_TICK;
	}

	public static void tick(Minecraft mc) {
		// Once the client world is gone, the particle renderer is handed a null world, but only if
		// a world was previously selected.
		if (mc.field_71441_e == null && currentWorld != null && mc.field_71452_i != null) mc.field_71452_i.func_78870_a(null);
		selectWorld(mc.field_71441_e);
		if (!decals.isEmpty()) decals.removeIf(decal -> decal.field_70128_L);
		remainingParticles = PARTICLES_PER_TICK;
		remainingRays = DECAL_RAYS_PER_TICK;
	}

	public static void emit(Minecraft mc, WorldClient world, ExecutionDeviceEffects.Cue cue, double x, double y, double z, int rotation, int channels, float intensity, int maxParticles, int maxDecals, int decalTicks, int distance) {
		// Rejects calls with no view entity, a distance outside 1..128, non-finite coordinates, or
		// an intensity outside (0, 8].
		if (mc.field_71451_h == null || distance < 1 || distance > 128 || !Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) || !Float.isFinite(intensity)
				|| intensity <= 0 || intensity > 8) return;
		int distanceSq = distance * distance;
		if (mc.field_71451_h.func_70092_e(x, y, z) > distanceSq) return;
		// with gore disabled only the non-gore channel remains
		if (!ClientConfig.EXECUTION_DEVICE_GORE.get()) channels &= 1;
		if (channels == 0) return;
		selectWorld(world);
		Random random = world.field_73012_v;
		// rotation must be 0..3. Rotation 0 faces +Z, 1 faces +X, 2 faces -Z and 3 faces -X.
		int forwardX = FORWARD_X[rotation], forwardZ = FORWARD_Z[rotation];
		// A higher client particle setting thins output. Intensity 2 with setting 1 gives density
		// 1.
		float density = intensity / (1 + mc.field_71474_y.field_74362_aa);
		int limit = Math.min(remainingParticles, Math.min(maxParticles, PARTICLES_PER_TICK));
		Emitter[] emitters = EMITTERS.get(cue);
		int requested = 0;
		for (Emitter emitter : emitters) {
			if ((channels & emitter.style.channel) != 0) requested += emitter.count;
		}
		if (limit > 0 && requested > 0) {
			// For example, CHIPPER_DEATH with every channel requests 3+28+12 = 43 particles. With
			// a limit of 20 and density 1, the multiplier is 20/43.
			float multiplier = Math.min(density, (float) limit / requested);
			int processed = 0, spawned = 0;
			for (Emitter emitter : emitters) {
				if ((channels & emitter.style.channel) == 0) continue;
				processed += emitter.count;
				// Targets are rounded on the running total, not per emitter, so the sum never
				// drifts. With 20/43 the targets are round(1.4)=1, round(14.4)=14 and
				// round(20)=20.
				for (int target = Math.round(processed * multiplier); spawned < target; spawned++) {
					double side = (random.nextDouble() - .5) * emitter.spread;
					double forward = (random.nextDouble() - .5) * emitter.spread;
					// Rotates local (sideways, forward) into world X/Z. At rotation 1 this gives
					// px = x + forward offset and pz = z - sideways offset.
					double px = x + forwardZ * (emitter.x + side) + forwardX * (emitter.z + forward);
					double py = y + emitter.y + (random.nextDouble() - .5) * emitter.spread;
					double pz = z - forwardX * (emitter.x + side) + forwardZ * (emitter.z + forward);
					double vx = (random.nextDouble() * 2 - 1) * emitter.spread;
					double vy = emitter.lift + (random.nextDouble() - .5) * emitter.spread;
					// Forward speed is scaled randomly by 0.65 to 1.35 before the jitter is added.
					double vz = emitter.forward * (.65 + random.nextDouble() * .7) + (random.nextDouble() - .5) * emitter.spread;
					// Velocity is rotated by the same matrix as position so the spray follows the
					// device's facing.
					mc.field_71452_i.func_78873_a(particle(world, emitter.style, px, py, pz, forwardZ * vx + forwardX * vz, vy, -forwardX * vx + forwardZ * vz));
				}
			}
			remainingParticles -= spawned;
		}
		if ((channels & 8) != 0 && maxDecals > 0 && decalTicks > 0 && remainingRays > 0) placeDecals(mc, world, cue, x, y, z, forwardX, forwardZ, density, maxDecals, decalTicks, distanceSq);
	}

	private static void placeDecals(Minecraft mc, WorldClient world, ExecutionDeviceEffects.Cue cue, double x, double y, double z, int forwardX, int forwardZ, float density, int maxDecals, int decalTicks, int distanceSq) {
		// Density 0.5 gives round(1.5) = 2 decals. At most 3 decals are placed per call, the queue
		// is capped at 512 and lifetimes at 7200 ticks.
		int count = Math.min(3, Math.round(3 * density)), limit = Math.min(maxDecals, 512), lifetime = Math.min(decalTicks, 7_200);
		Random random = world.field_73012_v;
		// Each decal gets two ray attempts, and every attempt spends one ray from the tick budget
		// even when it misses.
		for (int attempts = count * 2; attempts > 0 && remainingRays > 0; attempts--) {
			remainingRays--;
			// Blade rays reach from 0.75 behind to 2.25 ahead; other cues reach 0.7 to 3.5 ahead.
			double forward = cue == ExecutionDeviceEffects.Cue.BLADE_DEATH ? (random.nextDouble() - .25) * 3 : .7 + random.nextDouble() * 2.8;
			double sideways = (random.nextDouble() - .5) * 3.4;
			Vec3 start = Vec3.func_72443_a(x, y, z);
			// Rays drop 0.4 to 3.2 blocks and swing up to 1.7 sideways, using the same rotation as
			// the particles.
			Vec3 end = start.func_72441_c(forwardX * forward + forwardZ * sideways, -.4 - random.nextDouble() * 2.8, forwardZ * forward - forwardX * sideways);
			ExecutionBloodDecal decal = ExecutionBloodDecal.project(world, start, end, lifetime, distanceSq);
			if (decal == null) continue;
			// oldest decals are dropped first once the limit is reached
			while (decals.size() >= limit) decals.removeFirst().func_70106_y();
			decals.addLast(decal);
			mc.field_71452_i.func_78873_a(decal);
			// Stops once the requested number of decals has landed, leaving any unused attempts.
			if (--count == 0) return;
		}
	}

	private static EntityFX particle(World world, Style style, double x, double y, double z, double vx, double vy, double vz) {
		switch (style) {
			case FIRE: return new EntityFlameFX(world, x, y, z, vx, vy, vz);
			case CRIT: return new EntityCritFX(world, x, y, z, vx, vy, vz);
			case BLOOD_SPRAY:
			case FRAGMENT:
			case WOOD_DUST: return new Dust(world, style, x, y, z, vx, vy, vz);
			default: return new AtlasParticle(world, style, x, y, z, vx, vy, vz);
		}
	}

	/**
	 * Block-textured dust for blood, fragments and wood. Gore dust is tinted reddish and removes
	 * itself if gore is turned off mid-flight.
	 */
	private static final class Dust extends EntityBlockDustFX {
		private final boolean gore;

		Dust(World world, Style style, double x, double y, double z, double vx, double vy, double vz) {
			// Fragments pass 14 as the block metadata; the other styles pass 0.
			super(world, x, y, z, vx, vy, vz, dustBlock(style), style == Style.FRAGMENT ? 14 : 0);
			gore = style != Style.WOOD_DUST;
			field_70159_w = vx;
			field_70181_x = vy;
			field_70179_y = vz;
			field_70145_X = false;
			field_70544_f = (style == Style.FRAGMENT ? 1.05F : .48F) * (.7F + field_70146_Z.nextFloat() * .7F);
			field_70545_g = style == Style.FRAGMENT ? 1 : .65F;
			// Fragments last 24 to 32 ticks, and the other dust lasts 11 to 19.
			field_70547_e = (style == Style.FRAGMENT ? 24 : 11) + field_70146_Z.nextInt(9);
			if (gore) func_70538_b(.65F + field_70146_Z.nextFloat() * .25F, .45F, .45F);
		}

		private static Block dustBlock(Style style) { return style == Style.BLOOD_SPRAY ? Blocks.field_150451_bX : style == Style.FRAGMENT ? Blocks.field_150406_ce : Blocks.field_150344_f; }

		@Override
		public void func_70071_h_() {
			if (gore && !ClientConfig.EXECUTION_DEVICE_GORE.get()) func_70106_y();
			else super.func_70071_h_();
		}
	}

	/**
	 * Spark, heat, smoke, pinprick and crit-free effects share this class. Smoke and heat rise
	 * slowly and stay longer, while spark and heat render at full brightness.
	 */
	private static final class AtlasParticle extends EntityFX {
		private final boolean smoke, bright;

		AtlasParticle(World world, Style style, double x, double y, double z, double vx, double vy, double vz) {
			super(world, x, y, z);
			smoke = style == Style.SMOKE || style == Style.HEAT;
			bright = style == Style.SPARK || style == Style.HEAT;
			field_70159_w = vx;
			field_70181_x = vy;
			field_70179_y = vz;
			field_70145_X = true;
			// Smoke lasts 19 to 24 ticks, heat 10 to 15, and the rest 5 to 10.
			field_70547_e = (style == Style.SMOKE ? 19 : smoke ? 10 : 5) + field_70146_Z.nextInt(6);
			field_70544_f = (style == Style.SMOKE ? 1.1F : smoke ? .72F : .48F) * (.75F + field_70146_Z.nextFloat() * .5F);
			// The negative gravity for smoke and heat makes them float upward.
			field_70545_g = smoke ? -.035F : .22F;
			func_70536_a(smoke ? 7 : 0);
			switch (style) {
				case SMOKE:
					func_70538_b(.31F, .29F, .28F);
					break;
				case HEAT:
					func_70538_b(1, .49F, .17F);
					break;
				case SPARK:
					func_70538_b(.45F, .77F, 1);
					break;
				default:
					func_70538_b(.76F, .86F, .81F);
					break;
			}
			func_82338_g(smoke ? .7F : 1);
		}

		@Override
		public void func_70071_h_() {
			super.func_70071_h_();
			// The alpha fades linearly to zero over the lifetime, and smoke also grows by 0.021
			// each tick.
			float progress = Math.min(1, (float) field_70546_d / field_70547_e);
			if (smoke) field_70544_f += .021F;
			func_82338_g((smoke ? .7F : 1) * (1 - progress));
		}

		@Override
		public int func_70070_b(float partialTicks) { return bright ? 0xF000F0 : super.func_70070_b(partialTicks); }
	}
}
