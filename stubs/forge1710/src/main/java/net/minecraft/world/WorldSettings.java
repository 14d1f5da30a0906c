// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

public final class WorldSettings {
    public enum GameType {
        SURVIVAL(0);

        private final int id;

        GameType(int id) { this.id = id; }

        public int func_77148_a() { return id; }
    }
}
