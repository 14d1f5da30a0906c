package com.selnera.util;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;

public final class ArmorUtil {

	private ArmorUtil() {
	}

	/** Whether the player is shielded like in a Faraday cage: every armor slot holds metal armor. */
	public static boolean checkForFaraday(EntityPlayer player) {
		for (ItemStack stack : player.field_71071_by.field_70460_b) {
			if (stack == null || !(stack.func_77973_b() instanceof ItemArmor)) return false;
			ItemArmor.ArmorMaterial material = ((ItemArmor) stack.func_77973_b()).func_82812_d();
			if (material != ItemArmor.ArmorMaterial.CHAIN && material != ItemArmor.ArmorMaterial.IRON
					&& material != ItemArmor.ArmorMaterial.GOLD) return false;
		}
		return true;
	}
}
