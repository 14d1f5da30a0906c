// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.relauncher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Finds a field or method under the first of several names (readable or SRG) the class holds. */
public class ReflectionHelper {

    public static Field findField(Class<?> clazz, String... names) {
        for (String name : names) {
            try {
                Field f = clazz.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // try the next name
            }
        }
        throw new RuntimeException("Unable to locate any field " + String.join("/", names) + " in " + clazz.getName());
    }

    public static <E> Method findMethod(Class<? super E> clazz, E instance, String[] names, Class<?>... parameterTypes) {
        for (String name : names) {
            try {
                Method m = clazz.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // try the next name
            }
        }
        throw new RuntimeException("Unable to locate any method " + String.join("/", names) + " in " + clazz.getName());
    }

    @SuppressWarnings("unchecked")
    public static <T, E> T getPrivateValue(Class<? super E> clazz, E instance, String... names) {
        try {
            return (T) findField(clazz, names).get(instance);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
