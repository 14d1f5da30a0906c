package com.selnera.entity.mob.siege;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

/**
 * The tiers of siege mobs, from clay to diamond: each is tougher, faster and harder-hitting than
 * the last, and drops its own material. Tiers are found by id in {@link #tiers}.
 */
public class SiegeTier {

	public static final SiegeTier[] tiers = new SiegeTier[100];
	private static int nextId;

	public static final SiegeTier CLAY = new SiegeTier(20F, 0.0D, 0.5F, 0F, 0F)
			.setLaser(0F, 0F, false).setDrops(new ItemStack(Items.field_151119_aD, 4));
	public static final SiegeTier IRON = new SiegeTier(60F, 0.2D, 1.0F, 2F, 0.2F).setNoFall()
			.setLaser(1F, 0.25F, false).setDrops(new ItemStack(Items.field_151042_j, 3));
	public static final SiegeTier GOLD = new SiegeTier(80F, 0.3D, 1.5F, 3F, 0.3F).setNoFall().setFireProof()
			.setLaser(2F, 0.5F, true).setDrops(new ItemStack(Items.field_151043_k, 3));
	public static final SiegeTier DIAMOND = new SiegeTier(120F, 0.4D, 2.0F, 5F, 0.4F).setNoFall().setFireProof().setNoFriendlyFire()
			.setLaser(3F, 1F, true).setDrops(new ItemStack(Items.field_151045_i, 2));

	public final int id;
	public final float health;
	public final double speedMod;
	public final float damageMod;
	/** Flat damage taken off every hit, then the share of the rest that is resisted. */
	public final float dt;
	public final float dr;
	public boolean fireProof;
	public boolean noFall;
	public boolean noFriendlyFire;
	public float laserExplosive;
	public float laserBreak;
	public boolean laserIncendiary;
	public ItemStack[] dropItem = new ItemStack[0];

	private SiegeTier(float health, double speedMod, float damageMod, float dt, float dr) {
		this.id = nextId++;
		this.health = health;
		this.speedMod = speedMod;
		this.damageMod = damageMod;
		this.dt = dt;
		this.dr = dr;
		tiers[id] = this;
	}

	private SiegeTier setFireProof() { this.fireProof = true; return this; }
	private SiegeTier setNoFall() { this.noFall = true; return this; }
	private SiegeTier setNoFriendlyFire() { this.noFriendlyFire = true; return this; }

	private SiegeTier setLaser(float explosive, float breakChance, boolean incendiary) {
		this.laserExplosive = explosive;
		this.laserBreak = breakChance;
		this.laserIncendiary = incendiary;
		return this;
	}

	private SiegeTier setDrops(ItemStack... drops) {
		this.dropItem = drops;
		return this;
	}

	public static int getLength() {
		return nextId;
	}
}
