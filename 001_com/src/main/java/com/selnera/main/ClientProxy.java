package com.selnera.main;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/** The client side: keeps what the client shows the player. */
@SideOnly(Side.CLIENT)
public class ClientProxy extends CommonProxy {

	/** The text shown above the hotbar, and until when (milliseconds since the epoch). */
	public static String tooltip;
	public static long tooltipUntil;

	@Override
	public void displayTooltip(String text, int seconds) {
		tooltip = text;
		tooltipUntil = System.currentTimeMillis() + seconds * 1000L;
	}
}
