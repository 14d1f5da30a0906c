/*
 * Places, looks up and breaks a restraint device, a multiblock, in one shared host world, going
 * through the player's item use as a client would. placeHanging lays a stone floor, puts the
 * device in the selected hotbar slot, turns the player south and uses the item on the floor. The
 * tests then read blocks, metadata and tile entities back. Tests place at x, z 0, 20 and 40 so
 * their boxes and floors stay apart.
 */
package com.selnera.blocks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.tileentity.machine.TileEntityRestraintDevice;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Files;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** A restraint device, a multiblock, placed from its item, looked up from any cell, and broken. */
class BlockDummyableTest {

    static ForgeHost host;
    static World world;

    @BeforeAll
    static void boot() throws Exception {
        // A new temporary directory, so the host starts in an empty game directory.
        File dir = Files.createTempDirectory("dummyable").toFile();
        host = new ForgeHost("com.selnera.main.MainRegistry", dir, System.out);
        world = host.world;
    }

    /** Places the hanging device (5 high, 3 by 3) looking south from a stone floor at y 99 under x, z. */
    private static void placeHanging(int x, int z) {
        // The floor spans x - 2 to x + 2 and z - 1 to z + 4, which covers the 3 by 3 footprint
        // that starts one block south of the clicked spot.
        for(int dx = -2; dx <= 2; dx++) for(int dz = -1; dz <= 4; dz++) world.func_147449_b(x + dx, 99, z + dz, Blocks.field_150348_b);
        // Replaces whatever is in the selected slot, so each placement starts with exactly one
        // device item.
        host.player.field_71071_by.func_70299_a(host.player.field_71071_by.field_70461_c, new ItemStack(ModBlocks.restraint_hanging));
        // Yaw 0 faces south, toward positive z, which fixes the direction the device is built in.
        host.player.field_70177_z = 0.0F;
        // Uses the item on the floor block under x, z from side 1, its top face.
        host.run("use " + x + " 99 " + z + " 1");
    }

    @Test
    void placedFromItemFillsTheBoxAroundOneCoreAndBreaksWhole() {
        placeHanging(0, 0);
        // the core goes one block ahead (south) of the clicked spot, facing south (3 + 10)
        assertEquals(ModBlocks.restraint_hanging, world.func_147439_a(0, 100, 1));
        assertEquals(13, world.func_72805_g(0, 100, 1));
        assertTrue(world.func_147438_o(0, 100, 1) instanceof TileEntityRestraintDevice);
        int cells = 0;
        // The box runs x -1 to 1, y 100 to 104 and z 0 to 2: 3 by 5 by 3 gives 45 cells, and each
        // must lead back to the core at 0, 100, 1.
        for(int dx = -1; dx <= 1; dx++) for(int y = 100; y <= 104; y++) for(int z = 0; z <= 2; z++) {
            if(world.func_147439_a(dx, y, z) != ModBlocks.restraint_hanging) continue;
            cells++;
            assertArrayEquals(new int[] { 0, 100, 1 }, ((BlockDummyable) ModBlocks.restraint_hanging).findCore(world, dx, y, z));
        }
        assertEquals(45, cells);
        ItemStack held = host.player.func_70694_bm();
        assertTrue(held == null || held.field_77994_a == 0, "the placed item is used up");

        // removing a far corner takes every cell and the core's tile entity with it
        world.func_147468_f(1, 104, 2);
        // Every cell of the box must be air, not only the one that was broken.
        for(int dx = -1; dx <= 1; dx++) for(int y = 100; y <= 104; y++) for(int z = 0; z <= 2; z++)
            assertEquals(Blocks.field_150350_a, world.func_147439_a(dx, y, z));
        assertNull(world.func_147438_o(0, 100, 1));
    }

    @Test
    void blockedSpaceRefusesThePlacementAndKeepsTheItem() {
        // This stone at 20, 103, 21 lies inside the box the device would need, so the placement
        // must fail.
        world.func_147449_b(20, 103, 21, Blocks.field_150348_b);
        placeHanging(20, 20);
        assertEquals(Blocks.field_150350_a, world.func_147439_a(20, 100, 20));
        assertEquals(Blocks.field_150350_a, world.func_147439_a(20, 100, 21));
        // The stack stays at one, so a refused placement does not use up the item.
        assertEquals(1, host.player.func_70694_bm().field_77994_a);
    }

    @Test
    void safeRemovalLeavesTheRestStanding() {
        placeHanging(40, 40);
        // safeRem is static and shared, so it is reset in finally even if the removal throws. If
        // it were left on, it would change removal in every later test.
        BlockDummyable.safeRem = true;
        try {
            world.func_147468_f(41, 104, 42);
        } finally {
            BlockDummyable.safeRem = false;
        }
        // Both the core and a cell next to the broken one remain.
        assertEquals(ModBlocks.restraint_hanging, world.func_147439_a(40, 100, 41));
        assertEquals(ModBlocks.restraint_hanging, world.func_147439_a(41, 103, 42));
    }

    @Test
    void itemTooltipComesFromTheBlock() {
        ItemStack stack = new ItemStack(ModBlocks.restraint_chair);
        List<String> lines = new ArrayList<String>();
        stack.func_77973_b().func_77624_a(stack, host.player, lines, false);
        // The block's tooltip must add exactly two lines; if the count is wrong, the list is
        // printed.
        assertEquals(2, lines.size(), String.valueOf(lines));
    }
}
