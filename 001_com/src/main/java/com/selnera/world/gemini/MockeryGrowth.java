/*
 * Lets a nature's mockery turn an empty block into a mockery growth block when the block below is
 * suitable ground. place runs its checks in stages and stops at the first failure: activity and
 * gamerule gates, then the target column, then the ground block itself. Next come a fake player's
 * build permission and a cancellable break event for the ground, a repeat of the column checks,
 * and a silent block set. A cancellable place event follows and can roll the set back. Neighbours
 * are notified only after every check and event has passed.
 */
package com.selnera.world.gemini;

import com.selnera.blocks.ModBlocks;
import com.selnera.entity.mob.gemini.EntityNaturesMockery;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.world.BlockEvent;

public final class MockeryGrowth {
    private MockeryGrowth() {}

    /**
     * Compares block instances only, so metadata never matters; any block outside these five is
     * rejected.
     */
    public static boolean suitableGround(Block block) {
        return block == Blocks.field_150346_d || block == Blocks.field_150349_c || block == Blocks.field_150354_m
                || block == Blocks.field_150348_b || block == ModBlocks.gardener_flesh;
    }

    /**
     * Returns true only when the growth block is placed and stays placed; every false return
     * leaves the world as it was or restores it from the snapshot.
     */
    public static boolean place(EntityNaturesMockery mockery, int x, int y, int z) {
        World world = mockery.field_70170_p;
        // Target y must be 1 to 254 so that both the target and the ground block below it are
        // inside world height. The cell must be empty and loaded, and neither cell may hold a tile
        // entity.
        if(!GeminiInvasionManager.canActivityOccur(world, 3) || !MockerySpawning.active(world)
                || !world.func_82736_K().func_82766_b("mobGriefing") || y < 1 || y > 254
                || !mockery.withinColony(x + 0.5D, y, z + 0.5D) || !world.func_72899_e(x, y, z)
                || world.func_147439_a(x, y, z) != Blocks.field_150350_a
                || world.func_147438_o(x, y, z) != null || world.func_147438_o(x, y - 1, z) != null) return false;
        // Block and metadata are captured here so that the check after the events can tell whether
        // a handler changed the ground.
        Block ground = world.func_147439_a(x, y - 1, z);
        int meta = world.func_72805_g(x, y - 1, z);
        // Negative hardness and a refusal from canEntityDestroy both rule out the ground, as does
        // any ground block that carries a tile entity for its metadata.
        if(!suitableGround(ground) || ground.hasTileEntity(meta)
                || ground.func_149712_f(world, x, y - 1, z) < 0.0F
                || !ground.canEntityDestroy(world, x, y - 1, z, mockery)) return false;

        // A fake player acts for the mockery in the permission checks and events; the cast
        // requires a server world.
        EntityPlayer actor = FakePlayerFactory.getMinecraft((WorldServer) world);
        if(!world.func_72962_a(actor, x, y, z) || !world.func_72962_a(actor, x, y - 1, z)
                || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(x, y - 1, z, world, ground, meta, actor))) return false;
        /* Event handlers may have changed the column, so it is checked again. */
        if(!MockerySpawning.active(world) || world.func_147439_a(x, y, z) != Blocks.field_150350_a
                || world.func_147439_a(x, y - 1, z) != ground || world.func_72805_g(x, y - 1, z) != meta
                || world.func_147438_o(x, y, z) != null || world.func_147438_o(x, y - 1, z) != null) return false;

        // The snapshot holds the empty cell so a cancelled place event can put it back.
        BlockSnapshot snapshot = BlockSnapshot.getBlockSnapshot(world, x, y, z);
        // Flag 0 sets the block without notifying anything, so nothing reacts before the place
        // event has been decided.
        if(!world.func_147465_d(x, y, z, ModBlocks.mockery_growth, 0, 0)) return false;
        if(ForgeEventFactory.onPlayerBlockPlace(actor, snapshot, ForgeDirection.UP).isCanceled()) {
            snapshot.restore(true, false);
            return false;
        }
        // Notification is sent only now, with empty as the old block and flag 3.
        world.markAndNotifyBlock(x, y, z, world.func_72938_d(x, z), Blocks.field_150350_a,
                ModBlocks.mockery_growth, 3);
        return true;
    }
}
