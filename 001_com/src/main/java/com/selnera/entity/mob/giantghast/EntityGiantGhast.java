/*
 * Runs a flying, multi-part boss whose server AI picks timed fireball or summon attacks from a
 * health phase that only rises, and below 10% health switches to a spinning descent, a settle onto
 * a quarter-turn yaw, and an exposed state. In the exposed state only player melee hits on the
 * core part count. Phase, attack state, a packed pose bitfield and death progress travel to
 * clients through data watcher slots 20 to 23, which drive the client flames and particle bursts.
 * Hit parts are built from GiantGhastShape entries in enum order; updateParts places them for the
 * current yaw and tracePart tests rays in the body's rotated frame. Health is held at 1 or above
 * until a final core strike allows death, and the fight, its child entities and arena lifetime are
 * kept through GiantGhastEncounters and BossProgression.
 */
package com.selnera.entity.mob.giantghast;

import com.selnera.config.GiantGhastConfig;
import com.selnera.world.progression.BossProgression;

import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;
import cpw.mods.fml.relauncher.ReflectionHelper;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityFlying;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.ai.attributes.RangedAttribute;
import net.minecraft.entity.ai.attributes.ServersideAttributeMap;
import net.minecraft.entity.boss.EntityDragonPart;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.StatCollector;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeHooks;

public final class EntityGiantGhast extends EntityFlying implements IBossDisplayData, IEntityMultiPart, IMob,
		IEntityAdditionalSpawnData {

	/**
	 * Twice the horizontal distance from the centre to the RIGHT shape's far corner, so the square
	 * collision box covers that corner at any yaw.
	 */
	public static final float WIDTH =
			(float) (2D * Math.hypot(GiantGhastShape.RIGHT.maxX, GiantGhastShape.RIGHT.maxZ));
	/**
	 * The top of the roof sets the box height, and aimedAtCore requires the striker's eye to be
	 * above it; the head's bottom is where death experience orbs appear.
	 */
	public static final float ROOF = (float) GiantGhastShape.ROOF_FRONT.maxY;
	public static final float BODY_BASE = (float) GiantGhastShape.HEAD.minY;
	/**
	 * Death animation length in death-update ticks; it also caps the synced death byte.
	 */
	public static final int DEATH_TICKS = 58;
	/**
	 * Data watcher slots: PHASE is a byte from 1 to 5, POSE an int bitfield, DEATH a byte of death
	 * progress and STATE the byte ordinal of the attack state.
	 */
	private static final int PHASE = 20;
	private static final int POSE = 21;
	private static final int DEATH = 22;
	private static final int STATE = 23;
	/**
	 * POSE bits: 0 to 2 face count (0, 2 or 7), 3 scream, 4 core flash, 5 firing, and from 8 up
	 * the mouth opening.
	 */
	private static final int FIRING_POSE = 1 << 5;
	private static final int MUZZLE_FLASH_TICKS = 2;
	private static final int MIN_SPIN_TICKS = 76;
	private static final int BARRAGE_TICKS = 120;
	private static final int CORE_COOLDOWN = 10;
	private static final double HOVER_CLEARANCE = 0.18D;
	private static final byte CORE_HIT = 61;
	private static final float BODY_DAMAGE = 0.28F;
	/**
	 * Shares the stock max-health attribute's name but allows up to 100000, so a configured health
	 * above the stock upper bound is not clamped.
	 */
	private static final IAttribute BOSS_HEALTH =
			new RangedAttribute(SharedMonsterAttributes.field_111267_a.func_111108_a(), 20D, 0.1D, 100000D)
					.func_111117_a("Max Health").func_111112_a(true);
	/**
	 * Reflective handle to the living entity's attribute map field, found under either of two
	 * field names.
	 */
	private static final Field ATTRIBUTE_MAP =
			ReflectionHelper.findField(EntityLivingBase.class, "attributeMap", "field_110155_d");
	/**
	 * Part index i always uses SHAPES[i], so CORE.ordinal() is also the core part's index.
	 */
	private static final GiantGhastShape[] SHAPES = GiantGhastShape.values();

	/**
	 * Many checks compare ordinals, so the attack states must stay before DESCENT, and DESCENT,
	 * SETTLE, EXPOSED and DYING must stay in this order.
	 */
	public enum State {
		IDLE, RETURN, RAPID, LARGE_FLOWER, TRIPLE, SMALL_FLOWER, SUMMON, DESCENT, SETTLE, EXPOSED, DYING;

		boolean targetsEntity() {
			// True for RETURN through SUMMON only.
			return this != IDLE && ordinal() < DESCENT.ordinal();
		}
	}

	private static final State[] STATES = State.values();

	private final EntityDragonPart[] parts = new EntityDragonPart[SHAPES.length];
	private EntityPlayer playerTarget;
	private EntityLivingBase attackTarget;
	private UUID attackTargetId;
	private GiantGhastEncounters.Fight fight;
	private boolean admitted;
	/**
	 * Alternates phase 4 attacks between TRIPLE and SMALL_FLOWER; while set, it also stops rebel
	 * summons being chosen as targets.
	 */
	private boolean nextSmallFlower;
	/**
	 * Lets health reach zero on the server; set only for the lethal core strike or when a saved
	 * entity was already dying.
	 */
	private boolean allowDeath;
	private int attackAge;
	/**
	 * Ticks left before the next attack may start; 40 delays the first attack by two seconds.
	 */
	private int recovery = 40;
	private int summonWait;
	private int targetCheck;
	private int flash;
	private int muzzleFlash;
	private int coreWait;
	private int coreStrikes;
	private int deathXp;
	/**
	 * NaN until fly first runs and fixes the cruising height.
	 */
	private double hoverY = Double.NaN;
	private float restYaw;

	public EntityGiantGhast(World world) {
		super(world);

		// Parts must exist before the size and position are set, because each position change also
		// moves the parts.
		for(int i = 0; i < parts.length; i++)
			parts[i] = hitPart(SHAPES[i]);
		func_70105_a(WIDTH, ROOF);
		field_70178_ae = true;
		field_70728_aV = 100;
		field_70744_aE = 100;
	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		// Every boss starts in phase 1 with the IDLE state.
		field_70180_af.func_75682_a(PHASE, (byte) 1);
		field_70180_af.func_75682_a(POSE, 0);
		field_70180_af.func_75682_a(DEATH, (byte) 0);
		field_70180_af.func_75682_a(STATE, (byte) State.IDLE.ordinal());
	}

	@Override
	protected void func_110147_ax() {
		try {
			// The custom map has to be in place before super registers attributes, so the
			// max-health registration and every lookup of it resolve to BOSS_HEALTH.
			ATTRIBUTE_MAP.set(this, new ServersideAttributeMap() {
				@Override
				public IAttributeInstance func_111150_b(IAttribute attribute) {
					return super.func_111150_b(attribute == SharedMonsterAttributes.field_111267_a ? BOSS_HEALTH : attribute);
				}

				@Override
				public ModifiableAttributeInstance func_111151_a(IAttribute attribute) {
					return super.func_111151_a(attribute == SharedMonsterAttributes.field_111267_a ? BOSS_HEALTH : attribute);
				}
			});
		} catch(IllegalAccessException ex) {
			throw new IllegalStateException("Cannot install the Giant Ghast attribute map", ex);
		}
		super.func_110147_ax();
		// Base values: configured health, full knockback resistance and configured follow range.
		func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(GiantGhastConfig.health);
		func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1D);
		func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(GiantGhastConfig.range);
	}

	@Override
	public World func_82194_d() {
		return field_70170_p;
	}

	@Override
	public Entity[] func_70021_al() {
		return parts;
	}

	@Override
	public float func_70047_e() {
		// Eye height used as the start of the line-of-sight test in canTarget.
		return 9.4F;
	}

	@Override
	public boolean func_70104_M() {
		// The main body is neither pushed nor hit directly; attacks land on the parts.
		return false;
	}

	@Override
	public boolean func_70067_L() {
		return false;
	}

	@Override
	protected boolean func_70692_ba() {
		// Never despawns and never takes suffocation damage from being inside blocks.
		return false;
	}

	@Override
	public boolean func_70094_T() {
		return false;
	}

	@Override
	protected String func_70639_aQ() {
		return "mob.ghast.moan";
	}

	@Override
	protected String func_70621_aR() {
		return "mob.ghast.scream";
	}

	@Override
	protected String func_70673_aS() {
		return "mob.ghast.death";
	}

	@Override
	protected float func_70599_aP() {
		return 4.2F;
	}

	@Override
	protected float func_70647_i() {
		// Random pitch between 0.57 and 0.71.
		return 0.57F + field_70146_Z.nextFloat() * 0.14F;
	}

	@Override
	public String func_70005_c_() {
		return func_94056_bM() ? func_94057_bL() : StatCollector.func_74838_a("entity.hbm.giant_ghast.name");
	}

	public int phase() {
		return field_70180_af.func_75683_a(PHASE);
	}

	public State state() {
		return STATES[field_70180_af.func_75683_a(STATE)];
	}

	public int pose() {
		return field_70180_af.func_75679_c(POSE);
	}

	public boolean isFiring() {
		return (pose() & FIRING_POSE) != 0;
	}

	public int deathProgress() {
		// On clients the synced byte carries progress; the local death timer covers the server and
		// any tick where it is ahead.
		return Math.max(field_70725_aQ, field_70180_af.func_75683_a(DEATH));
	}

	boolean wasAdmitted() {
		return admitted;
	}

	boolean canSummonsFire() {
		// True during the attack states and DESCENT, false from SETTLE onwards.
		return state().ordinal() < State.SETTLE.ordinal();
	}

	/**
	 * Clears the attack age and target, so callers that want a target set it after this call.
	 */
	private void changeState(State state) {
		field_70180_af.func_75692_b(STATE, (byte) state.ordinal());
		attackAge = 0;
		attackTarget = null;
		attackTargetId = null;
	}

	@Override
	public void func_70107_b(double x, double y, double z) {
		super.func_70107_b(x, y, z);
		// The base constructor sets a position before the parts array exists, hence the null
		// checks.
		if(parts != null && parts[0] != null)
			updateParts();
	}

	/**
	 * Each part is sized from its shape's extents and is hittable while the boss lives; only in
	 * EXPOSED does it return a collision box, so entities can stand on the settled body.
	 */
	private EntityDragonPart hitPart(GiantGhastShape shape) {
		return new EntityDragonPart(this, shape.name(), (float) (shape.maxX - shape.minX),
				(float) (shape.maxY - shape.minY)) {
			@Override
			public boolean func_70067_L() {
				return EntityGiantGhast.this.func_70089_S();
			}

			@Override
			public float func_70111_Y() {
				return 0F;
			}

			@Override
			public AxisAlignedBB func_70046_E() {
				return EntityGiantGhast.this.state() == State.EXPOSED && EntityGiantGhast.this.func_70089_S()
						? field_70121_D : null;
			}
		};
	}

	/**
	 * Rotates each shape's centre by the yaw and gives the part the axis-aligned extent of the
	 * rotated rectangle; in EXPOSED sin and cos are rounded so the boxes match the quarter-turn
	 * rest yaw exactly.
	 */
	private void updateParts() {
		double yaw = Math.toRadians(field_70177_z);
		double sin = Math.sin(yaw);
		double cos = Math.cos(yaw);
		if(state() == State.EXPOSED) {
			sin = Math.round(sin);
			cos = Math.round(cos);
		}
		for(int i = 0; i < parts.length; i++) {
			GiantGhastShape shape = SHAPES[i];
			EntityDragonPart part = parts[i];
			double x = (shape.minX + shape.maxX) * 0.5D;
			double z = (shape.minZ + shape.maxZ) * 0.5D;
			double halfX = (shape.maxX - shape.minX) * 0.5D;
			double halfZ = (shape.maxZ - shape.minZ) * 0.5D;
			// At yaw 90, sin is 1 and cos is 0, so a shape centred at local (x, z) lands at world
			// offset (-z, x).
			part.field_70165_t = field_70165_t + x * cos - z * sin;
			part.field_70163_u = field_70163_u + (shape.minY + shape.maxY) * 0.5D;
			part.field_70161_v = field_70161_v + x * sin + z * cos;
			// At yaw 45 both half extents become (halfX + halfZ) times 0.707, which is larger than
			// the shape itself.
			double rx = halfX * Math.abs(cos) + halfZ * Math.abs(sin);
			double rz = halfX * Math.abs(sin) + halfZ * Math.abs(cos);
			part.field_70121_D.func_72324_b(part.field_70165_t - rx, field_70163_u + shape.minY,
					part.field_70161_v - rz, part.field_70165_t + rx, field_70163_u + shape.maxY,
					part.field_70161_v + rz);
		}
	}

	/**
	 * Inverse of the rotation in updateParts, taking a world point into the body frame relative to
	 * the entity position.
	 */
	private Vec3 local(Vec3 world, double sin, double cos) {
		double x = world.field_72450_a - field_70165_t;
		double z = world.field_72449_c - field_70161_v;
		return Vec3.func_72443_a(x * cos + z * sin, world.field_72448_b - field_70163_u,
				z * cos - x * sin);
	}

	/** Traces against the part's shape in the body's rotated frame, unless the body is exposed. */
	MovingObjectPosition tracePart(Entity part, Vec3 from, Vec3 to) {
		// Exposed part boxes are already exact, so a plain box trace is enough.
		if(state() == State.EXPOSED)
			return part.field_70121_D.func_72327_a(from, to);
		for(int i = 0; i < parts.length; i++) {
			if(parts[i] != part)
				continue;
			double yaw = Math.toRadians(field_70177_z);
			double sin = Math.sin(yaw);
			double cos = Math.cos(yaw);
			// The hit is found against the unrotated local box, and its point is then rotated back
			// to world space.
			MovingObjectPosition hit = SHAPES[i].local.func_72327_a(local(from, sin, cos), local(to, sin, cos));
			if(hit != null) {
				Vec3 point = hit.field_72307_f;
				hit.field_72307_f = Vec3.func_72443_a(field_70165_t + point.field_72450_a * cos - point.field_72449_c * sin,
						field_70163_u + point.field_72448_b,
						field_70161_v + point.field_72450_a * sin + point.field_72449_c * cos);
			}
			return hit;
		}
		// Null when the given entity is not one of this boss's parts.
		return null;
	}

	public boolean hasSpawnClearance() {
		return GiantGhastFlight.clear(field_70170_p, field_70121_D);
	}

	@Override
	public boolean func_70601_bi() {
		// Natural spawns need the config flag, dimension -1, a difficulty other than peaceful,
		// progression permission, a 1 in 20 roll, no existing encounter in the world and clear
		// space.
		return GiantGhastConfig.natural && field_70170_p.field_73011_w.field_76574_g == -1
				&& field_70170_p.field_73013_u != EnumDifficulty.PEACEFUL
				&& BossProgression.allowsAmbientSpawns(BossProgression.Boss.GIANT_GHAST) && field_70146_Z.nextInt(20) == 0
				&& GiantGhastEncounters.get(field_70170_p).isEmpty() && hasSpawnClearance()
				&& super.func_70601_bi();
	}

	public int func_70641_bl() {
		return 1;
	}

	@Override
	public void func_70071_h_() {
		// On the server, an arena-spawned boss whose arena is no longer active retires its
		// encounter and removes itself before any update.
		if(!field_70170_p.field_72995_K && BossProgression.hasArenaOrigin(this)
				&& BossProgression.activeArena(this) == null) {
			GiantGhastEncounters.get(field_70170_p).retire(field_70170_p, func_110124_au());
			func_70106_y();
			return;
		}
		super.func_70071_h_();
		if(!func_70089_S())
			return;
		updateParts();
		if(field_70170_p.field_72995_K)
			clientEffects();
		else if(state() == State.EXPOSED)
			GiantGhastFlight.supportPlayers(this, parts, field_70163_u + GiantGhastShape.LEFT.maxY);
	}

	@Override
	protected void func_70626_be() {
		if(!func_70089_S())
			return;
		// Peaceful difficulty removes the boss outright.
		if(field_70170_p.field_73013_u == EnumDifficulty.PEACEFUL) {
			func_70106_y();
			return;
		}

		GiantGhastEncounters encounters = GiantGhastEncounters.get(field_70170_p);
		// Attaches once to an encounter; if none is granted, an arena boss the registry does not
		// know goes through this class's removal, and otherwise the base removal runs, which skips
		// the retire and arena release.
		if(fight == null) {
			fight = encounters.attach(this, admitted);
			if(fight == null) {
				if(BossProgression.hasArenaOrigin(this) && !encounters.contains(func_110124_au()))
					func_70106_y();
				else
					super.func_70106_y();
				return;
			}
			admitted = true;
		}

		float fraction = func_110143_aJ() / func_110138_aP();
		// The phase only ever rises; healing never lowers it.
		int phase = Math.max(phase(), phaseFor(fraction));
		field_70180_af.func_75692_b(PHASE, (byte) phase);
		if(flash > 0)
			flash--;
		if(muzzleFlash > 0)
			muzzleFlash--;
		if(coreWait > 0)
			coreWait--;
		// From phase 5 the normal AI stops; the first such tick starts the descent with a scream.
		if(phase == 5) {
			if(state().ordinal() < State.DESCENT.ordinal()) {
				changeState(State.DESCENT);
				func_85030_a("mob.ghast.scream", 7F, 0.48F);
			}
			tickFinal(encounters);
			return;
		}

		// Player re-acquisition runs on the tick the counter is at zero and then waits 12 ticks,
		// so once every 13 ticks.
		if(targetCheck-- <= 0) {
			playerTarget = acquirePlayer();
			targetCheck = 12;
		}
		// After loading, only the target id is known; it is resolved through encounter members
		// first, then online players.
		if(attackTarget == null && attackTargetId != null) {
			Entity target = encounters.member(field_70170_p, func_110124_au(), attackTargetId);
			if(target == null)
				target = GiantGhastEncounters.player(field_70170_p, attackTargetId);
			if(target instanceof EntityLivingBase)
				attackTarget = (EntityLivingBase) target;
		}
		// Flies toward the attack target while it is still a combatant, otherwise toward the
		// nearest player.
		fly(GiantGhastFlight.combatant(attackTarget, field_70170_p) ? attackTarget : playerTarget, phase);

		if(summonWait > 0)
			summonWait--;
		if(recovery > 0)
			recovery--;
		if(state() == State.IDLE && recovery == 0) {
			// At or below the enrage threshold, a rebel summon is chosen ahead of players, unless
			// the next phase 4 attack is a small flower.
			EntityLivingBase target = fraction <= GiantGhastConfig.enrageThreshold && !nextSmallFlower
					? findRebel(encounters) : null;
			if(target == null)
				target = playerTarget;
			if(canTarget(target)) {
				State next;
				// Summons take precedence when health is low enough, the cooldown has run out and
				// the count checked against maxSummons is under the limit.
				if(fraction <= GiantGhastConfig.summonThreshold && summonWait == 0
						&& encounters.count(field_70170_p, fight, false) < GiantGhastConfig.maxSummons) {
					next = State.SUMMON;
					summonWait = GiantGhastConfig.summonCooldown;
				} else {
					// Phase 1 uses RETURN, 2 RAPID and 3 LARGE_FLOWER; phase 4 starts with TRIPLE
					// and alternates, and a summon leaves that alternation unchanged.
					next = phase == 1 ? State.RETURN : phase == 2 ? State.RAPID
							: phase == 3 ? State.LARGE_FLOWER
							: nextSmallFlower ? State.SMALL_FLOWER : State.TRIPLE;
					if(phase == 4)
						nextSmallFlower = !nextSmallFlower;
				}
				changeState(next);
				attackTarget = target;
				attackTargetId = target.func_110124_au();
				face(target);
				func_85030_a(next == State.SUMMON ? "mob.ghast.scream" : "mob.ghast.charge", 4F, 0.62F);
			}
		}

		// Only attack states run the timeline; other states show a closed pose.
		if(state().targetsEntity())
			tickAttack(encounters, phase);
		else
			syncPose(0, false, 0);
	}

	/**
	 * For example a fraction of 0.30 gives phase 3, exactly 0.25 gives 4 and 0.10 gives 5.
	 */
	private static int phaseFor(float fraction) {
		return fraction <= 0.10F ? 5 : fraction <= 0.25F ? 4
			: fraction <= 0.50F ? 3 : fraction <= 0.75F ? 2 : 1;
	}

	/**
	 * Picks the nearest targetable player strictly inside the configured range, comparing squared
	 * distances.
	 */
	private EntityPlayer acquirePlayer() {
		EntityPlayer nearest = null;
		double best = GiantGhastConfig.range * GiantGhastConfig.range;
		for(Object object : field_70170_p.field_73010_i) {
			EntityPlayer candidate = (EntityPlayer) object;
			double distance = func_70068_e(candidate);
			if(distance < best && canTarget(candidate)) {
				best = distance;
				nearest = candidate;
			}
		}
		return nearest;
	}

	EntityPlayer playerTarget() {
		return canTarget(playerTarget) ? playerTarget : null;
	}

	/**
	 * A target needs to count as a combatant, be within range, and be visible from the boss's eye
	 * point to the target's centre.
	 */
	private boolean canTarget(EntityLivingBase target) {
		return GiantGhastFlight.combatant(target, field_70170_p)
				&& func_70068_e(target) <= GiantGhastConfig.range * GiantGhastConfig.range
				&& GiantGhastFlight.visible(field_70170_p,
						Vec3.func_72443_a(field_70165_t, field_70163_u + func_70047_e(), field_70161_v),
						GiantGhastFlight.center(target));
	}

	private void face(EntityLivingBase target) {
		double dx = target.field_70165_t - field_70165_t;
		double dz = target.field_70161_v - field_70161_v;
		// Yaw is left alone within 0.2 blocks horizontally (0.04 squared), where atan2 would
		// jitter; atan2(-dx, dz) matches the forward vector (-sin, cos) used in muzzle.
		if(dx * dx + dz * dz > 0.04D)
			field_70177_z = (float) Math.toDegrees(Math.atan2(-dx, dz));
	}

	private void fly(EntityLivingBase target, int phase) {
		if(Double.isNaN(hoverY))
			hoverY = Math.min(field_70170_p.func_72940_L() - field_70131_O - 2F, field_70163_u + 3D);
		// Speed rises with the phase: 0.155 in phase 1 and 0.29 in phase 4.
		double speed = 0.11D + 0.045D * phase;
		double vx = 0D;
		double vz = 0D;
		double altitude = hoverY;
		if(GiantGhastFlight.combatant(target, field_70170_p)) {
			face(target);
			double dx = target.field_70165_t - field_70165_t;
			double dz = target.field_70161_v - field_70161_v;
			double horizontal = Math.hypot(dx, dz);
			if(horizontal > 0.2D) {
				// Approach is 0 at 25 blocks, falls to -0.65 (backing away) at 17.2 blocks or
				// closer and reaches 1 at 37 or more; the sideways orbit takes the entity id's
				// parity as its direction and is strong (0.40) inside about 34.6 blocks.
				double approach = MathHelper.func_151237_a((horizontal - 25D) / 12D, -0.65D, 1D);
				double orbit = (func_145782_y() % 2 == 0 ? 1D : -1D) * (Math.abs(approach) < 0.8D ? 0.40D : 0.15D);
				vx = (dx * approach - dz * orbit) * speed / horizontal;
				vz = (dz * approach + dx * orbit) * speed / horizontal;
			} else {
				// Directly over the target, the boss keeps moving along its facing.
				vx = Math.sin(Math.toRadians(field_70177_z)) * speed;
				vz = -Math.cos(Math.toRadians(field_70177_z)) * speed;
			}
			// Aims 7 blocks above the target's feet, or 2 below a summoned ghast, but never more
			// than 6 above the cruising height.
			altitude = Math.min(hoverY + 6D, target.field_70121_D.field_72338_b
					+ (target instanceof EntitySummonedGhast ? -2D : 7D));
		} else {
			// With no target it drifts in a slow circle, phased by the entity id so several bosses
			// differ.
			double drift = field_70173_aa * 0.022D + func_145782_y();
			vx = Math.cos(drift) * speed * 0.45D;
			vz = Math.sin(drift) * speed * 0.45D;
		}
		// Adds a bob of up to 0.85 blocks and keeps the goal between y 2 and the ceiling.
		double wantedY = MathHelper.func_151237_a(altitude + Math.sin(field_70173_aa * 0.085D) * 0.85D, 2D,
				field_70170_p.func_72940_L() - field_70131_O - 1F);
		field_70159_w = GiantGhastFlight.approach(field_70159_w, vx, 0.025D);
		// Vertical speed is 8% of the height gap, limited to the current speed; each axis eases
		// toward its goal at a fixed rate.
		field_70181_x = GiantGhastFlight.approach(field_70181_x,
				MathHelper.func_151237_a((wantedY - field_70163_u) * 0.08D, -speed, speed), 0.022D);
		field_70179_y = GiantGhastFlight.approach(field_70179_y, vz, 0.025D);
	}

	@Override
	public void func_70612_e(float strafe, float forward) {
		// Movement is done by hand on the server; from DESCENT onwards tickFinal moves the body
		// itself, so this does nothing.
		if(field_70170_p.field_72995_K || !func_70089_S() || state().ordinal() >= State.DESCENT.ordinal())
			return;

		AxisAlignedBB envelope = field_70121_D;
		// If the box swept along the whole motion is clear, the boss moves in one step.
		if(GiantGhastFlight.clear(field_70170_p, envelope.func_72321_a(field_70159_w, field_70181_x, field_70179_y))) {
			func_70107_b(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
			return;
		}
		// Otherwise the axes are tested one by one: x first, then z on the x-shifted box, then y
		// on the box shifted in x and z, and each blocked axis is zeroed.
		if(field_70159_w != 0D && !GiantGhastFlight.clear(field_70170_p, envelope.func_72321_a(field_70159_w, 0D, 0D)))
			field_70159_w = 0D;
		AxisAlignedBB moved = envelope.func_72325_c(field_70159_w, 0D, 0D);
		if(field_70179_y != 0D && !GiantGhastFlight.clear(field_70170_p, moved.func_72321_a(0D, 0D, field_70179_y)))
			field_70179_y = 0D;
		moved.func_72317_d(0D, 0D, field_70179_y);
		if(field_70181_x != 0D && !GiantGhastFlight.clear(field_70170_p, moved.func_72321_a(0D, field_70181_x, 0D)))
			field_70181_x = 0D;
		if(field_70159_w == 0D && field_70181_x == 0D && field_70179_y == 0D) {
			// Blocked on every axis: lift slightly, or climb out if buried.
			if(GiantGhastFlight.clear(field_70170_p, envelope.func_72321_a(0D, 0.19D, 0D)))
				func_70107_b(field_70165_t, field_70163_u + 0.19D, field_70161_v);
			else if(field_70173_aa % 20 == 0 && !GiantGhastFlight.clear(field_70170_p, envelope)) {
				// Tries whole-block lifts from 1 to 16 and takes the first clear one; if none is
				// clear it waits for the next 20-tick check.
				for(int dy = 1; dy <= 16; dy++) {
					if(GiantGhastFlight.clear(field_70170_p, envelope.func_72325_c(0D, dy, 0D))) {
						func_70107_b(field_70165_t, field_70163_u + dy, field_70161_v);
						break;
					}
				}
			}
		} else
			func_70107_b(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
	}

	/**
	 * Each attack charges for charge ticks, then fires every interval ticks up to the last shot
	 * and ends 5 ticks later; RETURN fires at ages 18, 28, 38, 48 and 58 and ends at 63.
	 */
	private void tickAttack(GiantGhastEncounters encounters, int phase) {
		State attack = state();
		// A summon keeps running without a living target; other attacks end once their target is
		// gone.
		if(attack != State.SUMMON && !GiantGhastFlight.combatant(attackTarget, field_70170_p)) {
			finishAttack(phase);
			return;
		}
		int age = attackAge + 1;
		int charge;
		int interval;
		int shots;
		int group;
		switch(attack) {
		case RETURN: charge = 18; interval = 10; shots = 5; group = 1; break;
		case RAPID: charge = 14; interval = 3; shots = 15; group = 1; break;
		case LARGE_FLOWER: charge = 22; interval = 1; shots = 1; group = 11; break;
		case TRIPLE: charge = 10; interval = 1; shots = 1; group = 3; break;
		case SMALL_FLOWER: charge = 12; interval = 1; shots = 1; group = 5; break;
		case SUMMON: charge = 32; interval = 1; shots = 1; group = 0; break;
		default: return;
		}
		boolean summon = attack == State.SUMMON;
		int faces = summon ? 7 : 2;
		int lastShot = charge + (shots - 1) * interval;
		// The opening grows from 2 to 11 over the charge and then repeats over each interval
		// between shots; at age 9 of an 18-tick charge it is 2 + 81/18 = 6.
		int opening = age > lastShot ? 0
				: age <= charge ? chargeOpening(age, charge)
				: chargeOpening((age - charge - 1) % interval + 1, interval);
		if(attack == State.RAPID && age >= charge && age <= lastShot)
			opening = 15;
		// Shots fall on ages where the time since the charge is a whole multiple of the interval.
		if(age >= charge && age <= lastShot && (age - charge) % interval == 0) {
			if(summon)
				summonWave(encounters, phase >= 4 ? 7 : 4);
			else {
				// Losing range or sight at a shot aborts the attack.
				if(!canTarget(attackTarget)) {
					finishAttack(phase);
					return;
				}
				// The volley size is capped by maxFireballs; while too few slots are free, this
				// returns before the age advances, so the same shot is retried next tick.
				int count = Math.min(group, GiantGhastConfig.maxFireballs);
				// Hold the volley until enough fireball slots are free.
				if(encounters.count(field_70170_p, fight, true) > GiantGhastConfig.maxFireballs - count) {
					syncPose(faces, false, opening);
					return;
				}
				// Shot index for pattern rules; RETURN at age 58 gives 4.
				firePattern(attack, (age - charge) / interval, count, false);
			}
		}
		syncPose(opening == 0 ? 0 : faces, summon && opening > 0, opening);
		attackAge = age;
		if(age >= lastShot + 5)
			finishAttack(phase);
	}

	/**
	 * Recovery is the configured cooldown times (5 - phase) / 4, never below 8 ticks; phase 4 adds
	 * -4 to +4. With a cooldown of 40: 40 in phase 1, 20 in phase 3, 10±4 in phase 4, raised to 8
	 * where lower.
	 */
	private void finishAttack(int phase) {
		changeState(State.IDLE);
		syncPose(0, false, 0);
		int delay = GiantGhastConfig.attackCooldown * (5 - phase) / 4;
		recovery = Math.max(8, delay
				+ (phase == 4 ? field_70146_Z.nextInt(9) - 4 : 0));
	}

	private void syncPose(int faces, boolean scream, int opening) {
		field_70180_af.func_75692_b(POSE, faces | (scream ? 8 : 0)
				| (flash > 0 ? 1 << 4 : 0) | (muzzleFlash > 0 ? FIRING_POSE : 0) | opening << 8);
	}

	/**
	 * Gives 2 + 9 * tick / duration in integer maths, reaching 11 when tick equals duration.
	 */
	private static int chargeOpening(int tick, int duration) {
		return 2 + 9 * tick / duration;
	}

	/**
	 * Final phase: the boss stays in place apart from its own sinking, spins while firing stray
	 * barrages, settles facing a quarter turn, then sits exposed.
	 */
	private void tickFinal(GiantGhastEncounters encounters) {
		field_70179_y = 0D;
		field_70181_x = 0D;
		field_70159_w = 0D;
		attackAge++;
		switch(state()) {
		case DESCENT:
			// Spin speed grows by 0.13 degrees per tick from 0.8 and caps at 16 from about age
			// 117.
			field_70177_z = MathHelper.func_76142_g(field_70177_z + Math.min(16F, 0.8F + attackAge * 0.13F));
			if(attackAge % 24 == 0 && attackAge <= BARRAGE_TICKS)
				func_85030_a("mob.ghast.scream", 7F, 0.65F);
			if(attackAge % 5 == 0 && attackAge <= BARRAGE_TICKS) {
				int free = GiantGhastConfig.maxFireballs - encounters.count(field_70170_p, fight, true);
				// Patterns cycle every 5 ticks: age 5 gives a small flower, 10 a single shot, 15 a
				// triple; each is cut to the free fireball slots.
				int pattern = attackAge / 5 % 3;
				if(free > 0)
					firePattern(pattern == 0 ? State.TRIPLE : pattern == 1 ? State.SMALL_FLOWER : State.RETURN,
							0, Math.min(free, pattern == 0 ? 3 : pattern == 1 ? 5 : 1), true);
			}
			int opening = attackAge <= BARRAGE_TICKS ? chargeOpening((attackAge - 1) % 5 + 1, 5) : 0;
			syncPose(7, true, opening);
			// A negative drop skips both sinking and settling on this tick.
			double drop = GiantGhastFlight.availableDrop(field_70170_p, field_70121_D, 3D);
			if(drop < 0D)
				break;
			double remaining = Math.max(0D, drop - HOVER_CLEARANCE);
			if(remaining > 0.025D) {
				// Sinks 22% of the remaining gap, between 0.028 and 0.33 blocks and never past the
				// gap; a 1-block gap gives 0.22.
				double step = Math.min(remaining, MathHelper.func_151237_a(remaining * 0.22D, 0.028D, 0.33D));
				func_70107_b(field_70165_t, field_70163_u - step, field_70161_v);
			} else if(attackAge >= MIN_SPIN_TICKS) {
				restYaw = MathHelper.func_76142_g(Math.round(field_70177_z / 90F) * 90);
				changeState(State.SETTLE);
			}
			break;
		case SETTLE:
			// Turns up to 6 degrees a tick toward the rest yaw while the mouth closes by 2 a tick
			// from 15; a 40-degree gap snaps on the seventh tick.
			syncPose(7, true, Math.max(0, 15 - attackAge * 2));
			float delta = MathHelper.func_76142_g(restYaw - field_70177_z);
			field_70177_z += MathHelper.func_76131_a(delta, -6F, 6F);
			if(Math.abs(delta) <= 6F) {
				field_70177_z = restYaw;
				changeState(State.EXPOSED);
				syncPose(0, false, 0);
			}
			break;
		case EXPOSED:
			// Exposed, the yaw is pinned and the pose stays closed.
			attackAge = 0;
			field_70177_z = restYaw;
			syncPose(0, false, 0);
			break;
		default:
			break;
		}
	}

	public static double mouthY(int face) {
		return face == 1 ? 9.85D : 10.1D;
	}

	public static double eyeY(int face) {
		return face == 1 ? 12.65D : 12.55D;
	}

	/**
	 * A point in front of the head at mouth height, pushed out by the clearance along the facing
	 * (-sin, cos).
	 */
	private Vec3 muzzle(double clearance, double yaw) {
		double edge = GiantGhastShape.HEAD.maxZ + clearance;
		return Vec3.func_72443_a(field_70165_t - edge * Math.sin(yaw), field_70163_u + mouthY(1),
				field_70161_v + edge * Math.cos(yaw));
	}

	/**
	 * Builds one volley of up to count shots at the attack target, or in random directions when
	 * stray; only one shot per aimed volley is marked reflectable.
	 */
	private void firePattern(State pattern, int shot, int count, boolean stray) {
		boolean flower = pattern == State.LARGE_FLOWER || pattern == State.SMALL_FLOWER;
		double radius = pattern == State.LARGE_FLOWER ? 2.2D : pattern == State.SMALL_FLOWER ? 1.05D : 0D;
		double yaw = Math.toRadians(field_70177_z);
		Vec3 origin = muzzle(0.66D + radius, yaw);
		Vec3 direction;
		if(stray) {
			// Stray shots vary yaw by up to 0.7 radians either side and aim between 0.52 below and
			// 0.63 above level before normalising.
			double angle = yaw + (field_70146_Z.nextDouble() - 0.5D) * 1.4D;
			direction = Vec3.func_72443_a(-Math.sin(angle), field_70146_Z.nextDouble() * 1.15D - 0.52D,
					Math.cos(angle)).func_72432_b();
		} else {
			Vec3 target = GiantGhastFlight.center(attackTarget);
			direction = Vec3.func_72443_a(target.field_72450_a - origin.field_72450_a,
					target.field_72448_b - origin.field_72448_b, target.field_72449_c - origin.field_72449_c).func_72432_b();
			// Targets behind the face are not fired at.
			if(direction.field_72450_a * -Math.sin(yaw) + direction.field_72449_c * Math.cos(yaw) <= 0D)
				return;
		}
		// Right is horizontal and perpendicular to the shot; up is the shot crossed with right,
		// together forming the ring plane.
		Vec3 right = Vec3.func_72443_a(direction.field_72449_c, 0D, -direction.field_72450_a).func_72432_b();
		Vec3 up = direction.func_72431_c(right).func_72432_b();
		if(flower) {
			boolean large = pattern == State.LARGE_FLOWER;
			// A large flower always has a centre shot, and a small flower has one only when count
			// is 1; petals are evenly spaced from the top, so 11 large shots give a centre plus 10
			// petals.
			boolean center = large || count == 1;
			int petals = count - (center ? 1 : 0);
			if(center) {
				Vec3 hub = large ? origin.func_72441_c(direction.field_72450_a * 0.42D, direction.field_72448_b * 0.42D,
						direction.field_72449_c * 0.42D) : origin;
				fire(this, hub, direction, 0.72F, 0.82F, !stray, stray);
			}
			for(int i = 0; i < petals; i++) {
				double angle = Math.PI * 0.5D + i * 2D * Math.PI / petals;
				double side = Math.cos(angle);
				double rise = Math.sin(angle);
				Vec3 radial = Vec3.func_72443_a(right.field_72450_a * side + up.field_72450_a * rise,
						right.field_72448_b * side + up.field_72448_b * rise,
						right.field_72449_c * side + up.field_72449_c * rise);
				// In a large flower every odd petal sits at 0.8 of the radius and 0.3 blocks back,
				// making two staggered rings.
				double ringRadius = large && (i & 1) != 0 ? radius * 0.8D : radius;
				double depth = large && (i & 1) != 0 ? -0.30D : 0D;
				double spread = large ? 0.15D * ringRadius / radius : 0.085D;
				fire(this, origin.func_72441_c(radial.field_72450_a * ringRadius + direction.field_72450_a * depth,
						radial.field_72448_b * ringRadius + direction.field_72448_b * depth,
						radial.field_72449_c * ringRadius + direction.field_72449_c * depth),
						direction.func_72441_c(radial.field_72450_a * spread, radial.field_72448_b * spread,
								radial.field_72449_c * spread),
						0.72F, 0.82F, !stray && !center && i == 0, stray || pattern == State.SMALL_FLOWER);
			}
		} else if(pattern == State.TRIPLE) {
			fire(this, origin, direction, 0.94F, 0.95F, !stray, stray);
			for(int i = 1; i < count; i++) {
				// The first side shot goes left and the second right, each drifting outward by a
				// quarter of its 0.68 offset; side shots are never reflectable.
				double offset = i == 1 ? -0.68D : 0.68D;
				fire(this, origin.func_72441_c(right.field_72450_a * offset, 0D, right.field_72449_c * offset),
						direction.func_72441_c(right.field_72450_a * offset * 0.25D, 0D, right.field_72449_c * offset * 0.25D),
						0.94F, 0.95F, false, true);
			}
		} else {
			boolean rapid = pattern == State.RAPID;
			if(rapid) {
				// Rapid shots get small random sideways and vertical jitter.
				double spread = (field_70146_Z.nextDouble() - 0.5D) * 0.09D;
				direction = direction.func_72441_c(right.field_72450_a * spread,
						(field_70146_Z.nextDouble() - 0.5D) * 0.06D, right.field_72449_c * spread);
			}
			fire(this, origin, direction, rapid ? 0.69F : 1.1F, rapid ? 0.73F : 1.0F,
					!stray && (rapid ? shot == 7 || shot == 14 : shot == 4), stray);
		}
		field_70170_p.func_72908_a(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c,
				"mob.ghast.fireball", 3.3F, 0.65F + field_70146_Z.nextFloat() * 0.2F);
	}

	/**
	 * Refuses headings shorter than 0.1 and spawns only if the fireball's box is clear and the
	 * encounter accepts the child; the boss's own shots show a muzzle flash, and shots passed in
	 * for another shooter play a sound instead.
	 */
	boolean fire(EntityLivingBase shooter, Vec3 origin, Vec3 heading, float power, float damage,
			boolean reflectable, boolean stray) {
		if(heading.func_72433_c() < 0.1D)
			return false;
		EntityGiantGhastFireball shot = new EntityGiantGhastFireball(this, shooter, origin, heading, power,
				damage, reflectable, stray);
		if(GiantGhastFlight.clear(field_70170_p, shot.field_70121_D) && GiantGhastEncounters.get(field_70170_p)
				.spawnChild(this, shot, shot.expires())) {
			if(shooter == this)
				muzzleFlash = MUZZLE_FLASH_TICKS;
			else
				field_70170_p.func_72908_a(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c,
						"mob.ghast.fireball", 1.1F, 1F);
			return true;
		}
		return false;
	}

	/**
	 * Picks the nearest retaliating summon of this fight that is more than 9 and less than 38
	 * blocks away and targetable.
	 */
	private EntitySummonedGhast findRebel(GiantGhastEncounters encounters) {
		EntitySummonedGhast best = null;
		double distance = 38D * 38D;
		for(EntitySummonedGhast summon : encounters.summons(field_70170_p, fight)) {
			double d = func_70068_e(summon);
			if(summon.isRetaliating() && d < distance && d > 81D && canTarget(summon)) {
				best = summon;
				distance = d;
			}
		}
		return best;
	}

	/**
	 * Makes up to four tries per ghast wanted, each a random 13 to 23 blocks out and 5 to 12
	 * above, and counts only spawns that succeed.
	 */
	private void summonWave(GiantGhastEncounters encounters, int count) {
		double start = field_70146_Z.nextDouble() * Math.PI * 2D;
		int attempts = count * 4;
		for(int i = 0; i < attempts && count > 0
				&& encounters.count(field_70170_p, fight, false) < GiantGhastConfig.maxSummons; i++) {
			// Each try turns a further 2.39996 radians (about 137.5 degrees), spreading positions
			// around the ring without repeats.
			double angle = start + i * 2.39996D;
			double distance = 13D + field_70146_Z.nextDouble() * 10D;
			double y = MathHelper.func_151237_a(field_70163_u + 5D + field_70146_Z.nextDouble() * 7D, 3D,
					field_70170_p.func_72940_L() - 5D);
			EntitySummonedGhast minion = new EntitySummonedGhast(field_70170_p, func_110124_au());
			minion.func_70012_b(field_70165_t + Math.cos(angle) * distance, y,
					field_70161_v + Math.sin(angle) * distance, field_70146_Z.nextFloat() * 360F, 0F);
			if(GiantGhastFlight.clear(field_70170_p, minion.field_70121_D)
					&& field_70170_p.func_72855_b(minion.field_70121_D) && encounters.spawnChild(this, minion, 0L))
				count--;
		}
	}

	@Override
	public void func_70606_j(float health) {
		// On the server, health stays at 1 or above unless death has been allowed.
		super.func_70606_j(field_70170_p != null && !field_70170_p.field_72995_K && !allowDeath
				? Math.max(1F, health) : health);
	}

	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		// Ignored on clients, when dead, from DESCENT onwards, once health is in the phase 5 band,
		// for suffocation, and for damage the boss caused itself.
		if(field_70170_p.field_72995_K || !func_70089_S() || state().ordinal() >= State.DESCENT.ordinal()
				|| phaseFor(func_110143_aJ() / func_110138_aP()) == 5
				|| source == DamageSource.field_76368_d || source.func_76346_g() == this)
			return false;
		Entity direct = source.func_76364_f();
		// Counts as reflected if it is this boss's fireball marked as reflected, or any "fireball"
		// damage whose source is a player.
		boolean reflected = direct instanceof EntityGiantGhastFireball
				&& ((EntityGiantGhastFireball) direct).wasReflected()
				|| "fireball".equals(source.func_76355_l()) && source.func_76346_g() instanceof EntityPlayer;
		// Fire only hurts when it is a reflected fireball.
		if(source.func_76347_k() && !reflected)
			return false;
		boolean rebel = source.func_76346_g() instanceof EntitySummonedGhast
				&& ((EntitySummonedGhast) source.func_76346_g()).isRetaliating()
				&& ((EntitySummonedGhast) source.func_76346_g()).belongsTo(func_110124_au());
		// Reflected hits deal at least 12% of max health; rebel summons and void damage deal full
		// amount; anything else is scaled to 28%. With 1000 max health a reflected hit deals 120
		// or more, and a 10-point hit from elsewhere deals 2.8.
		float damage = reflected ? Math.max(func_110138_aP() * 0.12F, amount)
				: !rebel && source != DamageSource.field_76380_i ? amount * BODY_DAMAGE : amount;
		return super.func_70097_a(source, damage);
	}

	@Override
	public boolean func_70965_a(EntityDragonPart part, DamageSource source, float amount) {
		if(field_70170_p.field_72995_K || !func_70089_S())
			return false;
		if(state() != State.EXPOSED)
			return func_70097_a(source, amount);
		Entity attacker = source.func_76346_g();
		if(part != parts[GiantGhastShape.CORE.ordinal()] || coreWait != 0 || amount <= 0F)
			return false;
		// Needs direct player melee: the immediate source is the player, the type is "player", the
		// boss is not invulnerable, and the player is looking at the core.
		if(!(attacker instanceof EntityPlayer) || source.func_76364_f() != attacker
				|| !"player".equals(source.func_76355_l()) || func_85032_ar() || !aimedAtCore((EntityPlayer) attacker))
			return false;
		// A cancelled Forge attack event blocks the strike.
		if(ForgeHooks.onLivingAttack(this, source, amount))
			return false;
		coreWait = CORE_COOLDOWN;
		flash = 8;
		field_70170_p.func_72960_a(this, CORE_HIT);
		// Each strike short of the configured count caps health at 10% of max times the share of
		// strikes left; with 3 strikes that is 6.7% then 3.3%, and the third kills.
		if(++coreStrikes < GiantGhastConfig.weakPointStrikes) {
			float remaining = (float) (GiantGhastConfig.weakPointStrikes - coreStrikes)
					/ GiantGhastConfig.weakPointStrikes;
			func_70606_j(Math.min(func_110143_aJ(), func_110138_aP() * 0.10F * remaining));
			func_85030_a("mob.ghast.scream", 6F, 0.7F + 0.25F * (1F - remaining));
		} else {
			// The lethal strike credits the player and marks a recent player hit so experience and
			// loot apply, then allows death; if death was not recorded, the strike is undone and
			// health goes back to 1.
			field_70717_bb = (EntityPlayer) attacker;
			field_70718_bc = 100;
			allowDeath = true;
			func_70606_j(0F);
			func_70645_a(source);
			if(!field_70729_aU) {
				allowDeath = false;
				coreStrikes--;
				func_70606_j(1F);
			}
		}
		return true;
	}

	@Override
	public EntityLivingBase func_94060_bK() {
		// While dying from a core strike, the credited entity is the striking player.
		return allowDeath && field_70717_bb != null ? field_70717_bb : super.func_94060_bK();
	}

	/**
	 * The eye has to be above the roof; a ray of 3 blocks, or 6 in creative, must hit the core
	 * with a clear view and meet no other part sooner, and the eye must not sit inside another
	 * part.
	 */
	private boolean aimedAtCore(EntityPlayer player) {
		Vec3 eye = Vec3.func_72443_a(player.field_70165_t, player.field_70121_D.field_72338_b + player.func_70047_e(),
				player.field_70161_v);
		if(!player.func_70089_S() || eye.field_72448_b <= field_70163_u + ROOF)
			return false;
		Vec3 look = player.func_70040_Z();
		double reach = player.field_71075_bZ.field_75098_d ? 6D : 3D;
		Vec3 end = eye.func_72441_c(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach);
		MovingObjectPosition hit = tracePart(parts[GiantGhastShape.CORE.ordinal()], eye, end);
		if(hit == null || !GiantGhastFlight.visible(field_70170_p, eye, hit.field_72307_f))
			return false;
		double distance = eye.func_72436_e(hit.field_72307_f);
		for(int i = 0; i < parts.length; i++) {
			if(i == GiantGhastShape.CORE.ordinal())
				continue;
			AxisAlignedBB box = parts[i].field_70121_D;
			MovingObjectPosition obstruction = box.func_72327_a(eye, end);
			if(box.func_72318_a(eye) || obstruction != null && eye.func_72436_e(obstruction.field_72307_f) < distance)
				return false;
		}
		return true;
	}

	@Override
	protected void func_70628_a(boolean playerKill, int looting) {
		// Drops 8 to 12 of one item and 6 to 11 of another, each plus the looting level.
		func_145779_a(Items.field_151073_bk, 8 + field_70146_Z.nextInt(5) + looting);
		func_145779_a(Items.field_151016_H, 6 + field_70146_Z.nextInt(6) + looting);
	}

	@Override
	public void func_70645_a(DamageSource source) {
		// On the server death is refused unless allowed, which keeps other damage paths from
		// killing the boss.
		if(!field_70170_p.field_72995_K && !allowDeath)
			return;
		super.func_70645_a(source);
		if(!field_70170_p.field_72995_K && field_70729_aU) {
			// Void deaths give no progression credit; experience is worked out now and released at
			// the end of the death animation.
			if(source != DamageSource.field_76380_i)
				BossProgression.acceptCombatDeath(this);
			if(field_70718_bc > 0 && field_70170_p.func_82736_K().func_82766_b("doMobLoot"))
				deathXp = func_70693_a(field_70717_bb);
			changeState(State.DYING);
			field_70179_y = 0D;
			field_70181_x = 0D;
			field_70159_w = 0D;
			func_85030_a(func_70673_aS(), 7F, 0.48F);
			GiantGhastEncounters.get(field_70170_p).retire(field_70170_p, func_110124_au());
		}
	}

	@Override
	public void func_70106_y() {
		// Retires the encounter only if one was attached, and always releases the arena.
		if(!field_70170_p.field_72995_K && fight != null)
			GiantGhastEncounters.get(field_70170_p).retire(field_70170_p, func_110124_au());
		BossProgression.releaseArena(this);
		super.func_70106_y();
	}

	@Override
	protected void func_70609_aI() {
		field_70725_aQ++;
		if(field_70170_p.field_72995_K) {
			if(field_70725_aQ % 2 == 0)
				burst(3, false);
			return;
		}
		if(field_70725_aQ == 12 || field_70725_aQ == 30)
			func_85030_a("mob.ghast.scream", 6F, field_70725_aQ == 12 ? 0.49F : 0.41F);
		field_70180_af.func_75692_b(DEATH, (byte) Math.min(field_70725_aQ, DEATH_TICKS));
		if(field_70725_aQ >= DEATH_TICKS) {
			BossProgression.finishCombatDeath(BossProgression.Boss.GIANT_GHAST, this);
			// Splits the stored experience into orb sizes until none is left.
			while(deathXp > 0) {
				int value = EntityXPOrb.func_70527_a(deathXp);
				deathXp -= value;
				field_70170_p.func_72838_d(new EntityXPOrb(field_70170_p, field_70165_t, field_70163_u + BODY_BASE,
						field_70161_v, value));
			}
			func_70106_y();
		}
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void func_70103_a(byte state) {
		// The core-hit status byte shows a red burst at the core.
		if(state == CORE_HIT)
			burst(12, true);
		else
			super.func_70103_a(state);
	}

	private void clientEffects() {
		// Shows a mouth flame every 3 ticks while any face bit of the pose is set, and smoke every
		// 5 ticks in phase 5.
		if((pose() & 7) != 0 && field_70173_aa % 3 == 0) {
			Vec3 mouth = muzzle(0.16D, Math.toRadians(field_70177_z));
			field_70170_p.func_72869_a("flame", mouth.field_72450_a, mouth.field_72448_b, mouth.field_72449_c,
					0D, 0.045D, 0D);
		}
		if(phase() == 5 && field_70173_aa % 5 == 0)
			burst(1, false);
	}

	/**
	 * Weak-point bursts appear along the core's top; other bursts fill the head box, and once
	 * death has begun the first particle of each burst is a large explosion.
	 */
	private void burst(int count, boolean weak) {
		for(int i = 0; i < count; i++) {
			GiantGhastShape shape = weak ? GiantGhastShape.CORE : GiantGhastShape.HEAD;
			field_70170_p.func_72869_a(weak ? "reddust"
					: deathProgress() > 0 && i == 0 ? "largeexplode" : "largesmoke",
					field_70165_t + shape.minX + field_70146_Z.nextDouble() * (shape.maxX - shape.minX),
					field_70163_u + (weak ? shape.maxY
							: shape.minY + field_70146_Z.nextDouble() * (shape.maxY - shape.minY)),
					field_70161_v + shape.minZ + field_70146_Z.nextDouble() * (shape.maxZ - shape.minZ),
					weak ? 1D : 0D, 0.01D, 0D);
		}
	}

	@Override
	public void writeSpawnData(ByteBuf out) {
		// Part ids are written in SHAPES order and read back in the same order, so client parts
		// carry the server's ids.
		for(Entity part : parts)
			out.writeInt(part.func_145782_y());
	}

	@Override
	public void readSpawnData(ByteBuf in) {
		for(Entity part : parts)
			part.func_145769_d(in.readInt());
		updateParts();
	}

	@Override
	public void func_70014_b(NBTTagCompound tag) {
		super.func_70014_b(tag);
		tag.func_74757_a("Admitted", admitted);
		tag.func_74768_a("CombatPhase", phase());
		tag.func_74778_a("AttackState", state().name());
		tag.func_74768_a("AttackAge", attackAge);
		tag.func_74768_a("Recovery", recovery);
		tag.func_74768_a("SummonWait", summonWait);
		tag.func_74757_a("NextSmallFlower", nextSmallFlower);
		tag.func_74780_a("HoverY", hoverY);
		tag.func_74776_a("RestYaw", restYaw);
		tag.func_74768_a("CoreStrikes", coreStrikes);
		tag.func_74768_a("CoreWait", coreWait);
		GiantGhastEncounters.writeId(tag, "Target", attackTargetId);
		tag.func_74768_a("DeathXp", deathXp);
	}

	@Override
	public void func_70037_a(NBTTagCompound tag) {
		// Decided before the base read, which restores health, so a saved zero health or a dying
		// boss is not raised back to 1.
		allowDeath = tag.func_74765_d("DeathTime") > 0
				|| State.DYING.name().equals(tag.func_74779_i("AttackState"));
		super.func_70037_a(tag);
		admitted = tag.func_74767_n("Admitted");
		// The phase comes from health and is raised by the saved phase, clamped to 1 to 5, only
		// when a saved state exists.
		int phase = phaseFor(func_110143_aJ() / func_110138_aP());
		if(tag.func_150297_b("AttackState", 8))
			phase = Math.max(phase, MathHelper.func_76125_a(tag.func_74762_e("CombatPhase"), 1, 5));
		field_70180_af.func_75692_b(PHASE, (byte) phase);
		State saved = State.IDLE;
		if(tag.func_150297_b("AttackState", 8)) {
			try {
				// An unknown state name falls back to IDLE.
				saved = State.valueOf(tag.func_74779_i("AttackState"));
			} catch(IllegalArgumentException ignored) {}
		}
		// changeState clears the age and target, so both are restored after it.
		changeState(allowDeath ? State.DYING : saved);
		attackAge = tag.func_150297_b("AttackState", 8)
				? Math.max(0, tag.func_74762_e("AttackAge")) : 0;
		// Saved timers are clamped to sane ranges.
		recovery = MathHelper.func_76125_a(tag.func_74762_e("Recovery"), 0, 600);
		summonWait = MathHelper.func_76125_a(tag.func_74762_e("SummonWait"), 0, 3600);
		nextSmallFlower = tag.func_74767_n("NextSmallFlower");
		if(tag.func_150297_b("HoverY", 99))
			hoverY = tag.func_74769_h("HoverY");
		// The rest yaw is snapped to a quarter turn.
		restYaw = MathHelper.func_76142_g(Math.round(tag.func_74760_g("RestYaw") / 90F) * 90);
		coreStrikes = MathHelper.func_76125_a(tag.func_74762_e("CoreStrikes"), 0, GiantGhastConfig.weakPointStrikes);
		coreWait = MathHelper.func_76125_a(tag.func_74762_e("CoreWait"), 0, CORE_COOLDOWN);
		// A target id is only kept for states that attack an entity.
		if(state().targetsEntity())
			attackTargetId = GiantGhastEncounters.readId(tag, "Target");
		// An exposed boss resumes facing its quarter-turn rest yaw.
		if(state() == State.EXPOSED)
			field_70177_z = restYaw;
		// Stored experience is limited to 100 on load.
		deathXp = MathHelper.func_76125_a(tag.func_74762_e("DeathXp"), 0, 100);
		field_70180_af.func_75692_b(DEATH, (byte) MathHelper.func_76125_a(field_70725_aQ, 0, DEATH_TICKS));
		updateParts();
	}
}
