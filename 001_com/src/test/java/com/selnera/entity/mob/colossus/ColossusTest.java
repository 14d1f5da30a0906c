/*
 * Runs three ordered tests against one active Prismarine Colossus summoned at 30, 64, 30. First it
 * must walk at least 10 blocks closer to the player and put its parts into the world. Next, a 30F
 * hit must take 0.3 and a 1000F hit on 1.5 health must leave exactly 1. Last, the colossus must
 * survive a reload with its health and variant, and then die to void damage. Each test works on
 * the state the one before it left.
 */
package com.selnera.entity.mob.colossus;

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
 * Method order is forced because the tests share the one colossus, and the last test kills it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ColossusTest {

    @TempDir static Path dir;
    static ForgeHost host;
    static EntityPrismarineColossus colossus;

    @BeforeAll
    static void summon() throws Exception {
        host = Hosts.boot(dir);
        // Summoned "active" through the command, so it can start moving in the first test.
        colossus = Hosts.summon(host, "/rntcolossus spawn active 30 64 30", EntityPrismarineColossus.class);
    }

    /** Awake, it stands up on its parts and strides toward the player. */
    @Test @Order(1)
    void walksUpToThePlayer() {
        double start = Hosts.distance(colossus, host.player);
        Hosts.ticks(host, 300);
        assertTrue(colossus.func_70089_S());
        assertTrue(Hosts.count(host, EntityColossusPart.class) > 0, "its body parts are in the world");
        // The distance must drop by more than 10 from where it was at the start of this test.
        assertTrue(Hosts.distance(colossus, host.player) < start - 10, "it came closer: " + Hosts.distance(colossus, host.player));
    }

    /** Ordinary hits deal a hundredth of their strength, at most 2, and never take the last point. */
    @Test @Order(2)
    void ordinaryHitsBarelyScratchIt() {
        float before = colossus.func_110143_aJ();
        colossus.field_70172_ad = 0;
        assertTrue(Hosts.hit(host, colossus, 30F));
        // A 30F hit costs 30 / 100 = 0.3.
        assertEquals(before - 0.3F, colossus.func_110143_aJ(), 0.001F);
        // Starting from 1.5, a 1000F hit would cost min(1000 / 100, 2) = 2, which would take
        // health to -0.5. The assertion instead expects 1.
        colossus.func_70606_j(1.5F);
        colossus.field_70172_ad = 0;
        Hosts.hit(host, colossus, 1000F);
        assertEquals(1F, colossus.func_110143_aJ(), 0.001F, "the last point stays");
    }

    /** Saved and loaded it keeps its health; damage from the void kills it outright. */
    @Test @Order(3)
    void savesAndDies() {
        colossus.func_70606_j(321F);
        // Only the copy is checked here; the original colossus is still the one killed below.
        EntityPrismarineColossus copy = Hosts.reload(colossus);
        assertEquals(321F, copy.func_110143_aJ(), 0.001F);
        assertEquals(colossus.variant(), copy.variant());
        // Void damage of 1000F goes through, unlike ordinary hits, which are cut to a hundredth
        // and capped at 2.
        assertTrue(colossus.func_70097_a(DamageSource.field_76380_i, 1000F));
        assertFalse(colossus.func_70089_S());
    }
}
