package com.selnera.tileentity.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import api.hbm.energymk2.Nodespace;
import com.selnera.entity.Hosts;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

/** Two pylons placed and linked with the wiring tool from the console. */
class TileEntityPylonTest {

    /** The wire is kept on both pylons and joins their power nodes into one net; breaking one takes it down. */
    @Test
    void wiredPylonsShareOneNetUntilOneIsBroken(@TempDir Path dir) throws Exception {
        ForgeHost host = Hosts.boot(dir);
        Hosts.run(host, "give hbm:item.wiring");
        Hosts.run(host, "place hbm:red_pylon 0 100 0");
        Hosts.run(host, "place hbm:red_pylon 10 100 0");
        assertTrue(Hosts.run(host, "use 0 100 0").contains("Wire start selected"));
        String said = Hosts.run(host, "use 10 100 0");
        assertTrue(said.contains("Wire connected"), said);
        host.tick();

        TileEntityPylon first = (TileEntityPylon) host.world.func_147438_o(0, 100, 0);
        assertTrue(first.hasConnection(10, 100, 0));
        assertTrue(((TileEntityPylon) host.world.func_147438_o(10, 100, 0)).hasConnection(0, 100, 0));
        Nodespace.PowerNode node = Nodespace.getNode(host.world, 0, 100, 0);
        assertNotNull(node.net);
        assertSame(node.net, Nodespace.getNode(host.world, 10, 100, 0).net);

        Hosts.run(host, "break 10 100 0");
        assertFalse(first.hasConnection(10, 100, 0));
    }
}
