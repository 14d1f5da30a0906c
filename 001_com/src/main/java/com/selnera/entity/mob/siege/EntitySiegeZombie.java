/*
 * Melee siege mob that chases and hits players. Its power comes from a SiegeTier id stored in data
 * slot 12. setTier applies named speed and damage modifiers and sets health from the tier, and
 * getTier feeds damage filtering, drops and saving. Slot 13 carries a 0/1 byte recording whether
 * func_70638_az is set, refreshed every tick on the field_72995_K-false side. A random tier is
 * picked during spawn setup, and the tier is reapplied from "siegeTier" on load.
 */
package com.selnera.entity.mob.siege;

import api.hbm.entity.IRadiationImmune;

import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackOnCollide;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMoveTowardsRestriction;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.world.World;

import java.util.ArrayList;

public class EntitySiegeZombie extends EntityMob implements IRadiationImmune {
	
	public EntitySiegeZombie(World world) {
		super(world);
		
		// AI priorities: swimming first, then melee against players, staying inside the
		// restriction, wandering and looking around. The second list retaliates against attackers
		// before picking the nearest player.
		this.func_70661_as().func_75498_b(true);
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(2, new EntityAIAttackOnCollide(this, EntityPlayer.class, 1.0D, false));
        this.field_70714_bg.func_75776_a(3, new EntityAIMoveTowardsRestriction(this, 1.0D));
        this.field_70714_bg.func_75776_a(4, new EntityAIWander(this, 1.0D));
        this.field_70714_bg.func_75776_a(5, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(5, new EntityAILookIdle(this));
        this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true));
        this.field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, 0, true));
		this.func_70105_a(0.6F, 1.8F);
	}

	@Override
	public boolean func_70097_a(DamageSource ds, float f) {
		
		if(this.func_85032_ar()) return false;
		
		SiegeTier tier = this.getTier();
		
		if(tier.fireProof && ds.func_76347_k()) {
			this.func_70066_B();
			return false;
		}
		
		// Unlike the UFO variant, this filter has no threshold or resistance step. Fire, fall and
		// non-player entity damage are either dropped whole or passed on unchanged.
		if(tier.noFall && ds == DamageSource.field_76379_h) {
			return false;
		}
		
		// Sources that are not EntityDamageSource, such as environmental ones, are not affected by
		// noFriendlyFire.
		if(tier.noFriendlyFire && ds instanceof EntityDamageSource && !(((EntityDamageSource) ds).func_76346_g() instanceof EntityPlayer)) {
			return false;
		}
			
		return super.func_70097_a(ds, f);
	}
	
	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		this.func_70096_w().func_75682_a(12, 0);
		this.func_70096_w().func_75682_a(13, Byte.valueOf((byte)0));
	}
	
	@Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // These base values are what the tier's operation-1 modifiers scale. A speedMod of 0.5
        // turns 0.23 into 0.23 × 1.5 = 0.345, and a damageMod of 1 turns 3 into 6.
        this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(40.0D);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.23);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(3D);
    }

	public void setTier(SiegeTier tier) {
		this.func_70096_w().func_75692_b(12, tier.id);

		// Old modifiers are removed by name before new ones are added, so calling setTier again
		// (spawn setup, then load) replaces the bonus instead of stacking it.
		removeTierMod(this.func_110148_a(SharedMonsterAttributes.field_111263_d), "Tier Speed Mod");
		removeTierMod(this.func_110148_a(SharedMonsterAttributes.field_111264_e), "Tier Damage Mod");
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111121_a(new AttributeModifier("Tier Speed Mod", tier.speedMod, 1));
		this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111121_a(new AttributeModifier("Tier Damage Mod", tier.damageMod, 1));

		// Unlike the UFO, this mob gets the tier's full health, and current health is refilled to
		// the new maximum.
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(tier.health);
		func_70606_j(func_110138_aP());
	}

	private void removeTierMod(IAttributeInstance attr, String name) {
		// Walks a copy of the modifier collection, so removing entries does not disturb the
		// collection being iterated.
		for(Object o : new ArrayList<Object>(attr.func_111122_c())) {
			AttributeModifier mod = (AttributeModifier) o;
			if(name.equals(mod.func_111166_b())) attr.func_111124_b(mod);
		}
	}

	public SiegeTier getTier() {
		// An id whose array entry is null reads as CLAY.
		SiegeTier tier = SiegeTier.tiers[this.func_70096_w().func_75679_c(12)];
		return tier != null ? tier : SiegeTier.CLAY;
	}

	protected boolean func_70650_aV() {
		return true;
	}
	
	protected String func_70639_aQ() {
		return "hbm:entity.siegeIdle";
	}
 
	protected String func_70621_aR() {
		return "hbm:entity.siegeHurt";
	}

	@Override
	protected String func_70673_aS() {
		return "hbm:entity.siegeDeath";
	}
	
	protected void func_70628_a(boolean hit, int looting) {

		if(hit) {
			for(ItemStack drop : this.getTier().dropItem) {
				this.func_70099_a(drop.func_77946_l(), 0.0F);
			}
		}
	}
	
	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		
		if(!field_70170_p.field_72995_K)
		{
			// Clients can read slot 13 to tell whether this mob currently has a target.
			field_70180_af.func_75692_b(13, Byte.valueOf((byte) (this.func_70638_az() != null ? 1 : 0)));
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
		// Any health saved by the superclass is replaced here, because setTier refills health to
		// the tier maximum.
		setTier(SiegeTier.tiers[nbt.func_74762_e("siegeTier")]);
	}

	@Override
	public IEntityLivingData func_110161_a(IEntityLivingData data) {

		this.setTier(SiegeTier.tiers[field_70146_Z.nextInt(SiegeTier.getLength())]);

		return super.func_110161_a(data);
	}

}
