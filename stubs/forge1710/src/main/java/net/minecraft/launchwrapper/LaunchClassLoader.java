// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.launchwrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the game's and the mods' classes itself (not through its parent), handing each class's bytes through the
 * registered transformers before defining it. The JDK, this package and the libraries come from the parent.
 */
public class LaunchClassLoader extends URLClassLoader {

    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "net.minecraft.launchwrapper.", "cpw.mods.fml.relauncher.", "org.objectweb.asm.",
        "org.apache.logging.", "io.netty.", "com.google.", "org.lwjgl.", "net.java.", "org.junit.", "org.opentest4j.", "org.apiguardian."};

    private final List<IClassTransformer> transformers = new ArrayList<>();

    public LaunchClassLoader(URL[] sources) {
        super(sources, LaunchClassLoader.class.getClassLoader());
    }

    public void registerTransformer(String transformerClassName) {
        try {
            transformers.add((IClassTransformer) loadClass(transformerClassName).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create class transformer " + transformerClassName, e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url == null) throw new ClassNotFoundException(name);
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        for (IClassTransformer t : transformers) bytes = t.transform(name, name, bytes);
        return defineClass(name, bytes, 0, bytes.length);
    }
}
