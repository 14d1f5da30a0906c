package com.selnera.items.machine;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;

/** A radioisotope pellet; every pellet made is listed in {@link #pelletList}. */
public class ItemRTGPellet extends Item {

	public static final List<ItemRTGPellet> pelletList = new ArrayList<ItemRTGPellet>();

	/** Heat the fresh pellet gives off, in watts. */
	public final int heat;

	public ItemRTGPellet(int heat) {
		this.heat = heat;
		this.func_77625_d(1);
		pelletList.add(this);
	}
}
