/*
 * Checks the Woodcrawler's damage multipliers and its save. Setup sets the gemini phase to 4,
 * spawns a crawler and waits 100 ticks, then requires that crawler to still be present. Every
 * other test uses that one instance. The loss helper refills the crawler before each measured hit,
 * so each hit is measured from the same full health. The ordered tests compare fire and an
 * ultraviolet round with a plain player hit, then reload and kill the crawler.
 */
package com.selnera.entity.mob.gemini;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.entity.projectile.EntityBulletBaseNT;
import com.selnera.handler.BulletConfiguration;
import com.selnera.handler.guncfg.Gun762mmFactory;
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
 * Ordered so that the multiplier test runs before the test that kills the shared crawler.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WoodcrawlerTest {

    @TempDir static Path dir;
    static ForgeHost host;
    static EntityWoodcrawler crawler;

    @BeforeAll
    static void summon() throws Exception {
        host = Hosts.boot(dir);
        Hosts.run(host, "/gemini phase set 4");
        Hosts.run(host, "spawn hbm.entity_woodcrawler 8 64 8");
        // The 100 ticks let any despawn or removal happen before the crawler is looked up.
        Hosts.ticks(host, 100);
        crawler = Hosts.find(host, EntityWoodcrawler.class);
        assertNotNull(crawler, "a crawler let in during the invasion stays");
    }

    /**
     * Sets health to the func_110138_aP value and zeroes field_70172_ad, applies one hit, then
     * returns func_110138_aP minus the remaining health. If a hit would take more than the health
     * left, the returned loss can understate it.
     */
    private static float loss(DamageSource source, float amount) {
        crawler.func_70606_j(crawler.func_110138_aP());
        crawler.field_70172_ad = 0;
        crawler.func_70097_a(source, amount);
        return crawler.func_110138_aP() - crawler.func_110143_aJ();
    }

    /** Fire burns it 1.75 times as hard, and a round of ultraviolet light twice as hard, as a plain hit. */
    @Test @Order(1)
    void fireAndUltravioletHurtMore() {
        float plain = loss(DamageSource.func_76365_a(host.player), 4F);
        // plain must be above zero, or the ratio checks below would pass trivially at 0.
        assertTrue(plain > 0F);
        // If a plain 4F hit costs 4, fire must cost 7.
        assertEquals(plain * 1.75F, loss(DamageSource.field_76370_b, 4F), 0.01F);

        BulletConfiguration uv = Gun762mmFactory.get762NATOConfig();
        // Setting modeName to the uv glass cannon mode turns the 7.62 NATO config into an
        // ultraviolet round; a plain 4 would then become 8.
        uv.modeName = "weapon.elecGun.glass_cannon.uv";
        EntityBulletBaseNT round = new EntityBulletBaseNT(host.world, uv, host.player);
        assertEquals(plain * 2F, loss(DamageSource.func_76356_a(round, host.player), 4F), 0.01F);
    }

    /** Saved and loaded it keeps its health; the void kills it. */
    @Test @Order(2)
    void savesAndDies() {
        // Set to 20 so the reloaded copy has a known value to match.
        crawler.func_70606_j(20F);
        assertEquals(20F, Hosts.reload(crawler).func_110143_aJ(), 0.001F);
        crawler.field_70172_ad = 0;
        // A 100F void hit must succeed and leave the crawler no longer alive.
        assertTrue(crawler.func_70097_a(DamageSource.field_76380_i, 100F));
        assertFalse(crawler.func_70089_S());
    }
}
