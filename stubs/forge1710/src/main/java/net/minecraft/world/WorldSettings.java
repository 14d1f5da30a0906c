// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import net.minecraft.entity.player.PlayerCapabilities;

public final class WorldSettings {
    public enum GameType {
        NOT_SET(-1), SURVIVAL(0), CREATIVE(1), ADVENTURE(2);

        private final int id;

        GameType(int id) { this.id = id; }

        public int func_77148_a() { return id; }
        /** Sets the player's abilities for this mode. */
        public void func_77147_a(PlayerCapabilities caps) { caps.setCreative(this == CREATIVE); caps.field_75099_e = this != ADVENTURE; }
    }
}
