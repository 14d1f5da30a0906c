// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.resources;

import net.minecraft.util.StatCollector;

/** Translates keys by the current language's table. */
public class I18n {

    public static String func_135052_a(String key, Object... args) {
        return StatCollector.func_74837_a(key, args);
    }
}
