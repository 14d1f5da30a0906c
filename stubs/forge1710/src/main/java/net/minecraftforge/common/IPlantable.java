// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.common;

/** A block that grows on soil (a sapling, a crop); soil blocks are asked whether they sustain it. */
public interface IPlantable {
}
