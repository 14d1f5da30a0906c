/*
 * Launches missiles in one shared host and ticks each up to 1200 times until it is dead. A V2 goes
 * from (0.5, 65, 40.5) toward (0, 120), and the test tracks its peak height and checks where it
 * fell and the crater. A MINUTEMAN_III goes from (-60.5, 65, 0.5) toward (-60, -80), and its live
 * warheads are counted.
 */
package com.selnera.entity.missile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.items.weapon.MissileDefinition;
import java.nio.file.Path;
import net.minecraft.init.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class RosterMissileTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    /** A short-range missile climbs, glides along its arc and blows a crater at its target. */
    @Test
    void fliesToItsTargetAndExplodes() {
        Hosts.flatten(host, 0, 120, 12);
        EntityRosterMissile missile = new EntityRosterMissile(host.world, 0.5F, 65F, 40.5F, 0, 120, MissileDefinition.V2);
        assertTrue(host.world.func_72838_d(missile));
        double top = 0;
        for (int i = 0; i < 1200 && !missile.field_70128_L; i++) {
            host.tick();
            // top starts at 0 and keeps the highest height seen; from a launch height of 65 it
            // must pass 100.
            top = Math.max(top, missile.field_70163_u);
        }
        assertTrue(missile.field_70128_L, "it came down");
        assertTrue(top > 100, "it climbed: " + top);
        // The targets are the block corners 0 and 120; a tolerance of 1.5 accepts a landing near
        // the block centres 0.5 and 120.5.
        assertEquals(0.5, missile.field_70165_t, 1.5);
        assertEquals(120.5, missile.field_70161_v, 1.5);
        assertEquals(Blocks.field_150350_a, host.world.func_147439_a(0, 63, 120), "crater at the target");
    }

    /** A multi-warhead missile parts into its warheads over the target instead of striking itself. */
    @Test
    void separatesIntoWarheads() {
        MissileDefinition definition = MissileDefinition.MINUTEMAN_III;
        int warheads = definition.warheadCount(host.world);
        EntityRosterMissile missile = new EntityRosterMissile(host.world, -60.5F, 65F, 0.5F, -60, -80, definition);
        assertTrue(host.world.func_72838_d(missile));
        for (int i = 0; i < 1200 && !missile.field_70128_L; i++) host.tick();
        assertTrue(missile.field_70128_L);
        assertTrue(warheads > 1);
        assertEquals(warheads, Hosts.count(host, EntityMIRV.class), "its warheads are on their way");
        // The warheads are removed so they do not land later in the world the other test shares.
        for (Object o : host.world.field_72996_f) if (o instanceof EntityMIRV) ((EntityMIRV) o).func_70106_y();
    }
}
