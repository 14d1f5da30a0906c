/*
 * Runs three ordered tests on one Giant Ghast summoned at 20, 80, 20. First it must fire at the
 * player within 400 ticks. Then a 10F hit must cost 2.8 and a damage source of field_76372_a must
 * be refused. Finally, at 5% of its func_110138_aP value it must refuse a hit, switch to
 * State.DESCENT after one tick and keep its health through a reload.
 */
package com.selnera.entity.mob.giantghast;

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

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GiantGhastTest {

    @TempDir static Path dir;
    static ForgeHost host;
    static EntityGiantGhast ghast;

    @BeforeAll
    static void summon() throws Exception {
        host = Hosts.boot(dir);
        ghast = Hosts.summon(host, "/rntgiantghast spawn 20 80 20", EntityGiantGhast.class);
    }

    /** It opens fire on the player. */
    @Test @Order(1)
    void firesAtThePlayer() {
        boolean fired = false;
        // Stops at the first tick where any EntityGiantGhastFireball exists in the world, or after
        // 400 ticks.
        for (int i = 0; i < 400 && !fired; i++) {
            host.tick();
            fired = Hosts.find(host, EntityGiantGhastFireball.class) != null;
        }
        assertTrue(fired, "a fireball is in the air");
    }

    /** Its hide takes 28% of an ordinary hit, and plain fire does nothing. */
    @Test @Order(2)
    void hitsAreCutAndFireIsShrugged() {
        float before = ghast.func_110143_aJ();
        ghast.field_70172_ad = 0;
        assertTrue(Hosts.hit(host, ghast, 10F));
        // 10F times 0.28 = 2.8 taken from the health read at the start of the test.
        assertEquals(before - 2.8F, ghast.func_110143_aJ(), 0.001F);
        ghast.field_70172_ad = 0;
        // Refused, so no health change is expected from it.
        assertFalse(ghast.func_70097_a(DamageSource.field_76372_a, 10F));
    }

    /** Nearly dead, it refuses damage and sinks down to expose its core; a save keeps its health. */
    @Test @Order(3)
    void nearlyDeadItDescends() {
        // For example, if func_110138_aP returned 1000, health would be set to 50.
        ghast.func_70606_j(ghast.func_110138_aP() * 0.05F);
        ghast.field_70172_ad = 0;
        // At this health the hit is refused outright, even though it is an ordinary 10F hit like
        // the one above.
        assertFalse(Hosts.hit(host, ghast, 10F));
        // One tick passes before the state is checked, so the switch to DESCENT happens on the
        // tick and not inside the damage call.
        host.tick();
        assertEquals(EntityGiantGhast.State.DESCENT, ghast.state());
        EntityGiantGhast copy = Hosts.reload(ghast);
        assertEquals(ghast.func_110143_aJ(), copy.func_110143_aJ(), 0.001F);
    }
}
