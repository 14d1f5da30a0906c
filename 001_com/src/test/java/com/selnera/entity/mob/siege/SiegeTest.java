/*
 * Checks siege mobs in a host booted once for the class. One test spawns a saucer and ticks until
 * the player is hurt, recording whether a siege laser ever appeared. Two more build mobs directly
 * and set a tier. The saucer's damage must follow its tier's threshold and resistance. The gold
 * zombie must refuse two damage sources, take a hit and keep its tier through a reload.
 */
package com.selnera.entity.mob.siege;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.entity.projectile.EntitySiegeLaser;
import java.nio.file.Path;
import net.minecraft.util.DamageSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class SiegeTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    /** A saucer finds the player, flies over and fires lasers that hurt. */
    @Test
    void saucerShootsThePlayer() {
        Hosts.run(host, "spawn hbm.entity_siege_ufo 12 72 12");
        EntitySiegeUFO ufo = Hosts.find(host, EntitySiegeUFO.class);
        assertNotNull(ufo);
        boolean laser = false;
        // Ends when the player's health drops below 20, or after 400 ticks.
        for (int i = 0; i < 400 && host.player.func_110143_aJ() >= 20F; i++) {
            host.tick();
            // The |= keeps the flag once set, so a laser that existed on any tick counts even if
            // it is gone by the end.
            laser |= Hosts.find(host, EntitySiegeLaser.class) != null;
        }
        assertTrue(laser, "it fired");
        assertTrue(host.player.func_110143_aJ() < 20F, "and hit");
        ufo.func_70106_y();
    }

    /** Its tier's threshold comes off every hit first, then the tier resists a share of the rest. */
    @Test
    void saucerArmourFollowsItsTier() {
        // Built directly and never added to the world; the damage checks run on the bare entity.
        EntitySiegeUFO ufo = new EntitySiegeUFO(host.world);
        ufo.setTier(SiegeTier.IRON);
        float full = ufo.func_110143_aJ();
        // At the IRON tier, the saucer's health is a quarter of SiegeTier.IRON.health.
        assertEquals(SiegeTier.IRON.health * 0.25F, full, 0.001F);
        // 1F is below the IRON threshold of 2, so nothing is left to apply.
        assertFalse(Hosts.hit(host, ufo, 1F), "a hit below the threshold is shrugged off");
        assertTrue(Hosts.hit(host, ufo, 10F));
        // The 2 threshold comes off the 10F hit, leaving 8; 20% of that is resisted, so the saucer
        // loses 8 × 0.8 = 6.4.
        assertEquals(full - (10F - 2F) * (1F - 0.2F), ufo.func_110143_aJ(), 0.001F);
    }

    /** A gold zombie does not burn or take falls, and keeps its tier through a save. */
    @Test
    void zombieTierImmunitiesAndSave() {
        EntitySiegeZombie zombie = new EntitySiegeZombie(host.world);
        zombie.setTier(SiegeTier.GOLD);
        // Setting the GOLD tier also sets health to the tier's full health value.
        assertEquals(SiegeTier.GOLD.health, zombie.func_110143_aJ(), 0.001F);
        assertFalse(zombie.func_70097_a(DamageSource.field_76372_a, 5F));
        assertFalse(zombie.func_70097_a(DamageSource.field_76379_h, 5F));
        // An ordinary hit still lands, so the zombie is not immune to everything.
        assertTrue(Hosts.hit(host, zombie, 5F));
        EntitySiegeZombie copy = Hosts.reload(zombie);
        // assertSame requires the reloaded tier to be the same enum constant.
        assertSame(SiegeTier.GOLD, copy.getTier());
    }
}
