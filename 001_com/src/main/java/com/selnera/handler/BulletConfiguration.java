package com.selnera.handler;

import net.minecraft.item.ItemStack;

/** One kind of round a gun can fire: its name, how it flies and how hard it hits. */
public class BulletConfiguration {

	public String modeName;
	/** The round a gun loads to fire this (item and damage value). */
	public ItemStack ammo;
	public float velocity;
	public float spread;
	public float dmgMin;
	public float dmgMax;
	public double gravity;
	public int maxAge;
}
