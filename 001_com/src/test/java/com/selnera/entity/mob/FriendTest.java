/*
 * Checks the FRIEND mob in a host booted once into a shared temporary directory. Before any test
 * runs, the setup turns passiveStalking off in config/hbm.cfg and reloads that config. One test
 * walls the mob into a stone box and expects it to break out toward the player. The other checks
 * that an arrow shot by the player does no damage but a direct hit of the same strength does.
 */
package com.selnera.entity.mob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class FriendTest {

    /**
     * Static, so both tests share one directory and the one host that boot() creates.
     */
    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
        // Without passive stalking, walking up to a player it cannot reach turns into digging.
        Path cfg = dir.resolve("config/hbm.cfg");
        // The replace only matches the exact text "B:passiveStalking=true"; if the file holds
        // anything else, it is written back unchanged and the reload keeps the old value.
        Files.writeString(cfg, Files.readString(cfg).replace("B:passiveStalking=true", "B:passiveStalking=false"));
        // Runs after the file is written, so the reload picks up the edited value before either
        // test starts.
        Hosts.run(host, "/rntconfig reload");
    }

    /** Walled in, it digs its way out toward the player. */
    @Test
    void digsOutTowardThePlayer() {
        Hosts.flatten(host, 10, 0, 14);
        // Builds a hollow box: stone where x is 18 or 22, where z is -2 or 2, and a roof at y 68.
        // That leaves x 19..21, y 64..67, z -1..1 open around the spawn point at 20.5, 64, 0.5.
        for (int x = 18; x <= 22; x++) for (int y = 64; y <= 68; y++) for (int z = -2; z <= 2; z++)
            if (Math.abs(x - 20) == 2 || Math.abs(z) == 2 || y == 68) host.world.func_147449_b(x, y, z, Blocks.field_150348_b);
        EntityFRIEND friend = new EntityFRIEND(host.world);
        friend.func_70012_b(20.5, 64, 0.5, 0F, 0F);
        host.world.func_72838_d(friend);
        Hosts.ticks(host, 200);
        // Block 18, 64, 0 is in the box's x = 18 wall, level with the mob's feet.
        assertEquals(Blocks.field_150350_a, host.world.func_147439_a(18, 64, 0), "the wall toward the player is broken");
        // The message prints the actual distance, so a failure shows how far short the mob stayed.
        assertTrue(Hosts.distance(friend, host.player) < 17, "it came out: " + Hosts.distance(friend, host.player));
        friend.func_70106_y();
    }

    /** Arrows never hurt it; a blade does. */
    @Test
    void arrowsDoNotHurtIt() {
        EntityFRIEND friend = new EntityFRIEND(host.world);
        // Spawned at x -30.5, well away from the box built in the other test.
        friend.func_70012_b(-30.5, 64, 0.5, 0F, 0F);
        host.world.func_72838_d(friend);
        float full = friend.func_110143_aJ();
        EntityArrow arrow = new EntityArrow(host.world);
        assertFalse(friend.func_70097_a(DamageSource.func_76356_a(arrow, host.player), 8F));
        // Exact comparison: the refused arrow hit must leave health untouched.
        assertEquals(full, friend.func_110143_aJ());
        assertTrue(Hosts.hit(host, friend, 8F));
        // A direct 8F hit must remove the full 8, so nothing reduces blade damage.
        assertEquals(full - 8F, friend.func_110143_aJ(), 0.001F);
    }
}
