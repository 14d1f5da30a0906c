// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.event.world;

import cpw.mods.fml.common.eventhandler.Cancelable;
import cpw.mods.fml.common.eventhandler.Event;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.BlockSnapshot;

public class BlockEvent extends Event {

    public final int x;
    public final int y;
    public final int z;
    public final World world;
    public final Block block;

    public BlockEvent(int x, int y, int z, World world, Block block) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
        this.block = block;
    }

    /** Posted when a block is about to drop its items; listeners may change the drops. */
    public static class HarvestDropsEvent extends BlockEvent {
        public final List<ItemStack> drops;
        public float dropChance;
        public final EntityPlayer harvester;

        public HarvestDropsEvent(int x, int y, int z, World world, Block block, int meta, float dropChance, List<ItemStack> drops, EntityPlayer harvester) {
            super(x, y, z, world, block);
            this.dropChance = dropChance;
            this.drops = drops;
            this.harvester = harvester;
        }
    }

    /** Posted before a player breaks a block; cancelling keeps the block. */
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final EntityPlayer player;

        public BreakEvent(int x, int y, int z, World world, Block block, int blockMetadata, EntityPlayer player) {
            super(x, y, z, world, block);
            this.player = player;
        }

        public EntityPlayer getPlayer() {
            return player;
        }
    }

    /** Posted after a player placed a block; cancelling makes the placer restore the snapshot. */
    @Cancelable
    public static class PlaceEvent extends BlockEvent {
        public final EntityPlayer player;
        public final ItemStack itemInHand;
        public final BlockSnapshot blockSnapshot;
        public final Block placedBlock;

        public PlaceEvent(BlockSnapshot blockSnapshot, EntityPlayer player) {
            super(blockSnapshot.x, blockSnapshot.y, blockSnapshot.z, blockSnapshot.world, blockSnapshot.getCurrentBlock());
            this.player = player;
            this.itemInHand = player.func_71045_bC();
            this.blockSnapshot = blockSnapshot;
            this.placedBlock = blockSnapshot.getCurrentBlock();
        }
    }

    /** A placement that changed several blocks at once (a bed, a door). */
    @Cancelable
    public static class MultiPlaceEvent extends PlaceEvent {
        private final List<BlockSnapshot> blockSnapshots;

        public MultiPlaceEvent(List<BlockSnapshot> blockSnapshots, EntityPlayer player) {
            super(blockSnapshots.get(0), player);
            this.blockSnapshots = List.copyOf(blockSnapshots);
        }

        public List<BlockSnapshot> getReplacedBlockSnapshots() {
            return blockSnapshots;
        }
    }
}
