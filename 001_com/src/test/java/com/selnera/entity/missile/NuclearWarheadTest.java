/*
 * Boots the mod, flattens the land from x 20 to 100 and z 0 to 80, and drops a nuclear warhead
 * from (40.5, 120, 40.5) that is expected to land at x 60.5. The test ticks until the warhead dies
 * and checks for the cloud and blast entities. It then ticks until the blast entity is gone,
 * noting whether fallout ever appeared, and last reads blocks along z 40.
 */
package com.selnera.entity.missile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.entity.effect.EntityFalloutRain;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.logic.EntityNukeExplosionMK5;
import com.selnera.items.weapon.MissilePayload;
import java.nio.file.Path;
import net.minecraft.init.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class NuclearWarheadTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    /** A nuclear warhead spreads out over its target, drops, and its blast digs a crater, raises a cloud and lets fallout settle. */
    @Test
    void warheadFallsOnItsTargetAndDigsACrater() {
        Hosts.flatten(host, 60, 40, 40);
        EntityMIRV warhead = new EntityMIRV(host.world, 40.5, 120, 40.5, 60.5, 40.5, MissilePayload.NUCLEAR, 12, false, 0);
        assertTrue(host.world.func_72838_d(warhead));
        // At most 200 ticks; the loop stops as soon as the warhead dies, and the next assertion
        // fails if the budget ran out first.
        for (int i = 0; i < 200 && warhead.func_70089_S(); i++) host.tick();
        assertTrue(!warhead.func_70089_S(), "the warhead has hit the ground");
        assertEquals(60.5, warhead.field_70165_t, 0.6, "it came down over its target");
        assertNotNull(Hosts.find(host, EntityNukeTorex.class), "a mushroom cloud rises");
        assertNotNull(Hosts.find(host, EntityNukeExplosionMK5.class), "the blast is at work");

        boolean rained = false;
        for (int i = 0; i < 2000 && Hosts.find(host, EntityNukeExplosionMK5.class) != null; i++) {
            host.tick();
            // The fallout entity is ORed in on every tick because it may appear and be gone again
            // before the loop ends.
            rained |= Hosts.find(host, EntityFalloutRain.class) != null;
        }
        assertTrue(rained, "fallout settled once the crater was dug");
        assertNull(Hosts.find(host, EntityNukeExplosionMK5.class), "the blast finished its work");
        assertEquals(Blocks.field_150350_a, host.world.func_147439_a(60, 63, 40), "the ground zero surface is gone");
        // Flatten left dirt at 60 and stone at 59, so air at 60 over stone at 59 means the crater
        // took the dirt and stopped at the stone.
        assertEquals(Blocks.field_150350_a, host.world.func_147439_a(60, 60, 40), "the crater goes down");
        assertEquals(Blocks.field_150348_b, host.world.func_147439_a(60, 59, 40), "its floor is stone");
        assertEquals(Blocks.field_150346_d, host.world.func_147439_a(80, 63, 40), "the fallout scorched the grass around it");
        assertEquals(Blocks.field_150349_c, host.world.func_147439_a(90, 63, 40), "grass beyond the fallout is left");
    }
}
