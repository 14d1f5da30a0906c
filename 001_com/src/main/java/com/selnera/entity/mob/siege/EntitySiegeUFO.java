/*
 * Ranged siege enemy whose strength comes from a SiegeTier id stored in data slot 12. setTier
 * writes that id and rescales speed and health, and getTier reads it back for damage filtering,
 * laser stats, drops and saving. On the field_72995_K-false side, each tick with a target and an
 * expired cooldown fires an EntitySiegeLaser. Movement toward a position runs while
 * courseChangeCooldown is positive. The tier is chosen at random during spawn setup and read from
 * "siegeTier" on load.
 */
package com.selnera.entity.mob.siege;

import api.hbm.entity.IRadiationImmune;

import com.selnera.entity.mob.EntityUFOBase;
import com.selnera.entity.projectile.EntitySiegeLaser;

import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class EntitySiegeUFO extends EntityUFOBase implements IRadiationImmune {

	/**
	 * Ticks until the next laser; counted down and reset only where field_72995_K is false.
	 */
	private int attackCooldown;

	public EntitySiegeUFO(World world) {
		super(world);
		this.func_70105_a(1.5F, 1.0F);
	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		this.func_70096_w().func_75682_a(12, 0);
	}

	public void setTier(SiegeTier tier) {
		this.func_70096_w().func_75692_b(12, tier.id);

		// Tier health is quartered here, so a tier with health 40 gives a maximum of 10. Health is
		// then refilled to that maximum, and loading calls this too.
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(tier.speedMod);
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(tier.health * 0.25);
		func_70606_j(func_110138_aP());
	}

	public SiegeTier getTier() {
		// Falls back to CLAY when the stored id maps to an empty array entry.
		SiegeTier tier = SiegeTier.tiers[this.func_70096_w().func_75679_c(12)];
		return tier != null ? tier : SiegeTier.CLAY;
	}

	@Override
	public boolean func_70097_a(DamageSource source, float amount) {

		if(this.func_85032_ar()) return false;

		SiegeTier tier = getTier();

		if(tier.fireProof && source.func_76347_k()) {
			this.func_70066_B();
			return false;
		}

		if(tier.noFriendlyFire && source instanceof EntityDamageSource && !(((EntityDamageSource) source).func_76346_g() instanceof EntityPlayer)) {
			return false;
		}

		// The threshold is subtracted first and the resistance fraction applied second. With dt 2
		// and dr 0.25, a hit of 6 becomes 4, then 3. A hit equal to dt leaves 0 and is still
		// passed on.
		amount -= tier.dt;

		// hits weaker than the tier's damage threshold are shrugged off
		if(amount < 0.0F) {
			field_70170_p.func_72956_a(this, "random.break", 5.0F, 1.0F + field_70146_Z.nextFloat() * 0.5F);
			return false;
		}

		amount *= 1.0F - tier.dr;

		return super.func_70097_a(source, amount);
	}

	@Override
	protected void func_70626_be() {
		super.func_70626_be();

		if(courseChangeCooldown > 0)
			courseChangeCooldown--;

		if(scanCooldown > 0)
			scanCooldown--;

		if(!field_70170_p.field_72995_K) {

			if(attackCooldown > 0)
				attackCooldown--;

			if(attackCooldown == 0 && target != null) {

				// The next shot comes in 20 to 24 ticks.
				this.attackCooldown = 20 + field_70146_Z.nextInt(5);

				double x = this.field_70165_t;
				double y = this.field_70163_u;
				double z = this.field_70161_v;

				// Unit vector from this entity to the vertical middle of the target, using half of
				// field_70131_O.
				Vec3 vec = Vec3.func_72443_a(target.field_70165_t - x, target.field_70163_u + target.field_70131_O * 0.5 - y, target.field_70161_v - z).func_72432_b();

				SiegeTier tier = this.getTier();

				EntitySiegeLaser laser = new EntitySiegeLaser(this.field_70170_p, this);
				laser.func_70107_b(x, y, z);
				laser.func_70186_c(vec.field_72450_a, vec.field_72448_b, vec.field_72449_c, 1.0f, 0.15f);
				laser.setColor(0x802000);
				laser.setDamage(tier.damageMod);
				laser.setExplosive(tier.laserExplosive);
				laser.setBreakChance(tier.laserBreak);
				if (tier.laserIncendiary) laser.setIncendiary();
				field_70170_p.func_72838_d(laser);

				this.func_85030_a("hbm:weapon.ballsLaser", 2.0F, 1.0F);
			}
		}

		if(courseChangeCooldown > 0) {
			// Speed is 0.25 with no target. With a target it is 0.5 plus the current speed
			// attribute, e.g. 0.5 + 0.3 = 0.8.
			approachPosition(target == null ? 0.25 : 0.5 + this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e() * 1.0D);
		}
	}

	@Override
	public void func_70014_b(NBTTagCompound nbt) {
		super.func_70014_b(nbt);
		nbt.func_74768_a("siegeTier", getTier().id);
	}

	@Override
	public void func_70037_a(NBTTagCompound nbt) {
		super.func_70037_a(nbt);
		setTier(SiegeTier.tiers[nbt.func_74762_e("siegeTier")]);
	}

	@Override
	public IEntityLivingData func_110161_a(IEntityLivingData data) {

		this.setTier(SiegeTier.tiers[field_70146_Z.nextInt(SiegeTier.getLength())]);

		return super.func_110161_a(data);
	}

	protected void func_70628_a(boolean hit, int looting) {

		if(hit) {
			for(ItemStack drop : this.getTier().dropItem) {
				// Drops happen only when hit is true. Each tier stack passes through func_77946_l
				// rather than being dropped as the tier's own instance.
				this.func_70099_a(drop.func_77946_l(), 0.0F);
			}
		}
	}
}
