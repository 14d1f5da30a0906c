package com.selnera.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.handler.restraint.RestraintState;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import net.minecraft.entity.player.EntityPlayerMP;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

/** A second player on the server, with a connection of its own, against the first: run as the start runs, with the part's class transformers. */
class SecondPlayerTest {

    @Test
    void aTasedPlayerIsHeldWhileAFreeOneMoves(@TempDir Path dir) throws Throwable {
        try {
            ForgeHost.transforming("com.selnera.core.HbmCorePlugin").loadClass(Inside.class.getName()).getMethod("tasedAndHeld", Path.class).invoke(null, dir);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Loaded by the transforming class loader, so the game classes it names are the transformed ones. */
    public static final class Inside {

        public static void tasedAndHeld(Path dir) throws Exception {
            ForgeHost host = Hosts.boot(dir);
            Hosts.flatten(host, 0, 0, 10);
            Hosts.run(host, "/tp Player 0.5 64 0.5");
            Hosts.run(host, "join Bob");
            Hosts.run(host, "/tp Bob 0.5 64 3.5");
            EntityPlayerMP bob = host.server.func_71203_ab().func_152612_a("Bob");
            Hosts.run(host, "/give Player hbm:item.taser 1 0 {energyQuanta:400L}");
            Hosts.run(host, "tick 1");
            Hosts.run(host, "interact " + bob.func_145782_y());
            assertTrue(RestraintState.get(bob).stunned());
            Hosts.run(host, "as Bob move 3.5 64 3.5");
            assertEquals(0.5D, bob.field_70165_t, 1E-9D, "the stunned player's move");
            Hosts.run(host, "move 0.5 64 -1.5");
            assertEquals(-1.5D, host.player.field_70161_v, 1E-9D, "the free player's move");
        }
    }
}
