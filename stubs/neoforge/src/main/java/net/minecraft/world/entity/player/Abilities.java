// Stand-in for the game's player Abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
