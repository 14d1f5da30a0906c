package com.selnera.util;

import net.minecraft.util.StatCollector;

public final class I18nUtil {

	private I18nUtil() {
	}

	/** The translation of the key in the current language, formatted with the arguments. */
	public static String resolveKey(String key, Object... args) {
		return StatCollector.func_74837_a(key, args);
	}
}
