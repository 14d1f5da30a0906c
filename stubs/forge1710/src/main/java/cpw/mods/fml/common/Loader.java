// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.common;

import java.util.ArrayList;
import java.util.List;

/** The loaded mods, and the one whose code runs now (whose id prefixes what it registers). */
public class Loader {

    private static final Loader INSTANCE = new Loader();
    private final List<ModContainer> mods = new ArrayList<>();
    private ModContainer active;

    public static Loader instance() {
        return INSTANCE;
    }

    public void addMod(ModContainer mod) {
        mods.add(mod);
    }

    public void setActiveModContainer(ModContainer mod) {
        active = mod;
    }

    public ModContainer activeModContainer() {
        return active;
    }

    /** The container of a mod instance. */
    public ModContainer getModContainer(Object mod) {
        for (ModContainer c : mods) if (c.getMod() == mod) return c;
        return null;
    }
}
