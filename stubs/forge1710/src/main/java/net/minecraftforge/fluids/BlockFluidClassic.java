// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.fluids;

import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/**
 * A fluid block that flows: metadata 0 is a source (full), higher metadata holds less. Each update the fluid takes its
 * level from the blocks that feed it, then flows down (or up, for a gas), or else sideways one level lower.
 */
public class BlockFluidClassic extends Block {

    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    protected final Fluid fluid;
    protected int quantaPerBlock = 8;
    protected int tickRate;
    protected final int densityDir;

    public BlockFluidClassic(Fluid fluid, Material material) {
        super(material);
        this.fluid = fluid;
        densityDir = fluid.getDensity() > 0 ? -1 : 1;
        tickRate = Math.max(1, fluid.getViscosity() / 200);
        func_149675_a(true);
    }

    public BlockFluidClassic setQuantaPerBlock(int quantaPerBlock) {
        this.quantaPerBlock = quantaPerBlock < 1 || quantaPerBlock > 16 ? 8 : quantaPerBlock;
        return this;
    }

    public Fluid getFluid() {
        return fluid;
    }

    @Override
    public boolean func_149662_c() {
        return false;
    }

    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        return null;
    }

    @Override
    public void func_149726_b(World world, int x, int y, int z) {
        world.func_147464_a(x, y, z, this, tickRate);
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        world.func_147464_a(x, y, z, this, tickRate);
    }

    private int quanta(World world, int x, int y, int z) {
        return world.func_147439_a(x, y, z) == this ? quantaPerBlock - world.func_72805_g(x, y, z) : 0;
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        int quanta = quanta(world, x, y, z);
        if (quanta < quantaPerBlock) {
            int expected = 0;
            if (world.func_147439_a(x, y - densityDir, z) == this) expected = quantaPerBlock - 1;
            else for (int[] s : SIDES) expected = Math.max(expected, quanta(world, x + s[0], y, z + s[1]) - 1);
            if (expected != quanta) {
                quanta = expected;
                if (quanta <= 0) {
                    world.func_147468_f(x, y, z);
                    return;
                }
                world.func_72921_c(x, y, z, quantaPerBlock - quanta, 3);
                world.func_147464_a(x, y, z, this, tickRate);
            }
        }
        // Sideways flow here spreads to every open neighbour, unlike Forge's BlockFluidClassic,
        // which sends it only toward the sides with the shortest path down to a drop.
        if (canFlowInto(world, x, y + densityDir, z)) flowInto(world, x, y + densityDir, z, quantaPerBlock - 1);
        else if (quanta > 1) for (int[] s : SIDES) if (canFlowInto(world, x + s[0], y, z + s[1])) flowInto(world, x + s[0], y, z + s[1], quanta - 1);
    }

    private boolean canFlowInto(World world, int x, int y, int z) {
        if (y < 0 || y >= world.func_72800_K()) return false;
        Block block = world.func_147439_a(x, y, z);
        return block == this || !block.func_149688_o().func_76230_c() && !block.func_149688_o().func_76224_d();
    }

    private void flowInto(World world, int x, int y, int z, int quanta) {
        if (quanta <= quanta(world, x, y, z)) return;
        world.func_147465_d(x, y, z, this, quantaPerBlock - quanta, 3);
    }
}
