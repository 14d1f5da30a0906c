package com.selnera.items.weapon;

import com.selnera.entity.projectile.EntityBulletBaseNT;
import com.selnera.handler.BulletConfiguration;
import com.selnera.handler.GunConfiguration;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * A gun as its configuration says. Using it fires the loaded round; with an empty magazine it
 * reloads instead, from the first round type in the list that the player carries. Each shot wears
 * the gun by one; a gun worn to its durability no longer fires.
 */
public class ItemGunBase extends Item {

	public final GunConfiguration mainConfig;

	public ItemGunBase(GunConfiguration config) {
		this.mainConfig = config;
		this.func_77625_d(1);
		this.func_77656_e(config.durability);
	}

	@Override
	public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
		if(world.field_72995_K) return stack;
		if(!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
		NBTTagCompound tag = stack.func_77978_p();
		long now = world.func_82737_E();
		// Still cycling the last shot or reloading.
		if(now < tag.func_74763_f("ready")) return stack;
		if(tag.func_74762_e("mag") <= 0) {
			for(int i = 0; i < mainConfig.config.size(); i++) {
				int loaded = takeAmmo(player, mainConfig.config.get(i).ammo, mainConfig.ammoCap);
				if(loaded > 0) {
					tag.func_74768_a("mag", loaded);
					tag.func_74768_a("bullet", i);
					tag.func_74772_a("ready", now + mainConfig.reloadDuration);
					world.func_72956_a(player, mainConfig.reloadSound, 1.0F, 1.0F);
					break;
				}
			}
			return stack;
		}
		if(stack.func_77960_j() >= mainConfig.durability) return stack;
		BulletConfiguration bullet = mainConfig.config.get(tag.func_74762_e("bullet"));
		for(int i = 0; i < mainConfig.roundsPerCycle; i++) world.func_72838_d(new EntityBulletBaseNT(world, bullet, player));
		tag.func_74768_a("mag", tag.func_74762_e("mag") - 1);
		tag.func_74772_a("ready", now + mainConfig.rateOfFire);
		stack.func_77964_b(stack.func_77960_j() + 1);
		world.func_72956_a(player, mainConfig.firingSound, 1.0F, 1.0F);
		return stack;
	}

	/** Takes up to max rounds of the given ammo (item and damage value) out of the player's inventory; returns how many. */
	private static int takeAmmo(EntityPlayer player, ItemStack ammo, int max) {
		ItemStack[] inventory = player.field_71071_by.field_70462_a;
		int taken = 0;
		for(int i = 0; i < inventory.length && taken < max; i++) {
			ItemStack stack = inventory[i];
			if(stack == null || stack.func_77973_b() != ammo.func_77973_b() || stack.func_77960_j() != ammo.func_77960_j()) continue;
			int take = Math.min(max - taken, stack.field_77994_a);
			stack.field_77994_a -= take;
			taken += take;
			if(stack.field_77994_a <= 0) inventory[i] = null;
		}
		return taken;
	}
}
