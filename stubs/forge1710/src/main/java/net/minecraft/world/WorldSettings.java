// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import net.minecraft.entity.player.PlayerCapabilities;

public final class WorldSettings {
    public enum GameType {
        SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure");

        private final int id;
        private final String name;

        GameType(int id, String name) { this.id = id; this.name = name; }

        public int func_77148_a() { return id; }
        public String func_77149_b() { return name; }

        /** What a player of this mode may do: a creative player builds instantly, may fly and takes no damage. */
        public void func_77147_a(PlayerCapabilities capabilities) {
            boolean creative = this == CREATIVE;
            capabilities.field_75101_c = creative;
            capabilities.field_75098_d = capabilities.isCreativeMode = creative;
            capabilities.field_75102_a = capabilities.disableDamage = creative;
            if (!creative) capabilities.field_75100_b = false;
            capabilities.field_75099_e = this != ADVENTURE;
        }

        /** The mode of the number, survival for an unknown one. */
        public static GameType func_77146_a(int id) {
            for (GameType type : values()) if (type.id == id) return type;
            return SURVIVAL;
        }
    }
}
