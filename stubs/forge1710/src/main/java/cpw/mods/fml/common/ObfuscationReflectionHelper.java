// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.common;

import cpw.mods.fml.relauncher.ReflectionHelper;

public class ObfuscationReflectionHelper {

    public static <T, E> T getPrivateValue(Class<? super E> clazz, E instance, String... names) {
        return ReflectionHelper.getPrivateValue(clazz, instance, names);
    }
}
