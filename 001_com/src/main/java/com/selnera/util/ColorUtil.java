package com.selnera.util;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public final class ColorUtil {

	/** The ore dictionary dye names in dye metadata order, with the game's color of each. */
	private static final String[] DYES = {"dyeBlack", "dyeRed", "dyeGreen", "dyeBrown", "dyeBlue", "dyePurple", "dyeCyan",
			"dyeLightGray", "dyeGray", "dyePink", "dyeLime", "dyeYellow", "dyeLightBlue", "dyeMagenta", "dyeOrange", "dyeWhite"};
	private static final int[] COLORS = {0x1E1B1B, 0xB3312C, 0x3B511A, 0x51301A, 0x253192, 0x7B2FBE, 0x287697, 0xABABAB,
			0x434343, 0xD88198, 0x41CD34, 0xDECF2A, 0x6689D3, 0xC354CD, 0xEB8844, 0xF0F0F0};

	private ColorUtil() {
	}

	/** The RGB color of the dye the stack is registered as, or 0 if it is no dye. */
	public static int getColorFromDye(ItemStack stack) {
		for (int id : OreDictionary.getOreIDs(stack)) {
			String name = OreDictionary.getOreName(id);
			for (int i = 0; i < DYES.length; i++) {
				if (DYES[i].equals(name)) return COLORS[i];
			}
		}
		return 0;
	}
}
