// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.common.util;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** A block as it was: its block, metadata and tile entity data, which can be put back. */
public class BlockSnapshot {

    public final World world;
    public final int x;
    public final int y;
    public final int z;
    public final Block replacedBlock;
    public final int meta;
    private final NBTTagCompound nbt;

    public BlockSnapshot(World world, int x, int y, int z, Block block, int meta) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.replacedBlock = block;
        this.meta = meta;
        TileEntity tile = world.func_147438_o(x, y, z);
        if (tile != null) {
            nbt = new NBTTagCompound();
            tile.func_145841_b(nbt);
        } else {
            nbt = null;
        }
    }

    public static BlockSnapshot getBlockSnapshot(World world, int x, int y, int z) {
        return new BlockSnapshot(world, x, y, z, world.func_147439_a(x, y, z), world.func_72805_g(x, y, z));
    }

    public Block getCurrentBlock() {
        return world.func_147439_a(x, y, z);
    }

    public Block getReplacedBlock() {
        return replacedBlock;
    }

    /** Puts the block back; unless forced, only when the block there is still the replacing one. */
    public boolean restore(boolean force, boolean notifyNeighbors) {
        if (!force && getCurrentBlock() != replacedBlock) return false;
        world.func_147465_d(x, y, z, replacedBlock, meta, notifyNeighbors ? 3 : 2);
        if (nbt != null) {
            TileEntity tile = world.func_147438_o(x, y, z);
            if (tile != null) tile.func_145839_a(nbt);
        }
        return true;
    }
}
