package com.selnera.entity.mob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class UAPTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    /** It hangs still, watching the player, and flees up and away once the player comes close. */
    @Test
    void watchesThenFleesWhenApproached() {
        EntityUAP uap = new EntityUAP(host.world, true);
        uap.func_70012_b(40.5, 90, 0.5, 0F, 0F);
        host.world.func_72838_d(uap);
        Hosts.ticks(host, 100);
        assertEquals(40.5, uap.field_70165_t, 1.0E-6);
        assertEquals(90, uap.field_70163_u, 1.0E-6);
        assertEquals(90F, uap.field_70177_z, 1F, "it faces the player to its west");

        host.player.func_70634_a(38.5, 80, 0.5);
        for (int i = 0; i < 600 && !uap.field_70128_L; i++) host.tick();
        assertTrue(uap.field_70128_L, "it climbed out of the world");
    }

    /** A natural visit ends by itself, and one saved while leaving goes on climbing once loaded. */
    @Test
    void naturalVisitEndsAndSaves() {
        EntityUAP uap = new EntityUAP(host.world, true);
        uap.func_70012_b(-80.5, 100, -80.5, 0F, 0F);
        host.world.func_72838_d(uap);
        for (int i = 0; i < 2400 && uap.field_70163_u <= 100; i++) host.tick();
        EntityUAP copy = Hosts.reload(uap);
        uap.func_70106_y();
        host.world.func_72838_d(copy);
        double y = copy.field_70163_u;
        Hosts.ticks(host, 5);
        assertTrue(copy.field_70163_u > y + 1, "it climbs on");
    }

    /** A natural visit saved part-way is not started over: once loaded, it ends when the whole visit is over. */
    @Test
    void naturalVisitGoesOnThroughASave() {
        EntityUAP uap = new EntityUAP(host.world, true);
        uap.func_70012_b(80.5, 100, -80.5, 0F, 0F);
        host.world.func_72838_d(uap);
        Hosts.ticks(host, 1199);
        EntityUAP copy = Hosts.reload(uap);
        uap.func_70106_y();
        host.world.func_72838_d(copy);
        Hosts.ticks(host, 1210);
        assertTrue(copy.field_70163_u > 100, "it left when its visit was over");
    }
}
