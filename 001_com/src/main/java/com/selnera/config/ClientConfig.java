/*
 * Keeps the client-only gore switch in an AtomicBoolean, which any thread can read or set without
 * locking. loadFromConfig sets it from category 14_client.
 */
package com.selnera.config;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraftforge.common.config.Configuration;

public final class ClientConfig {

	/** Blood particles and decals of the execution devices. */
	public static final AtomicBoolean EXECUTION_DEVICE_GORE = new AtomicBoolean(true);

	private ClientConfig() {
	}

	public static void loadFromConfig(Configuration config) {
		EXECUTION_DEVICE_GORE.set(CommonConfig.createConfigBool(config, "14_client", "executionDeviceGore",
				"Show blood particles and decals from execution devices.", true));
	}
}
