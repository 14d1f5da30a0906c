/*
 * Client-side block-debris particles that leave a spawn point near a Wither Storm, glide toward
 * its upper body and either orbit and sink away or, when the storm is in stage D, join one of two
 * vortex rings. Particles come from two entry points: fillDestroyer scatters chunks around a
 * stage-B storm, and accept turns packets of five-int records into particles. Two static budgets
 * are shared by all particles: a global count that is reset whenever the world changes, and a
 * per-storm DestroyerDebris count. The constructor raises both counts and func_70106_y lowers
 * them, once per particle. Each tick the particle is moved to a target; rendering draws a
 * spinning, textured cube.
 */
package com.selnera.particle;

import com.selnera.config.WitherStormConfig;
import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.WitherStormBigDevourerPose;
import com.selnera.entity.mob.witherstorm.WitherStormDestroyerPose;
import com.selnera.entity.mob.witherstorm.WitherStormDevourerPose;
import com.selnera.entity.mob.witherstorm.WitherStormMath;
import com.selnera.entity.mob.witherstorm.WitherStormStage;
import com.selnera.entity.mob.witherstorm.WitherStormThunderstormPose;
import com.selnera.render.entity.mob.WitherStormVortex;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** Client-local fractured mantle chunks for every visible stage of the storm. */
@SideOnly(Side.CLIENT)
public final class WitherStormDebris extends EntityFX {

	/**
	 * Compared by identity so trackWorld notices a world change; weak so an unloaded world is not
	 * kept alive.
	 */
	private static WeakReference<World> currentWorld = new WeakReference<>(null);
	/**
	 * Live particle count across all storms, checked against WitherStormConfig.maxDebris before
	 * any spawn.
	 */
	private static int active;
	private static final int MAX_DESTROYER_DEBRIS = 32;
	/**
	 * Per-storm budget for stage-B debris; entries vanish once a storm is no longer referenced.
	 */
	private static final Map<EntityWitherStorm, DestroyerDebris> destroyers =
			new WeakHashMap<>();

	private static final class DestroyerDebris {
		int active;
		/**
		 * Starts at -8 so the spawn-gap check in fillDestroyer passes for the first spawn: with
		 * tick 0, 0 - (-8) = 8, which is not below 3 or 6.
		 */
		int lastBirth = -8;
	}

	/**
	 * Creates the budget for a storm the first time it is asked for, so callers never see null.
	 */
	private static DestroyerDebris destroyerDebris(EntityWitherStorm boss) {
		DestroyerDebris state = destroyers.get(boss);
		if (state == null) {
			state = new DestroyerDebris();
			destroyers.put(boss, state);
		}
		return state;
	}

	/**
	 * When the world changes, the global count and every per-storm budget are reset. Particles
	 * still alive from the old world then skip the global decrement in func_70106_y.
	 */
	private static void trackWorld(World world) {
		if (currentWorld.get() == world) return;
		currentWorld = new WeakReference<>(world);
		active = 0;
		destroyers.clear();
	}

	private static final Block[] AMBIENT_BLOCKS = {
			Blocks.field_150348_b, Blocks.field_150346_d,
			Blocks.field_150351_n, Blocks.field_150347_e };
	private final EntityWitherStorm boss;
	private final double startX, startY, startZ, spin, phase;
	private final float[] u0 = new float[6], u1 = new float[6];
	private final float[] v0 = new float[6], v1 = new float[6];
	private final double[] vertices = new double[24];
	private final float size;
	private final int tint;
	private final int light;
	private final DestroyerDebris destroyer;
	private final boolean thunderstorm;
	private final int vortexRing;
	private final double angle, sweep, hoverLift;
	private final double[] crown = new double[4];
	private boolean counted = true;

	/**
	 * Random motion, lifetime, size, texture, tint and light are fixed here, so rendering reads
	 * only final fields and does no block lookups.
	 */
	private WitherStormDebris(World world, EntityWitherStorm boss,
			double x, double y, double z, Block block, int meta,
			DestroyerDebris destroyer) {
		super(world, x, y, z);
		this.boss = boss;
		startX = field_70165_t; startY = field_70163_u; startZ = field_70161_v;
		thunderstorm = boss.getStage() == WitherStormStage.D;
		vortexRing = field_70146_Z.nextInt(2);
		// Random spin direction with an absolute rate in [0.035, 0.100].
		spin = (field_70146_Z.nextBoolean() ? 1 : -1)
				* (0.035 + field_70146_Z.nextDouble() * 0.065);
		phase = field_70146_Z.nextDouble() * Math.PI * 2.0;
		angle = phase;
		// Magnitude 0.8 to 1.5 radians, with the same sign as spin so the orbit turns the same way
		// as the cube.
		sweep = Math.copySign(0.8 + field_70146_Z.nextDouble() * 0.7, spin);
		hoverLift = field_70146_Z.nextDouble() * 3.0;

		// Thunderstorm debris lives longer so it can keep feeding the vortex.
		field_70547_e = 88 + field_70146_Z.nextInt(25);
		if (thunderstorm) field_70547_e = 180 + field_70146_Z.nextInt(41);
		this.destroyer = destroyer;
		if (destroyer != null) {
			destroyer.active++;
			destroyer.lastBirth = boss.field_70173_aa;
		}

		float extent = 0.45f;
		int color = 0xffffff;
		// If the block throws, the chunk falls back to a 0.45 extent and a white tint.
		try {
			extent = block.func_149686_d() ? 0.9f : 0.45f;
			color = block.func_149741_i(meta);
		} catch (RuntimeException ignored) {}
		// Stage-B chunks vary more in size, 0.45 to 1.3 times extent, than other chunks, 0.85 to
		// 1.1.
		size = extent * (destroyer != null
				? 0.45f + field_70146_Z.nextFloat() * 0.85f
				: 0.85f + field_70146_Z.nextFloat() * 0.25f);
		tint = color;
		for (int side = 0; side < 6; side++) {
			IIcon icon = null;
			try { icon = block.func_149691_a(side, meta); }
			catch (RuntimeException ignored) {}
			// A block with no icon for a side takes that side from Blocks.field_150348_b, so the
			// UV arrays are always filled.
			if (icon == null) icon = Blocks.field_150348_b.func_149691_a(side, 0);
			u0[side] = icon.func_94209_e(); u1[side] = icon.func_94212_f();
			v0[side] = icon.func_94206_g(); v1[side] = icon.func_94210_h();
		}
		int bx = MathHelper.func_76128_c(x), by = MathHelper.func_76128_c(y);
		int bz = MathHelper.func_76128_c(z);
		// Light is sampled once, at spawn, and only where WitherStormMath.loaded reports the
		// column as loaded; otherwise it is 0.
		light = WitherStormMath.loaded(world, bx, bz)
				? world.func_72802_i(bx, by, bz, 0) : 0;
		field_70145_X = true;
		active++;
	}

	/** Scale of the destroyer mantle the ambient debris is spread around. */
	private static double mantleScale(EntityWitherStorm boss) {
		return WitherStormDestroyerPose.size(boss.development())
				* boss.getStormScale();
	}

	/**
	 * Spawning stops when the setting read is 2, the global cap is reached, the storm fails
	 * func_70089_S, this storm has 32 live chunks, or too few ticks have passed since its last
	 * spawn (3 when the setting is 0, otherwise 6).
	 */
	public static void fillDestroyer(EntityWitherStorm boss) {
		Minecraft mc = Minecraft.func_71410_x();
		World world = boss.field_70170_p;
		trackWorld(world);
		int setting = mc.field_71474_y.field_74362_aa;
		if (setting == 2 || active >= WitherStormConfig.maxDebris
				|| !boss.func_70089_S()) return;
		DestroyerDebris debris = destroyerDebris(boss);
		if (debris.active >= MAX_DESTROYER_DEBRIS
				|| boss.field_70173_aa - debris.lastBirth
						< (setting == 0 ? 3 : 6)) return;

		double scale = mantleScale(boss);
		// Two thirds of the chunks are low, at -6 to 2 times scale; the rest are high, at 6 to 16.
		boolean low = world.field_73012_v.nextInt(3) != 0;
		double radius = (10.5 + world.field_73012_v.nextDouble() * 6.5) * scale;
		// A high chunk sits at a quarter turn with chance 1/3; otherwise a chunk sits at angle 0
		// or π. A jitter of ±0.3π is then added, and the angles are relative to the storm's yaw.
		double flank = !low && world.field_73012_v.nextInt(3) == 0 ? Math.PI / 2.0
				: world.field_73012_v.nextBoolean() ? 0.0 : Math.PI;
		double angle = flank + (world.field_73012_v.nextDouble() - 0.5)
				* Math.PI * 0.6 + Math.toRadians(boss.field_70177_z);
		double y = (low ? -6.0 + world.field_73012_v.nextDouble() * 8.0
				: 6.0 + world.field_73012_v.nextDouble() * 10.0) * scale;
		Block block = AMBIENT_BLOCKS[world.field_73012_v.nextInt(
				AMBIENT_BLOCKS.length)];
		mc.field_71452_i.func_78873_a(new WitherStormDebris(world, boss,
				boss.field_70165_t + Math.cos(angle) * radius,
				boss.field_70163_u + y,
				boss.field_70161_v + Math.sin(angle) * radius,
				block, 0, debris));
	}

	/**
	 * Each record is x, y, z, block id and meta. Records are skipped when the setting read is 2 or
	 * the storm is missing or too far from mc.field_71451_h.
	 */
	public static void accept(World world, int id, int[] records) {
		Minecraft mc = Minecraft.func_71410_x();
		trackWorld(world);
		if (mc.field_71474_y.field_74362_aa == 2) return;
		Entity e = world.func_73045_a(id);
		if (!(e instanceof EntityWitherStorm) || mc.field_71451_h == null
				|| mc.field_71451_h.func_70068_e(e) > 16384.0) return;
		EntityWitherStorm boss = (EntityWitherStorm) e;
		// Any complete record, meaning five or more ints, triggers the storm's captured-block
		// visual even if no particle spawns.
		if (records.length >= 5) boss.capturedBlocksVisual();
		DestroyerDebris debris = boss.getStage() == WitherStormStage.B
				? destroyerDebris(boss) : null;

		int spawned = 0;
		// Only a subset of the records becomes a particle.
		int stride = Math.max(1, 4 - (int) (boss.development() * 3.0f))
				* (mc.field_71474_y.field_74362_aa == 1 ? 2 : 1);
		// The i + 4 bound ignores a trailing partial record. A stage-B burst is capped at 3 or 2
		// new chunks per packet and by the 32-chunk budget.
		for (int i = 0; i + 4 < records.length && active < WitherStormConfig.maxDebris
				&& (debris == null
					|| debris.active < MAX_DESTROYER_DEBRIS
					// Bound the burst of new destroyer debris per packet.
					&& spawned < (mc.field_71474_y.field_74362_aa == 0
						? 3 : 2)); i += 5) {
			if (Math.floorMod(records[i] * 31 + records[i + 1] * 17
					+ records[i + 2], stride) != 0) continue;
			Block b = Block.func_149729_e(records[i + 3]);
			if (b == null || b == Blocks.field_150350_a) continue;
			mc.field_71452_i.func_78873_a(new WitherStormDebris(world, boss,
					records[i] + 0.5, records[i + 1] + 0.5,
					records[i + 2] + 0.5, b, records[i + 4], debris));
			spawned++;
		}
	}

	@Override public int func_70537_b() { return 1; }
	@Override public int func_70070_b(float partial) { return light; }

	@Override
	public void func_70071_h_() {
		// The previous position is saved first so rendering can interpolate between ticks.
		field_70169_q = field_70165_t; field_70167_r = field_70163_u;
		field_70166_s = field_70161_v;
		if (++field_70546_d >= field_70547_e || boss.field_70128_L
				|| Minecraft.func_71410_x().field_71441_e != field_70170_p) {
			func_70106_y(); return;
		}
		// The particle dies if the id now maps to a different entity, not only when the storm is
		// gone.
		if (field_70170_p.func_73045_a(boss.func_145782_y()) != boss) {
			func_70106_y(); return;
		}
		// t runs from 0 to 1 over the lifetime and drives every easing window below.
		double t = (double) field_70546_d / field_70547_e;
		if (thunderstorm) {
			if (boss.getStage() != WitherStormStage.D
					|| !boss.func_70089_S()) {
				func_70106_y();
				return;
			}
			vortexPosition(t);
			return;
		}
		// Rise to the upper body, orbit around it, then sink away.
		upperBody();
		// The path is split into three parts by t: rise during 0 to 0.43 (lift), sweep around the
		// crown during 0.43 to 0.78 (drift), and shrink inward and drop during 0.78 to 1 (sink).
		double drift = smooth((t - 0.43) / 0.35);
		double bearing = angle + sweep * drift;
		double orbit = crown[3] * (1.0 + 0.04 * Math.sin(phase + drift * 5.0));
		double sink = smooth((t - 0.78) / 0.22);
		double localX = crown[0] + Math.cos(bearing) * orbit * (1.0 - sink);
		double localY = crown[1] + hoverLift
				+ Math.sin(phase + drift * 4.0) * 0.8
				- sink * (5.0 + hoverLift);
		double localZ = crown[2]
				+ Math.sin(bearing) * orbit * 0.85 * (1.0 - sink);
		double scale = boss.getStormScale();
		double yaw = Math.toRadians(boss.field_70177_z);
		// The local crown offset is rotated by the storm's yaw, then scaled, so the orbit follows
		// the storm's facing and growth.
		double tx = boss.field_70165_t
				+ (localX * Math.cos(yaw) - localZ * Math.sin(yaw)) * scale;
		double ty = boss.field_70163_u + localY * scale;
		double tz = boss.field_70161_v
				+ (localX * Math.sin(yaw) + localZ * Math.cos(yaw)) * scale;
		// The blend runs from the fixed spawn point to a target that moves every tick. Once lift
		// reaches 1 at t = 0.43, the chunk sits exactly on the target.
		double lift = smooth(t / 0.43);
		func_70107_b(startX + (tx - startX) * lift,
				startY + (ty - startY) * lift,
				startZ + (tz - startZ) * lift);
	}

	/** Converges an already-detached block onto the storm-owned vortex ring. */
	private void vortexPosition(double t) {
		double time = field_70170_p.func_82737_E();
		// The ring position is written into crown, reused as scratch. The ring angle advances with
		// world time so that all chunks on a ring turn together.
		WitherStormVortex.orbit(vortexRing, angle + time
				* WitherStormVortex.speed(vortexRing), hoverLift - 1.5, time,
				crown);
		double sink = smooth((t - 0.72) / 0.28);
		double yaw = Math.toRadians(boss.field_70177_z);
		double scale = boss.getStormScale()
				* WitherStormThunderstormPose.size(boss.development());
		// Point (-3, 10) rotated by yaw; during the last 28% of life, chunks converge on it at
		// local height 33.
		double innerX = -3.0 * Math.cos(yaw) - 10.0 * Math.sin(yaw);
		double innerZ = -3.0 * Math.sin(yaw) + 10.0 * Math.cos(yaw);
		double tx = boss.field_70165_t
				+ (crown[0] + (innerX - crown[0]) * sink) * scale;
		double ty = boss.field_70163_u + (crown[1] + (33.0 - crown[1]) * sink)
				* scale;
		double tz = boss.field_70161_v
				+ (crown[2] + (innerZ - crown[2]) * sink) * scale;
		double lift = smooth(t / 0.32);
		func_70107_b(startX + (tx - startX) * lift,
				startY + (ty - startY) * lift,
				startZ + (tz - startZ) * lift);
	}

	/**
	 * Clamped smoothstep: 0 below 0, 1 above 1, and for example 0.25 gives 0.15625 and 0.5 gives
	 * 0.5.
	 */
	private static double smooth(double t) {
		t = Math.max(0.0, Math.min(1.0, t));
		return t * t * (3.0 - 2.0 * t);
	}

	/**
	 * Fills crown with x, y, z and orbit radius for the current stage. Stages other than C_BIG,
	 * C_SMALL and B scale linearly with development: at 1 the height is 21 and the radius is 16.
	 */
	private void upperBody() {
		switch (boss.getStage()) {
		case C_BIG: {
			double s = WitherStormBigDevourerPose.size(boss.development());
			crown[0] = -2.0 * s; crown[1] = 36.0 * s;
			crown[2] = 14.0 * s; crown[3] = 19.0 * s; break;
		}
		case C_SMALL: {
			double s = WitherStormDevourerPose.size(boss.development());
			crown[0] = -2.0 * s; crown[1] = 25.0 * s;
			crown[2] = 8.0 * s; crown[3] = 14.0 * s; break;
		}
		case B: {
			double s = WitherStormDestroyerPose.size(boss.development());
			crown[0] = 0.0; crown[1] = 13.0 * s;
			crown[2] = 2.0 * s; crown[3] = 12.0 * s; break;
		}
		default: {
			double d = boss.development();
			crown[0] = -d * 2.0; crown[1] = 3.0 + d * 18.0;
			crown[2] = d * 1.5; crown[3] = 2.0 + d * 14.0;
		}
		}
	}

	@Override
	public void func_70539_a(Tessellator tess, float partial, float rx, float ry,
			float rz, float ux, float uz) {
		double age = field_70546_d + partial;
		double t = age / field_70547_e;
		// Keep full size for most of the life, then shrink away at the end.
		double shrink = 1.0 - smooth((t - 0.88) / 0.12);
		// Corruption ramps over 0.3 of the lifetime, starting at 0.2 for thunderstorm debris and
		// at 0.43 otherwise.
		float corruption = (float) smooth((t - (thunderstorm ? 0.2 : 0.43)) / 0.3);
		double spinAngle = phase + age * spin;
		// A second, slower rotation at 0.63 times the spin rate keeps the tumble from looking like
		// a single axis.
		double wobbleAngle = phase * 0.7 + age * spin * 0.63;
		double ca = Math.cos(spinAngle), sa = Math.sin(spinAngle);
		double cb = Math.cos(wobbleAngle), sb = Math.sin(wobbleAngle);
		double px = field_70169_q + (field_70165_t - field_70169_q) * partial
				- field_70556_an;
		double py = field_70167_r + (field_70163_u - field_70167_r) * partial
				- field_70554_ao;
		double pz = field_70166_s + (field_70161_v - field_70166_s) * partial
				- field_70555_ap;
		// Bits 0, 1 and 2 of i choose the sign of x, y and z, giving the 8 cube corners at ±half
		// size. Each corner is turned about x by the wobble angle, then about y by the spin angle.
		for (int i = 0; i < 8; i++) {
			double x = ((i & 1) - 0.5) * size * shrink;
			double y = (((i >> 1) & 1) - 0.5) * size * shrink;
			double z = (((i >> 2) & 1) - 0.5) * size * shrink;
			double yy = y * cb - z * sb, zz = y * sb + z * cb;
			vertices[i * 3] = px + x * ca + zz * sa;
			vertices[i * 3 + 1] = py + yy;
			vertices[i * 3 + 2] = pz - x * sa + zz * ca;
		}
		tess.func_78380_c(light);
		for (int face = 0; face < 6; face++) {
			int a0 = WitherStormDebris.FACES[face][0] * 3;
			int a1 = WitherStormDebris.FACES[face][1] * 3;
			int a2 = WitherStormDebris.FACES[face][2] * 3;
			double ex = vertices[a1] - vertices[a0];
			double ey = vertices[a1 + 1] - vertices[a0 + 1];
			double ez = vertices[a1 + 2] - vertices[a0 + 2];
			double fx = vertices[a2] - vertices[a0];
			double fy = vertices[a2 + 1] - vertices[a0 + 1];
			double fz = vertices[a2 + 2] - vertices[a0 + 2];
			// Skip faces turned away from the camera.
			if ((ey * fz - ez * fy) * vertices[a0]
					+ (ez * fx - ex * fz) * vertices[a0 + 1]
					+ (ex * fy - ey * fx) * vertices[a0 + 2] >= 0.0)
				continue;
			float shade = WitherStormDebris.SHADE[face];
			// At full corruption only 4% of the block colour remains, plus a small fixed bias, so
			// the chunk turns nearly black.
			float material = 1.0f - corruption * 0.96f;
			tess.func_78386_a(
					((tint >> 16 & 255) / 255.0f * material
						+ corruption * 0.025f) * shade,
					((tint >> 8 & 255) / 255.0f * material
						+ corruption * 0.012f) * shade,
					((tint & 255) / 255.0f * material
						+ corruption * 0.045f) * shade);
			for (int corner = 0; corner < 4; corner++) {
				int v = WitherStormDebris.FACES[face][corner] * 3;
				// Corners 0 and 3 take u0 and corners 1 and 2 take u1; corners 0 and 1 take v1 and
				// corners 2 and 3 take v0. This matches the corner order in FACES.
				tess.func_78374_a(vertices[v], vertices[v + 1], vertices[v + 2],
						corner == 0 || corner == 3 ? u0[face] : u1[face],
						corner < 2 ? v1[face] : v0[face]);
			}
		}
	}

	/** Releases the particle counters only once per particle. */
	@Override
	public void func_70106_y() {
		super.func_70106_y();
		// The counted flag makes repeat calls harmless, so the counts cannot be lowered twice by
		// the same particle.
		if (!counted) return;
		if (currentWorld.get() == field_70170_p)
			active = Math.max(0, active - 1);
		if (destroyer != null) destroyer.active--;
		counted = false;
	}

	/**
	 * Corner indices use the bit layout from the render loop; each row is one face in a winding
	 * that the culling test depends on.
	 */
	private static final int[][] FACES = { {4,0,1,5}, {2,6,7,3}, {1,0,2,3},
			{4,5,7,6}, {0,4,6,2}, {5,1,3,7} };
	/**
	 * Fixed per-face brightness, matched by index to FACES.
	 */
	private static final float[] SHADE = { 0.5f, 1.0f, 0.8f, 0.8f, 0.6f, 0.6f };
}
