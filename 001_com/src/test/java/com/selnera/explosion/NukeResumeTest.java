/*
 * Spawns a nuclear blast over flattened ground, runs it for three ticks, writes it to a compound
 * tag and kills the original. It then rebuilds the blast from that tag by entity id and ticks
 * until the loaded blast is dead. The block checks that follow expect air at depth and at 14
 * blocks out, but a solid block at 20.
 */
package com.selnera.explosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.entity.logic.EntityNukeExplosionMK5;
import java.nio.file.Path;
import net.minecraft.entity.EntityList;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class NukeResumeTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    /** A blast saved half way and loaded again finishes the same crater. */
    @Test
    void savedBlastFinishesAfterLoading() {
        Hosts.flatten(host, -61, 0, 40);
        // Centred on the flattened column at (-60.5, 64, 0.5), so x -61 is the centre block for
        // the checks below.
        EntityNukeExplosionMK5 blast = EntityNukeExplosionMK5.statFac(host.world, 16, -60.5, 64, 0.5);
        assertTrue(host.world.func_72838_d(blast));
        Hosts.ticks(host, 3);
        NBTTagCompound saved = new NBTTagCompound();
        assertTrue(blast.func_70039_c(saved));
        blast.func_70106_y();
        host.tick();
        // Confirms the original is gone, so any block change after this comes from the loaded
        // blast only.
        assertNull(Hosts.find(host, EntityNukeExplosionMK5.class));

        EntityNukeExplosionMK5 loaded = (EntityNukeExplosionMK5) EntityList.func_75615_a(saved, host.world);
        assertNotNull(loaded);
        assertTrue(host.world.func_72838_d(loaded));
        for (int i = 0; i < 3000 && !loaded.field_70128_L; i++) host.tick();
        assertTrue(loaded.field_70128_L, "the loaded blast finished");
        assertEquals(Blocks.field_150350_a, host.world.func_147439_a(-61, 60, 0), "the crater is dug to its depth");
        assertEquals(Blocks.field_150350_a, host.world.func_147439_a(-61 + 14, 63, 0), "and to its rim");
        // A solid block here bounds the crater's reach on the surface row to between 14 and 20
        // blocks.
        assertNotEquals(Blocks.field_150350_a, host.world.func_147439_a(-61 + 20, 63, 0), "but not beyond");
    }
}
