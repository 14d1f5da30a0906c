package com.selnera.world.gemini;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.Hosts;
import com.selnera.entity.mob.gemini.EntityGardener;
import com.selnera.entity.mob.gemini.EntityWretch;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class GeminiStructuresTest {

    /** A camp placed by command takes in its wretch; the nests the invasion digs take in their gardeners. */
    @Test
    void aCampAndANestTakeInTheirResidents(@TempDir Path dir) throws Exception {
        ForgeHost host = Hosts.boot(dir);
        Hosts.run(host, "/gemini phase set 4");
        Hosts.run(host, "/gemini camp spawn -60 64 60");
        for (int i = 0; i < 3000 && Hosts.find(host, EntityWretch.class) == null; i++) host.tick();
        Hosts.ticks(host, 20);
        EntityWretch wretch = Hosts.find(host, EntityWretch.class);
        assertNotNull(wretch);
        assertTrue(Math.hypot(wretch.field_70165_t + 60, wretch.field_70161_v - 60) < 10, "at its camp");
        // No more wretches: its path planning is slow on the stand-in.
        GeminiConfig.wretchEnabled = false;
        wretch.func_70106_y();

        for (int i = 0; i < 12000 && Hosts.count(host, EntityGardener.class) < 3; i++) host.tick();
        Hosts.ticks(host, 100);
        assertTrue(Hosts.count(host, EntityGardener.class) >= 3);
        assertTrue(GardenerNests.completedCount(host.world) >= 1);
    }
}
