/*
 * Boots a host world once in a temporary directory through Hosts.boot and runs one scenario. The
 * player fires a tranquilizer syringe at a villager standing six blocks ahead, and the test
 * follows the villager's RestraintState. A nonzero onset marks the hit, and after the configured
 * onset length has passed, a nonzero asleep counter marks sleep.
 */
package com.selnera.handler.restraint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.config.RestraintConfig;
import com.selnera.entity.Hosts;
import com.selnera.entity.projectile.EntityTranquilizerDart;
import com.selnera.items.ModItems;
import java.nio.file.Path;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class TranquilizerDartTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    /** A dart shot from the syringe gun flies, sticks in a villager and puts it to sleep once the onset has run. */
    @Test
    void dartPutsTheTargetToSleep() {
        EntityVillager villager = new EntityVillager(host.world);
        // The villager stands at z 6.5 and the player at z 0.5, both at y 64 with zero yaw and
        // pitch, so a straight shot can reach it.
        villager.func_70012_b(0.5, 64, 6.5, 0F, 0F);
        host.world.func_72838_d(villager);
        host.player.func_70012_b(0.5, 64, 0.5, 0F, 0F);
        host.player.field_71071_by.func_70299_a(host.player.field_71071_by.field_70461_c, new ItemStack(ModItems.tranquilizer_syringe, 2));
        host.run("use");
        assertNotNull(Hosts.find(host, EntityTranquilizerDart.class), "a dart is in flight");
        assertEquals(1, host.player.func_71045_bC().field_77994_a, "one dart was used");

        // Ticks at most 20 times and stops as soon as onset turns nonzero, so the dart's flight
        // time is not fixed in advance.
        for (int i = 0; i < 20 && RestraintState.get(villager).onset == 0; i++) host.tick();
        assertTrue(RestraintState.get(villager).onset > 0, "it hit and sedation set in");
        // Two ticks beyond RestraintConfig.onsetTicks leave room for the state to move from onset
        // to sleep.
        Hosts.ticks(host, RestraintConfig.onsetTicks + 2);
        assertTrue(RestraintState.get(villager).asleep > 0, "asleep");
    }
}
