/*
 * Runs three ordered tests on one Giant Enderman summoned at 20, 64, 20. First it must hurt the
 * player within 600 ticks. Then, once partsVulnerable() is true, a 60F hit must cost exactly 60
 * and put it in the STAGGER action. Finally, a reload must keep its health, and void damage must
 * kill it.
 */
package com.selnera.entity.mob.giantenderman;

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
 * Order matters: the stagger test reads the health left after the attack test, and the last test
 * kills the boss.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GiantEndermanTest {

    @TempDir static Path dir;
    static ForgeHost host;
    static EntityGiantEnderman boss;

    @BeforeAll
    static void summon() throws Exception {
        host = Hosts.boot(dir);
        boss = Hosts.summon(host, "/rntgiantenderman spawn 20 64 20", EntityGiantEnderman.class);
    }

    /** Summoned, it goes for the player and hurts them. */
    @Test @Order(1)
    void attacksThePlayer() {
        // Ends as soon as the player's health falls below 20, or after 600 ticks.
        for (int i = 0; i < 600 && host.player.func_110143_aJ() >= 20F; i++) host.tick();
        assertTrue(host.player.func_110143_aJ() < 20F, "the player was hurt");
        assertTrue(boss.func_70089_S());
    }

    /** One hit of 60 or more staggers it at once. */
    @Test @Order(2)
    void aHeavyHitStaggersIt() {
        float before = boss.func_110143_aJ();
        boss.field_70172_ad = 0;
        // Set before waiting below and never unset, so the third test also runs with it set.
        host.player.field_71075_bZ.field_75102_a = true;
        // Waits up to 200 ticks for partsVulnerable(); if it never turns true, the hit below is
        // made anyway and the assertions decide the outcome.
        for (int i = 0; i < 200 && !boss.partsVulnerable(); i++) host.tick();
        assertTrue(Hosts.hit(host, boss, 60F));
        // The full 60 is taken from the health read at the start of this test.
        assertEquals(before - 60F, boss.func_110143_aJ(), 0.001F);
        assertEquals(GiantEndermanPose.Action.STAGGER, boss.action());
    }

    /** Saved and loaded it keeps its health; damage from the void kills it. */
    @Test @Order(3)
    void savesAndDies() {
        EntityGiantEnderman copy = Hosts.reload(boss);
        assertEquals(boss.func_110143_aJ(), copy.func_110143_aJ(), 0.001F);
        boss.field_70172_ad = 0;
        // 5000F of void damage must be accepted and kill it.
        assertTrue(boss.func_70097_a(DamageSource.field_76380_i, 5000F));
        assertFalse(boss.func_70089_S());
    }
}
