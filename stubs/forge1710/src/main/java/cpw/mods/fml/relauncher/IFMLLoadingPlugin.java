// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.relauncher;

/** A core mod: names the class transformers the host applies to classes before they are used. */
public interface IFMLLoadingPlugin {

    String[] getASMTransformerClass();
}
