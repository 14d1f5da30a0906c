/*
 * Reports the player's buffered radiation rate to them as a colour-coded chat line.
 */
package com.selnera.util;

import com.selnera.extprop.HbmLivingProps;

import java.util.Locale;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

public final class ContaminationUtil {

	private ContaminationUtil() {
	}

	/** Tells the player the ambient radiation the dosimeter measures where they stand. */
	public static void printDosimeterData(EntityPlayer player) {
		float rads = HbmLivingProps.getRadBuf(player);
		// Below 0.5 shows green, from 0.5 up to 2 shows yellow, and 2 or more shows red; 1.2 is
		// yellow.
		EnumChatFormatting color = rads < 0.5F ? EnumChatFormatting.GREEN : rads < 2F ? EnumChatFormatting.YELLOW : EnumChatFormatting.RED;
		// A fixed locale keeps the decimal point, with one decimal: 0.04 prints as 0.0 RAD/s.
		player.func_145747_a(new ChatComponentText(EnumChatFormatting.GOLD + "[Dosimeter] " + EnumChatFormatting.RESET
				+ "Ambient radiation: " + color + String.format(Locale.US, "%.1f RAD/s", rads)));
	}
}
