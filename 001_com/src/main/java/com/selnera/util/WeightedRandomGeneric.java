package com.selnera.util;

import net.minecraft.util.WeightedRandom;

/** A weighted entry that carries any value. */
public class WeightedRandomGeneric<T> extends WeightedRandom.Item {

	private final T item;

	public WeightedRandomGeneric(T item, int weight) {
		super(weight);
		this.item = item;
	}

	public T get() {
		return item;
	}
}
