/*
 * Builds and runs a cocoon that turns a gardener's prey into a woodcrawler. findCeiling searches
 * for a hanging spot the gardener can carry a living victim to. attach then spawns a wrapping
 * cocoon, which seal completes by removing the held victim. placeSurface instead puts a ground
 * cocoon, sealed at once, near a victim that died while feeding. While loaded and active, a sealed
 * cocoon finishes its wrap, counts down incubation and calls hatch, which spawns a woodcrawler
 * whose identity derives from the cocoon's UUID and then starts a 30-tick collapse. Shape,
 * maturity, collapse and wrap growth reach the client through watched slots 20 to 23.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.GeminiConfig;
import com.selnera.main.MainRegistry;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiInvasionManager;
import com.selnera.world.gemini.GeminiPopulation;
import com.selnera.world.gemini.GeminiSpawning;
import com.selnera.world.gemini.WoodcrawlerSpawning;
import com.selnera.world.gemini.WretchCamps;

import cpw.mods.fml.common.eventhandler.Cancelable;
import cpw.mods.fml.common.eventhandler.Event;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

/** Gardener cocoon that incubates captured prey into a woodcrawler; mechanics run on the server. */
public final class EntityGardenerCocoon extends Entity implements IGeminiCreature {
	/**
	 * Wrap length in ticks; also the divisor in growth(partial) and the slot 23 value of a fully
	 * wrapped cocoon.
	 */
	public static final int GROWTH_TICKS = 100;
	/**
	 * Incubation ticks left after the wrap is full; counts down only while loaded and active.
	 */
	private int remaining;
	/**
	 * Total incubation ticks, the denominator of the maturity percentage.
	 */
	private int duration;
	/**
	 * Ticks to wait before the next hatch attempt; set to 100 after each attempt and to 20 on
	 * load.
	 */
	private int retry;
	/**
	 * Ticks since completion, 0 to 30; the cocoon is removed at 30.
	 */
	private int collapse;
	/**
	 * Server wrap progress, 0 to GROWTH_TICKS; starts full, and place resets it to 0.
	 */
	private int growth = GROWTH_TICKS;
	/**
	 * Smoothed client-side copies of slot 23 used for rendering.
	 */
	private float previousGrowth;
	private float visualGrowth;
	private boolean visualInitialized;
	/**
	 * Gardener and victim bound while wrapping; both are cleared once sealed.
	 */
	private EntityGardener captor;
	private Entity captive;
	/**
	 * Only sealed cocoons incubate, take damage and are saved.
	 */
	private boolean sealed;
	private boolean completed;
	private boolean manual;
	/**
	 * True during hatch; it makes removal and damage no-ops.
	 */
	private boolean resolving;
	/** Reason the last placement preflight failed, or null on success. */
	private String placementFailure;

	public EntityGardenerCocoon(World world) {
		super(world);
		// Starts in the hanging 1.5 by 3 shape, matching slot 20's default of 0, and blocks other
		// spawns in its box.
		this.func_70105_a(1.5F, 3.0F);
		this.field_70156_m = true;
	}

	@Override
	protected void func_70088_a() {
		// Slot 20 holds the shape (0 hanging, 1 ground), slot 21 the maturity percent and slot 23
		// the wrap growth.
		this.field_70180_af.func_75682_a(20, (byte) 0);
		this.field_70180_af.func_75682_a(21, (byte) 0);
		this.field_70180_af.func_75682_a(22, (byte) 0); // 0 intact; 1 ending; 2.. collapse progress.
		this.field_70180_af.func_75682_a(23, GROWTH_TICKS);
	}

	/**
	 * Reads slot 20, so it also works on the client, where form never runs.
	 */
	public boolean isHanging() { return this.field_70180_af.func_75683_a(20) == 0; }
	public float maturity() { return this.field_70180_af.func_75683_a(21) / 100.0F; }
	/**
	 * True once slot 22 leaves 0, that is from finish through the whole collapse.
	 */
	public boolean isEmpty() { return this.field_70180_af.func_75683_a(22) != 0; }
	/**
	 * The tick method writes collapse+1 every fifth tick, so slot 22 runs 6, 11 ... 26; at
	 * collapse 10 the slot holds 11 and this yields 10/30, about 0.33.
	 */
	public float collapseAmount() { return Math.max(0, this.field_70180_af.func_75683_a(22) - 1) / 30.0F; }
	/**
	 * Blends the previous and current smoothed growth by the frame fraction and scales to 0..1;
	 * 40, 45 and partial 0.5 give 0.425.
	 */
	public float growth(float partial) {
		return (this.previousGrowth + (this.visualGrowth - this.previousGrowth) * partial) / GROWTH_TICKS;
	}
	boolean fullyWrapped() { return this.growth >= GROWTH_TICKS; }

	/**
	 * Adds one wrap step per call, only on the server and only for a live, unsealed, not yet full
	 * cocoon; sealed cocoons grow in the tick method instead.
	 */
	void growWrapping() {
		if(!this.field_70170_p.field_72995_K && !this.sealed && !this.field_70128_L && this.growth < GROWTH_TICKS) {
			this.growth++;
			this.syncGrowth();
		}
	}

	private void syncGrowth() {
		// Sends only multiples of five and the final value, so a full wrap costs 20 updates; the
		// client smooths between them.
		if(this.growth % 5 == 0 || this.growth == GROWTH_TICKS) this.field_70180_af.func_75692_b(23, this.growth);
	}

	@Override
	public void func_145781_i(int id) {
		super.func_145781_i(id);
		// On the first arrival of slot 23, snaps both smoothed values to it, so a newly seen
		// cocoon does not ease up from zero.
		if(id == 23 && !this.visualInitialized) {
			this.visualGrowth = this.previousGrowth = this.field_70180_af.func_75679_c(23);
			this.visualInitialized = true;
		}
	}

	private void form(boolean hanging) {
		this.field_70180_af.func_75692_b(20, (byte) (hanging ? 0 : 1));
		this.func_70105_a(hanging ? 1.5F : 2.0F, hanging ? 3.0F : 1.0F);
		// Repositioning rebuilds the bounding box for the new size.
		this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
	}

	@Override
	public boolean func_70067_L() { return !this.field_70128_L; }

	@Override
	public boolean func_70104_M() { return false; }

	@Override
	public void func_70091_d(double x, double y, double z) {}

	public static boolean suitable(Entity prey) {
		// Prey must be a living mob that is neither a gemini creature nor a boss, is not noclip,
		// is at most 1.1 wide and 2.5 tall, and neither rides nor is ridden.
		return prey instanceof EntityLiving && !(prey instanceof IGeminiCreature)
				&& !(prey instanceof IBossDisplayData)
				&& !prey.field_70145_X && prey.field_70130_N <= 1.1F && prey.field_70131_O <= 2.5F
				&& prey.field_70154_o == null && prey.field_70153_n == null;
	}

	private static boolean enabled(EntityGardener parent) {
		// Combined gate: not an ocean gardener, level-3 activity allowed for it, and room in the
		// population for a cocoon.
		return !parent.isOcean() && GeminiSpawning.canAct(parent, 3)
				&& GeminiPopulation.canAdmitCocoon(parent.field_70170_p);
	}

	static void failure(EntityGardener parent, String reason) {
		MainRegistry.logger.info("[Gardener cocoon] gardener=" + parent.func_110124_au()
				+ " dimension=" + parent.field_70170_p.field_73011_w.field_76574_g
				+ " at=" + parent.field_70165_t + "," + parent.field_70163_u + "," + parent.field_70161_v
				+ ": " + reason);
	}

	static boolean admission(EntityGardener parent) {
		if(enabled(parent)) {
			parent.reportCocoonAdmission(null);
			return true;
		}
		// The reason depends only on canAct, so every other rejection is reported with the
		// population message.
		parent.reportCocoonAdmission(!GeminiSpawning.canAct(parent, 3)
				? "activity/progression rejects cocoon" : "population limits reject cocoon");
		return false;
	}

	private static boolean naturalSupport(World world, int x, int y, int z, boolean hanging) {
		Block block = world.func_147439_a(x, y, z);
		// Accepted support is stone, dirt, grass, gravel, sandstone or gardener flesh with no tile
		// entity, solid on its bottom face when hanging and on its top face on the ground.
		boolean natural = block == Blocks.field_150348_b || block == Blocks.field_150346_d
				|| block == Blocks.field_150349_c || block == Blocks.field_150351_n
				|| block == Blocks.field_150322_A || block == ModBlocks.gardener_flesh;
		return natural && world.func_147438_o(x, y, z) == null && !block.hasTileEntity(world.func_72805_g(x, y, z))
				&& block.isSideSolid(world, x, y, z, hanging ? ForgeDirection.DOWN : ForgeDirection.UP);
	}

	public boolean attachmentValid() {
		int x = MathHelper.func_76128_c(this.field_70165_t);
		int z = MathHelper.func_76128_c(this.field_70161_v);
		// Hanging reads the block just above the box top; ground reads the block just under the
		// feet.
		int y = MathHelper.func_76128_c(this.isHanging() ? this.field_70121_D.field_72337_e + 0.01 : this.field_70163_u - 0.01);
		// Also requires a loaded one-block margin, clearance under the build limit, and a covered
		// ceiling for hanging cocoons (the block under it cannot see the sky). The box must be
		// free of block collisions and liquid.
		return this.field_70163_u > 1.0 && this.field_70121_D.field_72337_e < this.field_70170_p.func_72800_K() - 1
				&& GardenerNests.loaded(this.field_70170_p, this.field_70121_D.func_72314_b(1.0D, 1.0D, 1.0D))
				&& naturalSupport(this.field_70170_p, x, y, z, this.isHanging())
				&& (!this.isHanging() || !this.field_70170_p.func_72937_j(x, y - 1, z))
				&& this.field_70170_p.func_147461_a(this.field_70121_D).isEmpty()
				&& !this.field_70170_p.func_72953_d(this.field_70121_D);
	}

	private boolean site(EntityGardener parent, Entity victim) {
		// Each stage sets placementFailure before its check, so a false return leaves that stage's
		// reason; success clears it.
		this.placementFailure = "invalid attachment, unloaded space, liquid or block collision";
		if(!this.attachmentValid()) return false;
		this.placementFailure = "construction protection rejects candidate";
		// Parses as (no manual admission and a player placement nearby) or a structure overlap, so
		// structures block even manual gardeners.
		if(!GeminiSpawning.manualAdmission(parent) && WretchCamps.hasPlayerPlacement(this.field_70170_p, this.field_70121_D.func_72314_b(1.0D, 0.0D, 1.0D))
				|| GardenerNests.overlapsStructure(this.field_70170_p, this.field_70121_D.func_72314_b(1.0D, 1.0D, 1.0D))) return false;
		// Every cell the box spans, from the feet row up to the rounded-up top, must be air, hold
		// no tile entity and be minable by the world's fake player. The cast assumes a server
		// world.
		for(int x = MathHelper.func_76128_c(this.field_70121_D.field_72340_a); x <= MathHelper.func_76128_c(this.field_70121_D.field_72336_d); x++)
		for(int z = MathHelper.func_76128_c(this.field_70121_D.field_72339_c); z <= MathHelper.func_76128_c(this.field_70121_D.field_72334_f); z++)
		for(int y = MathHelper.func_76128_c(this.field_70163_u); y < MathHelper.func_76143_f(this.field_70121_D.field_72337_e); y++)
			if(!this.field_70170_p.func_147437_c(x, y, z) || this.field_70170_p.func_147438_o(x, y, z) != null
					|| !this.field_70170_p.func_72962_a(FakePlayerFactory.getMinecraft((WorldServer) this.field_70170_p), x, y, z)) return false;
		this.placementFailure = "entity collision prevents placement";
		for(Object entry : this.field_70170_p.func_72839_b(this, this.field_70121_D)) {
			Entity other = (Entity) entry;
			// Skips the victim, dead entities and this gardener's own tentacles; anything else
			// that collides, prevents spawning or is a cocoon blocks the site.
			if(other != victim && !other.field_70128_L
					&& (!(other instanceof EntityGardenerTentacle) || ((EntityGardenerTentacle) other).owner() != parent)
					&& (other.func_70067_L() || other.field_70156_m || other instanceof EntityGardenerCocoon)) return false;
		}
		this.placementFailure = null;
		return true;
	}

	public Vec3 victimGoal(Entity victim) {
		// Point the victim's center must reach: a hanging cocoon with feet at y 60 and a 1.8-tall
		// victim gives y 61.15.
		return Vec3.func_72443_a(this.field_70165_t, this.field_70163_u + 0.25 + victim.field_70131_O * 0.5, this.field_70161_v);
	}

	/** Transport, path and placement preflight before any cocoon is spawned. */
	public static EntityGardenerCocoon findCeiling(EntityGardener parent, Entity victim) {
		if(!suitable(victim) || parent.isOcean()) return null;
		if(!admission(parent)) return null;
		World world = parent.field_70170_p;
		// One candidate instance is moved through every position and is returned without being
		// spawned.
		int cx = MathHelper.func_76128_c(victim.field_70165_t), cz = MathHelper.func_76128_c(victim.field_70161_v);
		EntityGardenerCocoon candidate = new EntityGardenerCocoon(world);
		String rejected = "no reachable solid attachment with clear transport space";
		// The highest ceiling tried is the gardener's top plus its reach, capped two below build
		// height.
		int top = Math.min(world.func_72800_K() - 2, MathHelper.func_76128_c(parent.field_70121_D.field_72337_e + parent.attackReach()));
		// Rings of radius 0 to 4 (1 column, then 8, then 16 ...) are walked nearest first; in each
		// column the ceiling y climbs from two above the victim's top.
		for(int radius = 0; radius <= 4; radius++) for(int dx = -radius; dx <= radius; dx++) for(int dz = -radius; dz <= radius; dz++) if(Math.max(Math.abs(dx), Math.abs(dz)) == radius) for(int x = cx + dx, z = cz + dz, y = MathHelper.func_76128_c(victim.field_70121_D.field_72337_e) + 2; y <= top; y++) {
			// Feet at y-3 put the 3-tall box's top at y, so attachmentValid tests block y as the
			// ceiling.
			candidate.func_70107_b(x + 0.5, y - 3.0, z + 0.5);
			Vec3 goal = candidate.victimGoal(victim);
			if(!parent.canTransportTo(goal)) continue;
			if(!candidate.attachmentValid()) {
				// Refines the reason only when the ceiling block itself would have served,
				// separating blocked sites from missing support.
				if(GardenerNests.loaded(world, candidate.field_70121_D.func_72314_b(1.0D, 1.0D, 1.0D)) && naturalSupport(world, x, y, z, true))
					rejected = "collision or liquid prevents ceiling placement";
				continue;
			}
			// Sweeps the victim's box from its center to the goal; the whole swept volume must be
			// loaded, block-free and dry.
			AxisAlignedBB path = victim.field_70121_D.func_72321_a(goal.field_72450_a - victim.field_70165_t,
					goal.field_72448_b - victim.field_70121_D.field_72338_b - victim.field_70131_O * 0.5,
					goal.field_72449_c - victim.field_70161_v);
			if(!GardenerNests.loaded(world, path.func_72314_b(1.0D, 0.0D, 1.0D))
					|| !world.func_147461_a(path).isEmpty() || world.func_72953_d(path)) {
				rejected = "collision or unloaded space blocks transport";
				continue;
			}
			if(candidate.site(parent, victim)) return candidate;
			rejected = candidate.placementFailure;
		}
		failure(parent, "no valid ceiling found: " + rejected);
		return null;
	}

	public static void afterFeeding(EntityGardener parent, Entity victim) {
		if(parent.field_70170_p.field_72995_K || parent.isOcean()) return;
		// The victim must qualify but already be dead.
		if(!suitable(victim) || victim.func_70089_S()) { failure(parent, "feeding death does not qualify for conversion"); return; }
		// The GardenerConsumed flag queues at most one surface cocoon per victim, even across
		// repeated calls.
		if(victim.getEntityData().func_74767_n("GardenerConsumed")) return;
		victim.getEntityData().func_74757_a("GardenerConsumed", true);
		parent.queueSurfaceCocoon(victim);
	}

	static boolean placeSurface(EntityGardener parent, Entity victim, UUID victimId, double px, double py, double pz, boolean diagnose) {
		EntityGardenerCocoon cocoon = new EntityGardenerCocoon(parent.field_70170_p);
		// Deriving the UUID from the victim's id maps repeated attempts for one victim to a single
		// cocoon and woodcrawler.
		cocoon.field_96093_i = UUID.nameUUIDFromBytes(("gardener-surface:" + victimId).getBytes(StandardCharsets.UTF_8));
		cocoon.form(false);
		// If that cocoon or its woodcrawler already exists, the work counts as done.
		if(GeminiPopulation.hasCocoon(parent.field_70170_p, cocoon.func_110124_au())
				|| GeminiPopulation.find(parent.field_70170_p, outputIdentity(cocoon.func_110124_au())) != null) return true;
		if(!enabled(parent)) { if(diagnose) admission(parent); return false; }
		int top = Math.min(parent.field_70170_p.func_72800_K() - 3, MathHelper.func_76128_c(parent.field_70163_u + 3.0));
		int bottom = Math.max(2, MathHelper.func_76128_c(parent.field_70163_u) - 6);
		String rejected = "no suitable ground in loaded search area";
		// Rings up to radius 8, top down per column, restricted to the gardener's chunk: a
		// gardener at x 35 keeps x 32 to 47.
		for(int radius = 0; radius <= 8; radius++) for(int dx = -radius; dx <= radius; dx++) for(int dz = -radius; dz <= radius; dz++) if(Math.max(Math.abs(dx), Math.abs(dz)) == radius)
			for(int x = MathHelper.func_76128_c(parent.field_70165_t) + dx, z = MathHelper.func_76128_c(parent.field_70161_v) + dz, y = top; y >= bottom; y--) {
				if(x >> 4 != MathHelper.func_76128_c(parent.field_70165_t) >> 4
					|| z >> 4 != MathHelper.func_76128_c(parent.field_70161_v) >> 4) continue;
				cocoon.func_70107_b(x + 0.5, y, z + 0.5);
				if(cocoon.site(parent, victim)) return cocoon.place(parent, victim, false, diagnose);
				// Keeps only reasons from past the support check, so unsupported columns don't
				// hide a more useful one.
				if(cocoon.attachmentValid()) rejected = cocoon.placementFailure;
			}
		if(diagnose) failure(parent, "surface placement deferred: " + rejected);
		// False means deferred, with nothing spawned.
		return false;
	}

	public boolean attach(EntityGardener parent, Entity victim) {
		this.placementFailure = "invalid attachment handoff";
		// Requires a living, held, suitable victim in the cocoon's chunk whose center is within
		// 0.4 blocks of victimGoal: an offset of 0.3 squares to 0.09 and passes, 0.5 squares to
		// 0.25 and fails.
		if(suitable(victim) && victim.func_70089_S() && parent.isHolding(victim)
				&& MathHelper.func_76128_c(victim.field_70165_t) >> 4 == MathHelper.func_76128_c(this.field_70165_t) >> 4
				&& MathHelper.func_76128_c(victim.field_70161_v) >> 4 == MathHelper.func_76128_c(this.field_70161_v) >> 4
				&& !(this.victimGoal(victim).func_72436_e(Vec3.func_72443_a(victim.field_70165_t,
				victim.field_70121_D.field_72338_b + victim.field_70131_O * 0.5, victim.field_70161_v)) > 0.16))
			return this.place(parent, victim, true, false);
		return false;
	}

	/**
	 * True only when the last site check failed at its entity-collision stage.
	 */
	boolean placementObstructed() { return "entity collision prevents placement".equals(this.placementFailure); }

	boolean seal(EntityGardener parent, Entity victim) {
		// Needs a live, full, unsealed cocoon bound to exactly this gardener and victim, the
		// victim still alive and held, and the site still valid.
		if(this.field_70170_p.field_72995_K || this.field_70128_L || this.sealed || !this.fullyWrapped()
				|| this.captor != parent || this.captive != victim || !victim.func_70089_S()
				|| !parent.isHolding(victim) || !this.site(parent, victim)) return false;
		victim.func_70106_y();
		// If the victim's removal did not take, the cocoon stays unsealed.
		if(!victim.field_70128_L) return false;
		this.sealed = true;
		this.captor = null;
		this.captive = null;
		return true;
	}

	/**
	 * Bypasses this class's removal override, so a wrapping cocoon is discarded without being
	 * marked completed.
	 */
	void cancelWrapping() { if(!this.sealed) super.func_70106_y(); }

	private boolean place(EntityGardener parent, Entity victim, boolean consume, boolean diagnose) {
		if(this.field_70170_p.field_72995_K) return false;
		if(!enabled(parent)) { if(diagnose) admission(parent); return false; }
		if(!this.site(parent, victim)) { if(diagnose) failure(parent, this.placementFailure); return false; }
		// A zero-damage mob attack from the gardener lets protection handlers veto taking the
		// victim.
		if(consume && MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(
				(EntityLiving) victim, DamageSource.func_76358_a(parent), 0.0F))) {
			if(diagnose) failure(parent, "attachment canceled by attack protection");
			return false;
		}
		if(MinecraftForge.EVENT_BUS.post(new PlacementEvent(parent, victim, this))) {
			if(diagnose) failure(parent, "entity creation canceled by cocoon placement event");
			return false;
		}
		// Listeners may have changed the world, gardener or victim, so every condition is checked
		// again.
		if(this.field_70128_L || !enabled(parent) || !this.site(parent, victim)
				|| consume && (!victim.func_70089_S() || !parent.isHolding(victim))) {
			if(diagnose) failure(parent, "placement invalidated during protection callbacks");
			return false;
		}
		// 60 configured seconds give 1200 ticks for both counters.
		this.duration = this.remaining = GeminiConfig.gardenerCocoonSeconds * 20;
		this.manual = GeminiSpawning.isManual(parent);
		if(!this.field_70170_p.func_72838_d(this)) {
			if(diagnose) failure(parent, "entity creation canceled by entity admission");
			// Base removal discards the refused entity without marking it completed.
			super.func_70106_y();
			return false;
		}
		// Spawn admission callbacks can also kill the cocoon or release the victim.
		if(this.field_70128_L || consume && (!victim.func_70089_S() || !parent.isHolding(victim))) {
			if(diagnose) failure(parent, "entity creation invalidated by admission callbacks");
			super.func_70106_y();
			return false;
		}
		this.growth = 0;
		// Pushing 0 makes the client animate the wrap from empty.
		this.field_70180_af.func_75692_b(23, 0);
		// Wrapping cocoons keep their pair until seal; surface cocoons are sealed now and wrap in
		// the tick method.
		if(consume) { this.captor = parent; this.captive = victim; } else this.sealed = true;
		return true;
	}

	/** Cancelable event posted before a cocoon is added to the world. */
	@Cancelable
	public static final class PlacementEvent extends Event {
		/**
		 * Listeners see the pending cocoon before it is in the world.
		 */
		public final EntityGardener gardener;
		public final Entity victim;
		public final EntityGardenerCocoon cocoon;

		PlacementEvent(EntityGardener gardener, Entity victim, EntityGardenerCocoon cocoon) {
			this.gardener = gardener;
			this.victim = victim;
			this.cocoon = cocoon;
		}
	}

	private boolean active() {
		// Peaceful stops everything; manual cocoons follow manual activation, others need the
		// gardener config and level-3 activity.
		return this.field_70170_p.field_73013_u != EnumDifficulty.PEACEFUL
				&& (this.manual ? GeminiInvasionManager.manualActivationAllowed(this.field_70170_p)
				: GeminiConfig.gardenerEnabled && GeminiInvasionManager.canActivityOccur(this.field_70170_p, 3));
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		this.field_70179_y = this.field_70181_x = this.field_70159_w = 0.0D;
		if(!this.visualInitialized) {
			this.visualGrowth = this.field_70180_af.func_75679_c(23);
			this.visualInitialized = true;
		}
		this.previousGrowth = this.visualGrowth;
		// Eases halfway toward the synced value each tick: 40 toward 50 gives 45, then 47.5.
		this.visualGrowth += (this.field_70180_af.func_75679_c(23) - this.visualGrowth) * 0.5F;
		if(this.field_70170_p.field_72995_K) {
			// Form never runs on the client, so the box is rebuilt when slot 20 and the height
			// disagree; only the hanging shape is over 2 tall.
			if((this.field_70131_O > 2.0F) != this.isHanging()) {
				this.func_70105_a(this.isHanging() ? 1.5F : 2.0F, this.isHanging() ? 3.0F : 1.0F);
				this.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
			}
			return;
		}
		if(!this.sealed) {
			// An unsealed cocoon survives only while its gardener still prepares it with this
			// captive, the captive lives and the attachment holds.
			if(this.captor == null || this.captive == null || !this.captor.isPreparingCocoon(this, this.captive)
					|| !this.captive.func_70089_S() || !this.attachmentValid()) this.cancelWrapping();
			return;
		}
		if(this.completed) {
			// Slot 22 advances every fifth tick for the collapse animation.
			if(++this.collapse >= 30) super.func_70106_y();
			else if(this.collapse % 5 == 0) this.field_70180_af.func_75692_b(22, (byte) (this.collapse + 1));
			return;
		}
		// Unloaded surroundings pause incubation rather than end it.
		if(!GardenerNests.loaded(this.field_70170_p, this.field_70121_D.func_72314_b(1.0D, 1.0D, 1.0D))) return;
		// The attachment is rechecked every 20 ticks; losing it removes the cocoon without a
		// hatch.
		if(this.field_70173_aa % 20 == 1 && !this.attachmentValid()) { this.func_70106_y(); return; }
		if(!this.active()) return;
		// The wrap must finish before the countdown starts.
		if(this.growth < GROWTH_TICKS) { this.growth++; this.syncGrowth(); return; }
		if(this.remaining > 0) this.remaining--;
		// Duration 1200 with 300 left gives 75; the max guards against a zero duration.
		if(this.field_70173_aa % 40 == 0 || this.remaining == 0) this.field_70180_af.func_75692_b(21, (byte) (int) Math.min(100L, (long) (this.duration - this.remaining) * 100L / Math.max(1, this.duration)));
		if(this.remaining > 0 || this.resolving) return;
		// After each attempt the next waits 100 ticks, so a failing hatch retries about every 101
		// ticks.
		if(this.retry > 0) { this.retry--; return; }
		this.retry = 100;
		if(this.attachmentValid()) this.hatch(); else this.func_70106_y();
	}

	private void hatch() {
		// The finally block clears resolving on every exit.
		this.resolving = true;
		try {
			UUID outputId = outputIdentity(this.func_110124_au());
			// A woodcrawler with the derived id means the hatch already happened, so only the
			// collapse starts.
			if(GeminiPopulation.find(this.field_70170_p, outputId) != null) { this.finish(); return; }
			// A refused conversion returns without finishing, and the tick method retries later.
			if(!WoodcrawlerSpawning.canConvert(this.field_70170_p, this)) return;
			EntityWoodcrawler output = new EntityWoodcrawler(this.field_70170_p);
			NBTTagCompound identity = new NBTTagCompound();
			identity.func_74772_a("UUIDMost", outputId.getMostSignificantBits());
			identity.func_74772_a("UUIDLeast", outputId.getLeastSignificantBits());
			// The derived UUID ties the woodcrawler's identity back to this cocoon.
			output.inheritConversionIdentity(identity);
			output.setCrouching(true);
			output.prevCrouchBlend = output.crouchBlend = 1.0F;
			boolean underground = WoodcrawlerEmergence.underground(this.field_70170_p, this.field_70165_t, this.field_70163_u, this.field_70161_v);
			// Searches 14 levels, from one above the feet row down to twelve below, each a 5 by 5
			// grid; i 7 gives x offset 7%5-2 = 0 and z offset 7/5-2 = -1.
			for(int level = 0; level < 14; level++)
				for(int i = 0; i < 25; i++) {
					double x = MathHelper.func_76128_c(this.field_70165_t) + i % 5 - 2 + 0.5;
					double z = MathHelper.func_76128_c(this.field_70161_v) + i / 5 - 2 + 0.5;
					double y = MathHelper.func_76128_c(this.field_70163_u) + 1 - level;
					if(MathHelper.func_76128_c(x) >> 4 != MathHelper.func_76128_c(this.field_70165_t) >> 4
							|| MathHelper.func_76128_c(z) >> 4 != MathHelper.func_76128_c(this.field_70161_v) >> 4 || y < 1.0) continue;
					output.func_70012_b(x, y, z, this.field_70177_z, 0.0F);
					// A spot needs loaded surroundings, a solid top below, no block collision or
					// liquid, and an unobstructed line from the cocoon (null ray hit).
					if(GardenerNests.loaded(this.field_70170_p, output.field_70121_D.func_72314_b(1.0D, 1.0D, 1.0D))
							&& World.func_147466_a(this.field_70170_p, MathHelper.func_76128_c(x), (int) y - 1, MathHelper.func_76128_c(z))
							&& this.field_70170_p.func_72945_a(output, output.field_70121_D).isEmpty()
							&& !this.field_70170_p.func_72953_d(output.field_70121_D)
							&& this.field_70170_p.func_147447_a(Vec3.func_72443_a(this.field_70165_t, this.field_70163_u + 0.5, this.field_70161_v),
							Vec3.func_72443_a(x, y + 0.5, z), false, true, false) == null) {
						boolean occupied = false;
						for(Object entry : this.field_70170_p.func_72839_b(this, output.field_70121_D))
							if(!((Entity) entry).field_70128_L && (((Entity) entry).field_70156_m || ((Entity) entry).func_70067_L())) { occupied = true; break; }
						if(occupied) continue;
						if(underground) output.beginCocoonEmergence();
						// Only the first clear spot is tried; only a successful spawn starts the
						// collapse.
						if(GeminiPopulation.spawnFromCocoon(output, this)) this.finish();
						return;
					}
				}
		} finally { this.resolving = false; }
	}

	/** Deterministic UUID for the woodcrawler hatched from a given cocoon. */
	private static UUID outputIdentity(UUID cocoonId) {
		// The same cocoon UUID always yields the same woodcrawler UUID, which is how hatch and
		// placeSurface detect a finished conversion.
		return UUID.nameUUIDFromBytes(("gardener-woodcrawler:" + cocoonId).getBytes(StandardCharsets.UTF_8));
	}

	/** Marks the cocoon complete; removal follows after the collapse animation. */
	private void finish() {
		this.completed = true;
		this.field_70180_af.func_75692_b(22, (byte) 1);
	}

	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		// Only sealed cocoons on the server take hits, and none during a hatch.
		if(this.field_70170_p.field_72995_K || !this.sealed || this.field_70128_L || this.resolving) return false;
		// Any other positive hit destroys the cocoon, so no woodcrawler follows.
		if(amount <= 0.0F || Float.isNaN(amount) || source.func_76346_g() instanceof IGeminiCreature) return false;
		this.func_70106_y();
		return true;
	}

	@Override
	public void func_70106_y() {
		// Ignored while resolving so a hatch cannot be cut off.
		if(this.resolving) return;
		this.completed = true;
		super.func_70106_y();
	}

	@Override
	protected void func_70014_b(NBTTagCompound nbt) {
		nbt.func_74757_a("Hanging", this.isHanging());
		nbt.func_74757_a("Sealed", this.sealed);
		nbt.func_74757_a("Completed", this.completed);
		nbt.func_74757_a("Manual", this.manual);
		nbt.func_74768_a("Remaining", this.remaining);
		nbt.func_74768_a("Duration", this.duration);
		nbt.func_74768_a("Collapse", this.collapse);
		nbt.func_74768_a("Growth", this.growth);
	}

	@Override
	public boolean func_70039_c(NBTTagCompound nbt) { return this.sealed && super.func_70039_c(nbt); }

	@Override
	protected void func_70037_a(NBTTagCompound nbt) {
		// Shape is restored first so the box matches before the rest loads.
		this.form(nbt.func_74767_n("Hanging"));
		this.sealed = nbt.func_74767_n("Sealed");
		this.completed = nbt.func_74767_n("Completed");
		this.manual = nbt.func_74767_n("Manual");
		// Clamping duration to 20..72000 ticks also keeps the maturity division below nonzero.
		this.duration = MathHelper.func_76125_a(nbt.func_74762_e("Duration"), 20, 72000);
		this.remaining = MathHelper.func_76125_a(nbt.func_74762_e("Remaining"), 0, this.duration);
		this.collapse = MathHelper.func_76125_a(nbt.func_74762_e("Collapse"), 0, 30);
		// A loaded cocoon waits 20 ticks before its first hatch attempt.
		this.retry = 20;
		// Data without Growth loads as fully wrapped.
		this.growth = nbt.func_74764_b("Growth") ? MathHelper.func_76125_a(nbt.func_74762_e("Growth"), 0, GROWTH_TICKS) : GROWTH_TICKS;
		this.field_70180_af.func_75692_b(23, this.growth);
		this.visualGrowth = this.previousGrowth = this.growth;
		// Duration 1200 with 600 remaining gives 50.
		this.field_70180_af.func_75692_b(21, (byte) (int) ((this.duration - this.remaining) * 100L / this.duration));
		// The collapse animation restarts at 1, while the counter resumes from its saved value.
		this.field_70180_af.func_75692_b(22, (byte) (this.completed ? 1 : 0));
	}
}
