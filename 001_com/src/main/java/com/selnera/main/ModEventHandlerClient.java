package com.selnera.main;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.util.IIcon;
import net.minecraftforge.client.event.TextureStitchEvent;

/** The client's own textures: registers the icons the mod's particles draw with. */
@SideOnly(Side.CLIENT)
public class ModEventHandlerClient {

	/** The plain round particle, on the atlas the particles draw from (the items atlas). */
	public static IIcon particleBase;

	@SubscribeEvent
	public void stitch(TextureStitchEvent.Pre event) {
		if (event.map.func_130086_a() == 1) particleBase = event.map.func_94245_a("hbm:particle/particle_base");
	}
}
