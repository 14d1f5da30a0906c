/*
 * Moves a fake person around one observed living entity, taken from the mob's huntable target or
 * from a throttled scan for nearby visible players. func_75250_a picks that entity, and
 * func_75253_b keeps the task running while it stays huntable, within 32 blocks and unseen for
 * fewer than 200 ticks. func_75246_d then runs once per tick. Hostile mobs path to the entity and
 * call func_70652_k. Mimics copy a player's swing and jump starts and follow it, while other
 * passive mobs stare, stop, or close to eight blocks. Per-tick counters pace repathing, speed
 * bursts and staring, and func_75249_e resets them.
 */
package com.selnera.entity.mob.ai;

import com.selnera.entity.mob.gemini.EntityFakePerson;
import com.selnera.world.gemini.GeminiSpawning;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.player.EntityPlayer;

/**
 * Shared hostile and non-hostile behavior for Fake People.
 */
public final class EntityAIFakePerson extends EntityAIBase {

	private final EntityFakePerson mob;
	/**
	 * Entity currently watched or chased; a huntable target replaces it both here and in the tick.
	 */
	private EntityLivingBase observed;

	/**
	 * Entity whose previous horizontal position isPlayerMovingAway holds; when observed changes,
	 * its history and retreatTicks restart.
	 */
	private EntityLivingBase movementObserved;
	private double previousObservedX, previousObservedZ;
	private int retreatTicks;

	/**
	 * Snapshot of the mimicked player from the previous tick, used to catch the moment a swing or
	 * a jump begins.
	 */
	private EntityPlayer imitatedPlayer;
	private double previousPlayerY;
	private int previousSwingProgress;
	private boolean playerWasSwinging;
	private boolean playerWasGrounded;

	private int pathDelay;
	private int stareTicks;
	private int burstTicks;
	private int burstCooldown;
	private int unseenTicks;
	/**
	 * World time of the next player scan: 20 ticks after each scan and 60 ticks after the task
	 * stops.
	 */
	private long nextScan;

	public EntityAIFakePerson(EntityFakePerson mob) {
		this.mob = mob;
		this.func_75248_a(3);
	}

	@Override
	public boolean func_75250_a() {
		if(mob.isRecovering() || mob.func_110143_aJ() <= 0F) return false;
		if(!GeminiSpawning.canAct(mob, 1)) return false;

		EntityLivingBase target = mob.func_70638_az();
		// A huntable target within 32 blocks (1024 squared) wins, and no scan is made.
		if(mob.canHunt(target) && mob.func_70068_e(target) <= 1024.0D) {
			observed = target;
		} else if(mob.field_70170_p.func_82737_E() >= nextScan) {
			nextScan = mob.field_70170_p.func_82737_E() + 20L;
			observed = null;
			// The bound starts at 24 squared, so only the nearest huntable, line-of-sight player
			// under 24 blocks is picked.
			double closest = 24.0D * 24.0D;
			for(Object o : mob.field_70170_p.field_73010_i) {
				EntityPlayer player = (EntityPlayer) o;
				double distance = mob.func_70068_e(player);
				if(distance < closest && mob.canHunt(player) && mob.func_70685_l(player)) {
					observed = player;
					closest = distance;
				}
			}
		}
		return mob.canHunt(observed) && mob.func_70068_e(observed) <= 1024.0D;
	}

	@Override
	public boolean func_75253_b() {
		// The 200 limit ends pursuit after 200 consecutive ticks without line of sight.
		return !mob.isRecovering() && mob.func_110143_aJ() > 0F && mob.canHunt(observed)
				&& mob.func_70068_e(observed) <= 1024.0D && unseenTicks < 200
				&& GeminiSpawning.canAct(mob, 1);
	}

	@Override
	public void func_75249_e() {
		// Zeroed counters let a new run repath at once and start a burst on its first visible
		// tick.
		unseenTicks = 0;
		burstCooldown = 0;
		burstTicks = 0;
		stareTicks = 0;
		pathDelay = 0;
	}

	@Override
	public void func_75251_c() {
		mob.func_70624_b(null);
		mob.func_70661_as().func_75499_g();
		mob.func_70095_a(false);
		if(mob.func_70051_ag()) mob.func_70031_b(false);
		observed = null;
		movementObserved = null;
		retreatTicks = 0;
		imitatedPlayer = null;
		// The 60-tick delay keeps the task from reacquiring a player right after it stops.
		nextScan = mob.field_70170_p.func_82737_E() + 60L;
	}

	@Override
	public void func_75246_d() {
		// While typing, the tick returns early, so every counter stays frozen.
		if(mob.isTyping()) return;

		// Cleared every tick; only the passive mimic branch sets it again.
		mob.func_70095_a(false);
		EntityLivingBase target = mob.func_70638_az();
		if(mob.canHunt(target) && target != observed) {
			observed = target;
			unseenTicks = 0;
			pathDelay = 0;
		}

		boolean visible = mob.func_70685_l(observed);
		if(visible && mob.isPlayerMimic() && observed instanceof EntityPlayer) {
			EntityPlayer player = (EntityPlayer) observed;
			boolean sameTarget = imitatedPlayer == player;
			// A swing is mirrored when the player is swinging and either is a new player, was not
			// swinging last tick, or has lower swing progress than before (for example 5 then 1, a
			// restarted swing).
			if(player.field_82175_bq && (!sameTarget || !playerWasSwinging
					|| player.field_110158_av < previousSwingProgress)) {
				mob.func_71038_i();
			}

			// A jump is mirrored only on the grounded-to-airborne edge of the same player, rising
			// more than 0.1 since last tick, while the mob is grounded and func_75500_f is false.
			if(sameTarget && playerWasGrounded && !player.field_70122_E
					&& player.field_70163_u - previousPlayerY > 0.1D
					&& !mob.func_70661_as().func_75500_f() && mob.field_70122_E) {
				mob.func_70683_ar().func_75660_a();
			}

			imitatedPlayer = player;
			previousPlayerY = player.field_70163_u;
			previousSwingProgress = player.field_110158_av;
			playerWasSwinging = player.field_82175_bq;
			playerWasGrounded = player.field_70122_E;
		} else {
			// Dropping the snapshot makes the next visible tick count as a new player, so no jump
			// is mirrored on that tick.
			imitatedPlayer = null;
		}

		unseenTicks = visible ? 0 : unseenTicks + 1;
		if(pathDelay > 0) pathDelay--;
		if(burstCooldown > 0) burstCooldown--;
		if(burstTicks > 0) burstTicks--;

		double distance = mob.func_70068_e(observed);
		if(!mob.isHostile() && visible && distance < 6.25D) {
			mob.expose(observed);
		}

		if(mob.isHostile()) {
			mob.func_70624_b(observed);
			if(mob.isPlayerMimic() && !mob.func_70051_ag()) mob.func_70031_b(true);
			// Mimics use 1.0, others 1.3 during a burst, else 0.75; this is applied even when
			// unseen so the current path keeps its speed.
			double speed = mob.isPlayerMimic() ? 1.0D : burstTicks > 0 ? 1.3D : 0.75D;
			mob.func_70661_as().func_75489_a(speed);
			if(!visible) return;
			mob.func_70671_ap().func_75651_a(observed, 40F, 30F);
			// Within 10 blocks (100 squared) a burst gives 12 ticks at 1.3, then a 65 to 89 tick
			// cooldown; zeroing pathDelay forces an immediate repath at burst speed.
			if(!mob.isPlayerMimic() && burstCooldown == 0 && distance < 100D) {
				burstTicks = 12;
				burstCooldown = 65 + mob.func_70681_au().nextInt(25);
				pathDelay = 0;
			}
			// Recomputed because a burst may have started just above.
			speed = mob.isPlayerMimic() ? 1.0D : burstTicks > 0 ? 1.3D : 0.75D;
			if(pathDelay == 0) {
				pathDelay = 10;
				mob.func_70661_as().func_75497_a(observed, speed);
			}
			mob.func_70661_as().func_75489_a(speed);
			mob.func_70652_k(observed);
			return;
		}

		if(!visible) {
			mob.func_70661_as().func_75499_g();
			movementObserved = null;
			retreatTicks = 0;
			return;
		}
		mob.func_70671_ap().func_75651_a(observed, 8F, 8F);

		if(mob.isPlayerMimic()) {
			mob.func_70095_a(observed instanceof EntityPlayer && !isPlayerMovingAway());
			// Follows at 0.18 while func_70093_af is true and 0.6 otherwise, repathing every 20
			// ticks.
			double speed = mob.func_70093_af() ? 0.18D : 0.6D;
			if(pathDelay == 0) {
				pathDelay = 20;
				mob.func_70661_as().func_75497_a(observed, speed);
			}
			mob.func_70661_as().func_75489_a(speed);
			return;
		}

		if(stareTicks > 0) {
			stareTicks--;
			mob.func_70661_as().func_75499_g();
		} else if(mob.func_70681_au().nextInt(180) == 0) {
			stareTicks = 40 + mob.func_70681_au().nextInt(60);
		} else if(distance > 64D) {
			if(pathDelay == 0) {
				pathDelay = 20;
				double dx = mob.field_70165_t - observed.field_70165_t;
				double dz = mob.field_70161_v - observed.field_70161_v;
				// The 0.1 floor avoids dividing by zero when both stand in the same spot.
				double len = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
				mob.func_70661_as().func_75492_a(observed.field_70165_t + dx / len * 8D,
						observed.field_70163_u, observed.field_70161_v + dz / len * 8D, 0.6D);
			}
		} else {
			mob.func_70661_as().func_75499_g();
		}
	}

	/**
	 * Returns true while the observed entity moved away from the mob since the previous call. The
	 * movement's projection on the mob-to-entity direction must exceed 0.02 blocks, so a step of
	 * 0.1 straight away counts. A positive result holds for 5 further calls. The first call for a
	 * new entity only records a position and returns false, and positions are sampled only when
	 * this method is called.
	 */
	private boolean isPlayerMovingAway() {
		if(movementObserved != observed) {
			movementObserved = observed;
			retreatTicks = 0;
		} else {
			double towardX = observed.field_70165_t - previousObservedX;
			double towardZ = observed.field_70161_v - previousObservedZ;
			double awayX = observed.field_70165_t - mob.field_70165_t;
			double awayZ = observed.field_70161_v - mob.field_70161_v;
			double length = Math.sqrt(awayX * awayX + awayZ * awayZ);
			if(length > 0D && towardX * awayX + towardZ * awayZ > length * 0.02D) {
				retreatTicks = 5;
			} else if(retreatTicks > 0) {
				retreatTicks--;
			}
		}
		previousObservedX = observed.field_70165_t;
		previousObservedZ = observed.field_70161_v;
		return retreatTicks > 0;
	}
}
