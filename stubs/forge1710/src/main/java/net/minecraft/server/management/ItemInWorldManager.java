// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.server.management;

/** How a server player reaches and breaks blocks. With no client, the stand-in never starts breaking one. */
public class ItemInWorldManager {
    private net.minecraft.world.WorldSettings.GameType gameType = net.minecraft.world.WorldSettings.GameType.SURVIVAL;

    public net.minecraft.world.WorldSettings.GameType func_73081_b() { return gameType; }

    public double getBlockReachDistance() { return 5.0D; }

    /** Stops breaking the block being broken: there is none. */
    public void func_73073_c(int x, int y, int z) { }
}
