/*
 * Boots one host in a temporary directory, flattens ground around the player, starts the wither
 * storm challenge and moves the world's time value 24,000 ticks on. It then ticks up to 40 times
 * until a storm is found and raises its growth to WitherStormConfig.transform. The first two tests
 * share that storm in their @Order sequence: the first lets it hunt, and the second hurts, reloads
 * and kills it. The third summons a storm of its own.
 */
package com.selnera.entity.mob.witherstorm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.config.WitherStormConfig;
import com.selnera.entity.Hosts;
import java.nio.file.Path;
import net.minecraft.util.DamageSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WitherStormTest {

    @TempDir static Path dir;
    static ForgeHost host;
    static EntityWitherStorm storm;

    @BeforeAll
    static void summon() throws Exception {
        host = Hosts.boot(dir);
        Hosts.flatten(host, 10, 10, 30);
        host.player.func_70634_a(20.5D, 64D, 20.5D);
        Hosts.run(host, "/rntwitherstorm challenge true");
        host.world.func_72912_H().func_82572_b(host.world.func_82737_E() + 24_000L);
        for (int i = 0; i < 40 && storm == null; i++) {
            host.tick();
            storm = Hosts.find(host, EntityWitherStorm.class);
        }
        // Growth is set through the console, addressed by the storm's entity id.
        Hosts.run(host, "/rntwitherstorm growth " + storm.func_145782_y() + " " + WitherStormConfig.transform);
    }

    /** The challenge's storm comes when its countdown ends, flies at the player, its heads fire skulls, and the player is hurt. */
    @Test @Order(1)
    void huntsThePlayer() {
        double start = Hosts.distance(storm, host.player);
        boolean skull = false;
        // Ends once a skull has been seen and the player's value is under 20, or after 600 ticks;
        // the asserts below then show which of the two was missed.
        for (int i = 0; i < 600 && (!skull || host.player.func_110143_aJ() >= 20F); i++) {
            host.tick();
            // The |= keeps the flag set after that skull is gone.
            skull |= Hosts.find(host, EntityWitherStormSkull.class) != null;
        }
        assertTrue(skull, "a skull flew");
        assertTrue(host.player.func_110143_aJ() < 20F, "the player was hurt");
        assertTrue(Hosts.distance(storm, host.player) < start);
    }

    /** Its own skulls never hurt it; a player's hit does; saved and loaded it keeps its health; the void kills it. */
    @Test @Order(2)
    void damageSaveAndDeath() {
        EntityWitherStormSkull skull = new EntityWitherStormSkull(host.world);
        // Zeroed before each damage call in this test, so each result rests on that call's source
        // and amount rather than on the hit before it.
        storm.field_70172_ad = 0;
        assertFalse(storm.func_70097_a(DamageSource.func_76356_a(skull, host.player), 20F));
        float before = storm.func_110143_aJ();
        storm.field_70172_ad = 0;
        assertTrue(Hosts.hit(host, storm, 20F));
        assertTrue(storm.func_110143_aJ() < before);
        // Live health must match the reloaded copy's to within 0.001, which allows for float
        // rounding.
        assertEquals(storm.func_110143_aJ(), Hosts.reload(storm).func_110143_aJ(), 0.001F);
        storm.field_70172_ad = 0;
        assertTrue(storm.func_70097_a(DamageSource.field_76380_i, 100000F));
        assertFalse(storm.func_70089_S());
    }

    /** A stage-D storm killed by the player's hit counts as defeated, and the next boss opens. */
    @Test @Order(3)
    void stageDDefeatIsRecorded() {
        // Health 1f lets the single console attack below kill it at once.
        EntityWitherStorm last = Hosts.summon(host, "/summon hbm.entity_wither_storm 0.5 70 30.5 {Growth:300000,Health:1f,ChallengeSpawned:0b}", EntityWitherStorm.class);
        host.run("attack " + last.func_145782_y());
        String status = Hosts.run(host, "bossprogression status");
        assertTrue(status.contains("wither_storm \u2014 completed"), status);
        assertTrue(status.contains("prismarine_colossus \u2014 available"), status);
    }
}
