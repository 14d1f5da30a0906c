package com.selnera.entity.mob.squirrel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import java.nio.file.Path;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class SquirrelTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    private static EntitySquirrel squirrel(double x, double z) {
        EntitySquirrel squirrel = new EntitySquirrel(host.world);
        squirrel.func_70012_b(x, 64, z, 0F, 0F);
        assertTrue(host.world.func_72838_d(squirrel));
        return squirrel;
    }

    private static EntityWolf wolf(double x, double z) {
        EntityWolf wolf = new EntityWolf(host.world);
        wolf.func_70012_b(x, 64, z, 0F, 0F);
        assertTrue(host.world.func_72838_d(wolf));
        return wolf;
    }

    /** A pen of stone four blocks high around the spot, on land laid flat whatever the seed raised there, so a squirrel stays near the wolf put in with it. */
    private static void pen(int x, int z) {
        Hosts.flatten(host, x, z, 4);
        for (int i = -4; i <= 4; i++) for (int j = -4; j <= 4; j++) for (int y = 64; y <= 67; y++)
            if (Math.abs(i) == 4 || Math.abs(j) == 4) host.world.func_147449_b(x + i, y, z + j, Blocks.field_150348_b);
    }

    /** A wild wolf goes for a squirrel near it; a tame one leaves it be. */
    @Test
    void wildWolvesHuntSquirrels() {
        pen(30, 30);
        pen(-31, -31);
        EntitySquirrel prey = squirrel(30.5, 30.5);
        EntityWolf wolf = wolf(32.5, 30.5);
        for (int i = 0; i < 2000 && wolf.func_70638_az() != prey; i++) host.tick();
        assertEquals(prey, wolf.func_70638_az());

        EntitySquirrel other = squirrel(-31.5, -31.5);
        EntityWolf tame = wolf(-29.5, -31.5);
        tame.func_70903_f(true);
        Hosts.ticks(host, 600);
        assertNull(tame.func_70638_az());
        assertTrue(other.func_70089_S());
    }

    /** It takes hits, keeps its health through a save, and dies. */
    @Test
    void savesAndDies() {
        EntitySquirrel squirrel = squirrel(0.5, 40.5);
        assertTrue(Hosts.hit(host, squirrel, 1F));
        EntitySquirrel copy = Hosts.reload(squirrel);
        assertNotNull(copy);
        assertEquals(squirrel.func_110143_aJ(), copy.func_110143_aJ(), 0.001F);
        squirrel.field_70172_ad = 0;
        Hosts.hit(host, squirrel, 100F);
        assertFalse(squirrel.func_70089_S());
    }
}
