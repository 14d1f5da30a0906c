/*
 * Grants the achievement by adding one to the player's stat for it.
 */
package com.selnera.util;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.stats.Achievement;

public final class AchievementHandler {

	private AchievementHandler() {
	}

	public static void award(EntityPlayer player, Achievement achievement) {
		player.func_71064_a(achievement, 1);
	}
}
