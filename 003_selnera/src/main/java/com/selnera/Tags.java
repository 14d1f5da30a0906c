package com.selnera;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

/**
 * This is a simple class meant to contain constants for the mod
 * Useful to avoid hardcoding stuff all the time (mod ID, etc.)
 */
public final class Tags {
    /**
     * Mod identifier
     */
    public static final String MODID = "hbm";
    /**
     * Display name of the mod
     */
    public static final String MODNAME = "HBM's Nuclear Tech Mod";
    /**
     * Mod version
     */
    public static final String VERSION = "0.1.1";
    public static final String UPSTREAM_VERSION = "2.6.1.0";
    public static final String UPSTREAM_COMMIT = "60fea120417ee47ac36baba7e5146b9a580695b4";
    /**
     * Logger instance, useful both mod-wise and to log other stuff in the console, like a stack trace
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The private constructor, together with the final class, keeps this a constants-only holder.
     */
    private Tags() {
        // Prevent instancing, this class is only meant for constants (enum not needed)
    }

    /**
     * Util method to register location/resource location with mod ID as namespace
     *
     * @param name path in the namespace
     * @return namespaced name, basically modid:name
     */
    public static String withPrefix(final String name) {
        // For example, withPrefix("foo") returns "hbm:foo". The name is not checked, so a name
        // that already holds a colon ends up with two of them.
        return MODID + ":" + name;
    }
}
