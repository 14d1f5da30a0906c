/*
 * Checks blocks registered by the booted mod: lookup by registered name, the classes of two ore
 * blocks, metadata set by the place command, and crops that grow by random ticks and break when
 * their soil goes. All tests share one host world and use separate spots in it.
 */
package com.selnera.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.generic.BlockOre;
import com.selnera.blocks.generic.BlockOutgas;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** The mod's plain blocks as registered, and its crops growing and breaking off. */
class GenericBlocksTest {

    static ForgeHost host;
    static World world;

    @BeforeAll
    static void boot() throws Exception {
        File dir = Files.createTempDirectory("genericblocks").toFile();
        host = new ForgeHost("com.selnera.main.MainRegistry", dir, System.out);
        world = host.world;
    }

    @Test
    void blocksAreRegisteredUnderTheModsNames() {
        // Looking up the registry by name must return the very block instance the mod holds.
        assertEquals(ModBlocks.concrete_colored, Block.func_149684_b("hbm:concrete_colored"));
        // the oil, gas and fire ores are plain ores, which terrain code tells apart by class
        assertEquals(BlockOre.class, ModBlocks.ore_oil.getClass());
        assertEquals(BlockOutgas.class, ModBlocks.ancient_scrap.getClass());
        // The trailing 4 is the metadata, which is read back below.
        host.run("place hbm:concrete_colored 0 100 0 4");
        assertEquals(4, world.func_72805_g(0, 100, 0));
    }

    @Test
    void cropGrowsStageByStageUpToMatureOnFarmland() {
        world.func_147449_b(10, 99, 10, Blocks.field_150458_ak);
        world.func_147449_b(10, 100, 10, ModBlocks.crop_tea);
        // A fixed seed makes the 200 random ticks, and so the growth path, the same on every run.
        Random rand = new Random(1);
        int previous = 0;
        for(int i = 0; i < 200; i++) {
            ModBlocks.crop_tea.func_149674_a(world, 10, 100, 10, rand);
            int meta = world.func_72805_g(10, 100, 10);
            // Metadata may stay the same or rise by exactly one per tick; a skipped stage or a
            // drop fails.
            assertTrue(meta == previous || meta == previous + 1, "one stage at a time");
            previous = meta;
        }
        // 200 ticks must be enough to end at MATURE.
        assertEquals(BlockCrop.MATURE, previous);
    }

    @Test
    void cropWithoutFarmlandBreaksOffAndDropsItself() {
        world.func_147449_b(20, 99, 20, Blocks.field_150458_ak);
        world.func_147449_b(20, 100, 20, ModBlocks.crop_coffee);
        // Replacing the soil under the crop must break the crop at once, with no tick run.
        world.func_147449_b(20, 99, 20, Blocks.field_150346_d);
        assertEquals(Blocks.field_150350_a, world.func_147439_a(20, 100, 20));
        // The box from 19 to 22 and 99 to 102 around the crop must hold exactly one dropped item.
        assertEquals(1, world.func_72872_a(EntityItem.class, AxisAlignedBB.func_72330_a(19, 99, 19, 22, 102, 22)).size());
    }
}
