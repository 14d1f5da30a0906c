/*
 * Server-side, on every fifth world tick while carried by a living entity, reads that entity's
 * buffered radiation dose and plays a geiger click whose level is drawn at random from the levels
 * that match the dose. Right-clicking plays a beep and prints the holder's dosimeter readings, and
 * the tooltip adds one fixed line.
 */
package com.selnera.items.tool;

import com.selnera.extprop.HbmLivingProps;
import com.selnera.util.ContaminationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemDosimeter extends Item {

	Random rand = new Random();

	@Override
	public void func_77663_a(ItemStack stack, World world, Entity player, int i, boolean bool) {

		if(player instanceof EntityLivingBase && !world.field_72995_K) {
			EntityLivingBase living = (EntityLivingBase)player;
			float rad = HbmLivingProps.getRadBuf(living);

			if(world.func_82737_E() % 5 == 0) {

				if(rad > 0.00001) {
					List<Integer> strength = new ArrayList();

					// The dose bands overlap so the clicks vary: 0.3 gives {0,1}, 0.7 gives {1,2},
					// 1.5 gives {2} and 3 gives {3}.
					if(rad < 0.5)
						strength.add(0);
					if(rad < 1)
						strength.add(1);
					if(rad >= 0.5 && rad < 2)
						strength.add(2);
					if(rad >= 1 && rad >= 2)
						strength.add(3);

					int index = strength.get(rand.nextInt(strength.size()));

					// Level 0 stays silent, so low doses click only part of the time.
					if(index > 0)
					world.func_72956_a(player, "hbm:item.geiger" + index, 1.0F, 1.0F);

				} else if(rand.nextInt(100) == 0){
					// With no dose buffered, about one pulse in 100 still plays a level-1 click.
					int index = 1 + rand.nextInt(1);

					world.func_72956_a(player, "hbm:item.geiger" + index, 1.0F, 1.0F);
				}
			}
		}
	}

	@Override
	public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {

		if(!world.field_72995_K) {
			world.func_72956_a(player, "hbm:item.techBoop", 1.0F, 1.0F);
			ContaminationUtil.printDosimeterData(player);
		}

		return stack;
	}
	
	@Override
	public void func_77624_a(ItemStack itemstack, EntityPlayer player, List list, boolean bool) {
		list.add("DP-3V Dosimeter");
	}
}
