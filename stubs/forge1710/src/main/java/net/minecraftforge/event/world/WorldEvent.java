// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.event.world;

import cpw.mods.fml.common.eventhandler.Cancelable;
import cpw.mods.fml.common.eventhandler.Event;
import java.util.List;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.World;

public class WorldEvent extends Event {

    public final World world;

    public WorldEvent(World world) {
        this.world = world;
    }

    public static class Load extends WorldEvent {
        public Load(World world) {
            super(world);
        }
    }

    public static class Unload extends WorldEvent {
        public Unload(World world) {
            super(world);
        }
    }

    /** Posted before a new world picks its spawn point; cancelling means a listener set it. */
    @Cancelable
    public static class CreateSpawnPosition extends WorldEvent {
        public CreateSpawnPosition(World world) {
            super(world);
        }
    }

    /** Posted when the spawner gathers the mobs that may spawn at a place; listeners may change the list. */
    @Cancelable
    public static class PotentialSpawns extends WorldEvent {
        public final List list;

        public PotentialSpawns(World world, EnumCreatureType type, int x, int y, int z, List list) {
            super(world);
            this.list = list;
        }
    }
}
