/*
 * Places a cow two blocks in front of the player and calls MaceSpray.activate directly with the
 * config's mace settings, with no item in hand. The first call must irritate the cow and an
 * immediate second call must be refused. After one tick the cow's living props must show panic
 * installed, and after 60 more it must be over four blocks away.
 */
package com.selnera.handler;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.config.MaceConfig;
import com.selnera.entity.Hosts;
import com.selnera.extprop.HbmLivingProps;
import com.selnera.potion.HbmPotion;
import java.nio.file.Path;
import net.minecraft.entity.passive.EntityCow;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class MaceSprayTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    /** A sprayed cow is irritated, panics and runs from where the spray came; the mace then needs its cooldown. */
    @Test
    void sprayedAnimalFlees() {
        EntityCow cow = new EntityCow(host.world);
        cow.func_70012_b(0.5, 64, 2.5, 0F, 0F);
        host.world.func_72838_d(cow);
        host.player.func_70012_b(0.5, 64, 0.5, 0F, 15F);

        assertTrue(MaceSpray.activate(host.player, MaceConfig.settings.mace));
        assertTrue(cow.func_70644_a(HbmPotion.maceIrritation));
        assertFalse(MaceSpray.activate(host.player, MaceConfig.settings.mace), "cooling down");

        host.tick();
        assertTrue(HbmLivingProps.getData(cow).macePanicInstalled, "its irritation set it panicking");
        // The cow starts 2 blocks off, so a distance above 4 means it moved at least two more
        // blocks away.
        Hosts.ticks(host, 60);
        assertTrue(Hosts.distance(cow, host.player) > 4, "it ran off: " + Hosts.distance(cow, host.player));
    }
}
