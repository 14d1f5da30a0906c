package com.selnera.potion;

import com.selnera.handler.MaceSpray;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;

/**
 * The mod's own status effects. Rabies and its fatal stage are marks the disease handlers read off
 * an entity; mace irritation works on its bearer every tick.
 */
public class HbmPotion extends Potion {

	public static final HbmPotion rabies = new HbmPotion(24, true, 0x6B4A2F, "potion.hbm_rabies");
	public static final HbmPotion fatal = new HbmPotion(25, true, 0x3A0F0F, "potion.hbm_fatal");
	public static final HbmPotion maceIrritation = new HbmPotion(26, true, 0xE07A1F, "potion.hbm_mace_irritation");

	private HbmPotion(int id, boolean bad, int color, String name) {
		super(id, bad, color);
		this.func_76390_b(name);
	}

	@Override
	public boolean func_76397_a(int duration, int amplifier) {
		return this == maceIrritation;
	}

	@Override
	public void func_76394_a(EntityLivingBase entity, int amplifier) {
		if(this == maceIrritation) MaceSpray.tickIrritation(entity);
	}

	@Override
	public void func_111187_a(EntityLivingBase entity, net.minecraft.entity.ai.attributes.BaseAttributeMap attributes, int amplifier) {
		super.func_111187_a(entity, attributes, amplifier);
		if(this == maceIrritation) MaceSpray.clearIrritation(entity);
	}
}
