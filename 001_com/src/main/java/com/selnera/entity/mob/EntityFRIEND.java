/*
 * A tall stalking mob whose AI tasks run in priority order: swimming, a short defensive chase
 * after a projectile hit, stalking one observed player, digging toward a player, watching,
 * wandering and idling. The observed player is held inside the stalking task, so getObservedPlayer
 * and isUnclaimed read it from there. Projectile hits never hurt it. Instead the server either
 * teleports it or opens a defensive window, and one 40-tick teleportCooldown also limits the
 * teleport that follows a successful melee hit. A natural encounter is kept out of saves and
 * removes itself after a random delay once it is hidden.
 */
package com.selnera.entity.mob;

import com.selnera.entity.mob.ai.EntityAIDigToPlayer;
import com.selnera.entity.mob.ai.EntityAILankStalk;
import com.selnera.entity.mob.ai.LankTerrain;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class EntityFRIEND extends EntityCreature {

	private final EntityAILankStalk stalking = new EntityAILankStalk(this);
	private boolean naturalEncounter;
	private int departureTick;
	private int teleportCooldown;
	private EntityPlayer projectileAttacker;
	private int defensiveUntil;

	public EntityFRIEND(World world) {
		super(world);
		this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		// Defensive chase that runs only while isDefending holds, with mutex bits 3. It faces the
		// shooter and strikes once when within 2 blocks (squared distance under 4) and in sight.
		// It then clears the attacker, which ends the window. Otherwise it re-paths every 12 ticks
		// when LankTerrain.canUseNavigator allows.
		this.field_70714_bg.func_75776_a(1, new EntityAIBase() {
			{
				func_75248_a(3);
			}

			@Override
			public boolean func_75250_a() {
				return isDefending();
			}

			@Override
			public void func_75246_d() {
				if (projectileAttacker == null) {
					return;
				}

				func_70671_ap().func_75651_a(projectileAttacker, 30F, 30F);
				if (func_70068_e(projectileAttacker) < 4D && func_70635_at().func_75522_a(projectileAttacker)) {
					func_70652_k(projectileAttacker);
					projectileAttacker = null;
					return;
				}

				if (field_70173_aa % 12 == 0 && LankTerrain.canUseNavigator(EntityFRIEND.this)) {
					func_70661_as().func_75497_a(projectileAttacker, 1.2D);
				}
			}

			@Override
			public void func_75251_c() {
				func_70661_as().func_75499_g();
			}
		});
		this.field_70714_bg.func_75776_a(2, stalking);
		this.field_70714_bg.func_75776_a(3, new EntityAIDigToPlayer(this, 0.1D, 160D));
		this.field_70714_bg.func_75776_a(4, new EntityAIWatchClosest(this, EntityPlayer.class, 64.0F));
		this.field_70714_bg.func_75776_a(5, new EntityAIWander(this, 1.0D) {
			public boolean func_75250_a() {
				return LankTerrain.canUseNavigator(EntityFRIEND.this) && super.func_75250_a();
			}
		});
		this.field_70714_bg.func_75776_a(6, new EntityAILookIdle(this));
		this.field_70155_l *= 10;
		this.func_70105_a(0.6F, 3.3F);
	}

	public void beginNaturalEncounter(EntityPlayer target) {
		naturalEncounter = true;
		// nextInt(3601) gives 0 to 3600, so the encounter may leave after 2400 to 6000 ticks of
		// life, about two to five minutes at 20 ticks per second.
		departureTick = 2400 + field_70146_Z.nextInt(3601);
		setObservedPlayer(target);
	}

	public EntityPlayer getObservedPlayer() {
		return stalking.getTarget();
	}

	public void setObservedPlayer(EntityPlayer player) {
		stalking.setTarget(player);
	}

	public boolean isNaturalEncounter() {
		return naturalEncounter;
	}

	/**
	 * Scans the player's loaded entity list for another living instance that observes this same
	 * player, compared by reference. The requester is skipped, so it can ask about its own target.
	 */
	public static boolean isUnclaimed(EntityPlayer player, EntityFRIEND requester) {
		for (Object entry : player.field_70170_p.field_72996_f) {
			if (entry instanceof EntityFRIEND && entry != requester) {
				EntityFRIEND other = (EntityFRIEND) entry;
				if (other.func_70089_S() && other.getObservedPlayer() == player) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean func_70601_bi() {
		// Natural spawn checks pass only after beginNaturalEncounter has set the flag.
		return naturalEncounter && super.func_70601_bi();
	}

	@Override
	public boolean func_70039_c(NBTTagCompound tag) {
		// Refusing to write keeps a natural encounter out of saved chunks.
		return !naturalEncounter && super.func_70039_c(tag);
	}

	@Override
	public boolean func_98035_c(NBTTagCompound tag) {
		return !naturalEncounter && super.func_98035_c(tag);
	}

	@Override
	protected void func_70623_bb() {
	}

	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(50.0D);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.2D);
		this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1.0D);
	}

	@Override
	protected boolean func_70650_aV() {
		return true;
	}

	@Override
	protected void func_70629_bd() {
		if (teleportCooldown > 0) {
			teleportCooldown--;
		}
		if (!isDefending()) {
			projectileAttacker = null;
		}
		// Tested only once every 100 ticks after departureTick, never while defending, and only
		// while LankTerrain reports the body hidden from observers.
		if (naturalEncounter && !isDefending() && field_70173_aa >= departureTick && field_70173_aa % 100 == 0
				&& LankTerrain.hiddenFromObservers(field_70170_p, field_70165_t, field_70121_D.field_72338_b, field_70161_v,
						field_70131_O, false)) {
			func_70106_y();
		}
	}

	@Override
	public boolean func_70652_k(Entity entity) {
		boolean hit = entity.func_70097_a(DamageSource.func_76358_a(this), 6.0F);
		// The cooldown is set after any attempt, even one that found no spot, so melee teleports
		// come at most once per 40 ticks.
		if (hit && entity instanceof EntityPlayer && !field_70170_p.field_72995_K && teleportCooldown == 0) {
			teleportUndergroundNearPlayer((EntityPlayer) entity);
			teleportCooldown = 40;
		}
		return hit;
	}

	public boolean isDefending() {
		return projectileAttacker != null && field_70173_aa < defensiveUntil
				&& projectileAttacker.field_70170_p == field_70170_p && LankTerrain.isTarget(projectileAttacker);
	}

	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		Entity projectile = source.func_76364_f();
		if (!(projectile instanceof EntityArrow) && !(projectile instanceof EntityThrowable)) {
			return super.func_70097_a(source, amount);
		}
		if (!field_70170_p.field_72995_K && teleportCooldown == 0) {
			Entity shooter = projectile instanceof EntityArrow ? ((EntityArrow) projectile).field_70250_c : ((EntityThrowable) projectile).func_85052_h();
			EntityPlayer player = shooter instanceof EntityPlayer ? (EntityPlayer) shooter : null;
			// Coin flip. Heads teleports below the shooter, or, if that fails or there is no
			// player, to a surface spot within 8 blocks of itself. Tails, if the shooter is a
			// target, clears the path and defends for 60 ticks: a hit at tick 1000 gives
			// defensiveUntil 1060. The method returns false in every projectile case, including on
			// the client and during cooldown.
			if (field_70146_Z.nextBoolean()) {
				if (player == null || !teleportUndergroundNearPlayer(player)) {
					tryDefensiveTeleport(field_70165_t, field_70163_u, field_70161_v, 8, true);
				}
				teleportCooldown = 40;
			} else if (player != null && LankTerrain.isTarget(player)) {
				func_70661_as().func_75499_g();
				projectileAttacker = player;
				defensiveUntil = field_70173_aa + 60;
				teleportCooldown = 40;
			}
		}
		return false;
	}

	public boolean teleportUndergroundNearPlayer(EntityPlayer player) {
		// Aims at least 6 blocks below the player's feet and never above its own: own minY 70 and
		// player minY 64 give min(70, 58) = 58.
		double y = Math.min(field_70121_D.field_72338_b, player.field_70121_D.field_72338_b - 6D);
		return player.field_70170_p == field_70170_p
				&& tryDefensiveTeleport(player.field_70165_t, y, player.field_70161_v, 16, false);
	}

	private boolean tryDefensiveTeleport(double centerX, double nearY, double centerZ, int radius, boolean surface) {
		// Up to 12 random columns within radius on x and z. A try is skipped if findFooting
		// returns null or the spot lies within 4 blocks of the current position (squared distance
		// under 16). After 12 misses it returns false without moving.
		for (int i = 0; i < 12; i++) {
			int x = MathHelper.func_76128_c(centerX + (field_70146_Z.nextDouble() * 2D - 1D) * radius);
			int z = MathHelper.func_76128_c(centerZ + (field_70146_Z.nextDouble() * 2D - 1D) * radius);
			ChunkCoordinates spot = LankTerrain.findFooting(this, x, MathHelper.func_76128_c(nearY), z, 5, surface);
			if (spot == null || func_70092_e(x + 0.5D, spot.field_71572_b, z + 0.5D) < 16D) {
				continue;
			}
			func_70661_as().func_75499_g();
			func_70634_a(x + 0.5D, spot.field_71572_b, z + 0.5D);
			return true;
		}
		return false;
	}

	@Override
	public boolean func_85032_ar() {
		return false;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public boolean func_70112_a(double distance) {
		return distance < 500000D;
	}
}
