package com.selnera.handler;

import java.util.ArrayList;
import java.util.List;

/** How a gun handles: its fire rate and magazine, its wear, its sounds, and the rounds it takes. */
public class GunConfiguration {

	/** Ticks between two shots. */
	public int rateOfFire;
	public int roundsPerCycle;
	/** Ticks a full reload takes. */
	public int reloadDuration;
	public int ammoCap;
	public int durability;
	public String firingSound;
	public String reloadSound;
	public List<BulletConfiguration> config = new ArrayList<BulletConfiguration>();
}
