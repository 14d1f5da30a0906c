// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.event.terraingen;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.world.gen.MapGenBase;

/** Posted on the terrain bus when a chunk generator creates one of its map generators; listeners may replace it. */
public class InitMapGenEvent extends Event {

    public MapGenBase newGen;

    public InitMapGenEvent(MapGenBase original) {
        newGen = original;
    }
}
