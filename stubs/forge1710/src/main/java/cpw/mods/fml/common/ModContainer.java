// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.common;

/** A loaded mod: its id and its instance. */
public class ModContainer {

    private final String modId;
    private final Object mod;

    public ModContainer(String modId, Object mod) {
        this.modId = modId;
        this.mod = mod;
    }

    public String getModId() {
        return modId;
    }

    public Object getMod() {
        return mod;
    }
}
