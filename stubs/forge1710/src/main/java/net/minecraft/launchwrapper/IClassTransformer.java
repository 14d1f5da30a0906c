// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.launchwrapper;

/** Rewrites a class's bytes before the class is defined. */
public interface IClassTransformer {

    byte[] transform(String name, String transformedName, byte[] basicClass);
}
