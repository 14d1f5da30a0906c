/*
 * Sets up the gun and its round in code: getBoltConfig sets the rifle's timing, magazine, wear and
 * sounds, then calls get762NATOConfig and adds that round as the only entry in the gun's round
 * list, so the gun loads just the stock round.
 */
package com.selnera.handler.guncfg;

import com.selnera.handler.BulletConfiguration;
import com.selnera.handler.GunConfiguration;
import com.selnera.items.ItemAmmoEnums.Ammo762NATO;
import com.selnera.items.ModItems;

/** The guns chambered for 7.62 mm NATO. */
public class Gun762mmFactory {

	/** A bolt-action rifle: one round per shot, five in the magazine, a second between shots. */
	public static GunConfiguration getBoltConfig() {
		GunConfiguration config = new GunConfiguration();
		// At the game's 20 ticks a second this is one shot per second, and the reload below takes
		// two seconds.
		config.rateOfFire = 20;
		config.roundsPerCycle = 1;
		config.reloadDuration = 40;
		config.ammoCap = 5;
		config.durability = 3000;
		config.firingSound = "hbm:weapon.rifleShoot";
		config.reloadSound = "hbm:weapon.boltActionReload";
		config.config.add(get762NATOConfig());
		return config;
	}

	public static BulletConfiguration get762NATOConfig() {
		BulletConfiguration bullet = new BulletConfiguration();
		bullet.modeName = "weapon.762.stock";
		bullet.ammo = ModItems.ammo_762.stackFromEnum(1, Ammo762NATO.STOCK);
		bullet.velocity = 5.0F;
		bullet.spread = 0.005F;
		bullet.dmgMin = 16F;
		bullet.dmgMax = 20F;
		bullet.gravity = 0.0D;
		bullet.maxAge = 100;
		return bullet;
	}
}
