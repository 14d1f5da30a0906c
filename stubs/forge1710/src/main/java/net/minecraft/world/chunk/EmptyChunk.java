// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.chunk;

import net.minecraft.world.World;

public class EmptyChunk extends Chunk {
    public EmptyChunk(World world, int x, int z) { super(world, x, z); }

    public boolean func_76621_g() { return true; }
    public boolean func_150807_a(int x, int y, int z, net.minecraft.block.Block block, int meta) { return false; }
    public boolean func_76589_b(int x, int y, int z, int meta) { return false; }
    public void func_76612_a(net.minecraft.entity.Entity e) { }
}
