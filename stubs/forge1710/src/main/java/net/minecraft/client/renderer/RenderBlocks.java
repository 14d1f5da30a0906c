// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer;

import net.minecraft.block.Block;
import net.minecraft.util.IIcon;

/** Draws blocks and block faces; the stand-in draws nothing. */
public class RenderBlocks {

    public void func_147800_a(Block block, int meta, float brightness) {
    }

    public void func_147782_a(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    }

    public void func_147768_a(Block block, double x, double y, double z, IIcon icon) {
    }

    public void func_147806_b(Block block, double x, double y, double z, IIcon icon) {
    }

    public void func_147761_c(Block block, double x, double y, double z, IIcon icon) {
    }

    public void func_147734_d(Block block, double x, double y, double z, IIcon icon) {
    }

    public void func_147798_e(Block block, double x, double y, double z, IIcon icon) {
    }

    public void func_147764_f(Block block, double x, double y, double z, IIcon icon) {
    }
}
