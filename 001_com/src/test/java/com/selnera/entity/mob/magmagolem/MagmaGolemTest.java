/*
 * Runs four ordered tests on Giant Magma Golems summoned at 20, 64, 20. First the golem must hurt
 * the player and end closer to them than it started. Then fire must be refused while a 10F player
 * hit costs exactly 10, and a reload must keep its health. Next, 1F of void damage must remove the
 * golem, with none left in the world after a tick. Last, a second golem is killed by a 10000F hit
 * and reloaded mid-death, and it must keep its func_110124_au value.
 */
package com.selnera.entity.mob.magmagolem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

/**
 * Order matters because the third test removes the shared golem before the fourth summons a new
 * one.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MagmaGolemTest {

    @TempDir static Path dir;
    static ForgeHost host;
    static EntityGiantMagmaGolem golem;

    @BeforeAll
    static void summon() throws Exception {
        host = Hosts.boot(dir);
        golem = Hosts.summon(host, "/rntmagmagolem spawn 20 64 20", EntityGiantMagmaGolem.class);
    }

    /** It closes in on the player and hurts them. */
    @Test @Order(1)
    void attacksThePlayer() {
        double start = Hosts.distance(golem, host.player);
        // Stops once the player's health is below 20, or after 1600 ticks.
        for (int i = 0; i < 1600 && host.player.func_110143_aJ() >= 20F; i++) host.tick();
        assertTrue(host.player.func_110143_aJ() < 20F, "the player was hurt");
        assertTrue(Hosts.distance(golem, host.player) < start);
    }

    /** Fire never hurts it; a player's hit does; saved and loaded it keeps its health. */
    @Test @Order(2)
    void fireproofButNotInvulnerable() {
        float before = golem.func_110143_aJ();
        // The refused fire hit must not change health, so before - 10 below holds only if nothing
        // was taken here.
        assertFalse(golem.func_70097_a(DamageSource.field_76370_b, 10F));
        golem.field_70172_ad = 0;
        assertTrue(Hosts.hit(host, golem, 10F));
        // The hit is taken in full, with no reduction.
        assertEquals(before - 10F, golem.func_110143_aJ(), 0.001F);
        assertEquals(golem.func_110143_aJ(), Hosts.reload(golem).func_110143_aJ(), 0.001F);
    }

    /** Damage from the void removes it outright. */
    @Test @Order(3)
    void theVoidRemovesIt() {
        // Even 1F of void damage is enough, because the removal does not depend on the amount.
        assertTrue(golem.func_70097_a(DamageSource.field_76380_i, 1F));
        assertTrue(golem.field_70128_L);
        // After one tick, the world's count of golems must be 0.
        host.tick();
        assertEquals(0, Hosts.count(host, EntityGiantMagmaGolem.class));
    }

    /** Killed by the player and saved while it dies, it loads as itself. */
    @Test @Order(4)
    void savedAfterAPlayersKillKeepsItsIdentity() {
        // A fresh golem at the same spot; the first one is gone after the previous test.
        EntityGiantMagmaGolem dying = Hosts.summon(host, "/rntmagmagolem spawn 20 64 20", EntityGiantMagmaGolem.class);
        // 10000F must be accepted, so the golem is dying when it is reloaded.
        assertTrue(Hosts.hit(host, dying, 10000F));
        // func_110124_au must be equal on the dying golem and its reloaded copy.
        assertEquals(dying.func_110124_au(), Hosts.reload(dying).func_110124_au());
    }
}
