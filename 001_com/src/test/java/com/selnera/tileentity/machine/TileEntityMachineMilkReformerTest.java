/*
 * Places a milk reformer on a fresh host and sets its stored energy and the milk in tank 4 on the
 * server side. After 20 ticks it reads the tile entity at the same spot in the client's world and
 * checks that energy, tank type and fill all arrived.
 */
package com.selnera.tileentity.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.inventory.fluid.Fluids;
import java.io.File;
import java.nio.file.Files;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

class TileEntityMachineMilkReformerTest {

    /** The reformer's power and tanks reach its client copy, which its screen draws. */
    @Test
    void stateReachesTheScreensCopy() throws Exception {
        File dir = Files.createTempDirectory("milkreformer").toFile();
        ForgeHost host = new ForgeHost("com.selnera.main.MainRegistry", dir, System.out);
        host.run("place hbm:machine_milk_reformer 2 66 2");
        TileEntityMachineMilkReformer reformer = (TileEntityMachineMilkReformer) host.world.func_147438_o(2, 66, 2);
        reformer.setStoredEnergyQuanta(5_000L);
        reformer.tanks[4].configureForRecipe(Fluids.fromName("MILK"), 0);
        reformer.tanks[4].setFill(2_000);
        host.run("tick 20");
        // The client's world is reached through the Minecraft singleton, not host.world, so these
        // reads see only what was synced.
        TileEntityMachineMilkReformer copy = (TileEntityMachineMilkReformer) Minecraft.func_71410_x().field_71441_e.func_147438_o(2, 66, 2);
        assertEquals(5_000L, copy.getStoredEnergyQuanta());
        assertEquals(Fluids.fromName("MILK"), copy.tanks[4].getTankType());
        assertEquals(2_000, copy.tanks[4].getFill());
    }
}
