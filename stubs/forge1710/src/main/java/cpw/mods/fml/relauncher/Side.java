// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
