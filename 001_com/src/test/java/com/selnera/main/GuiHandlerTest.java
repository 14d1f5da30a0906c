/*
 * Boots the mod once and opens screens through the host's gui command, which takes a GUI id and a
 * position. The machine test places a woodchipper, opens its screen and checks the container's
 * slot rules and shift-click transfer. It then moves the player away until the container is no
 * longer usable. The other test asks at a position where nothing was placed while holding nothing.
 */
package com.selnera.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.inventory.container.ContainerWoodchipper;
import com.selnera.inventory.gui.GUIWoodchipper;
import com.selnera.tileentity.machine.TileEntityWoodchipper;
import java.io.File;
import java.nio.file.Files;
import net.minecraft.client.Minecraft;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** Screens opened through the mod's GUI handler: a machine's at its position, else the held item's. */
class GuiHandlerTest {

    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        File dir = Files.createTempDirectory("guihandler").toFile();
        host = new ForgeHost("com.selnera.main.MainRegistry", dir, System.out);
    }

    @Test
    void machineScreenOpensWithItsSlotRules() {
        host.run("place hbm:machine_woodchipper 0 100 0");
        // Stands the player just above the machine, so the container's distance check passes.
        host.player.func_70107_b(0.5, 101, 0.5);
        host.run("gui 0 0 100 0");
        Container container = host.player.field_71070_bA;
        assertTrue(container instanceof ContainerWoodchipper, String.valueOf(container));
        // Both the server side container and the client screen must be open.
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GUIWoodchipper);

        // the input takes logs only, the output nothing
        assertTrue(container.func_75139_a(0).func_75214_a(new ItemStack(Blocks.field_150364_r)));
        // The input refuses dirt, and the output in slot 1 refuses even logs.
        assertFalse(container.func_75139_a(0).func_75214_a(new ItemStack(Blocks.field_150346_d)));
        assertFalse(container.func_75139_a(1).func_75214_a(new ItemStack(Blocks.field_150364_r)));

        // a shift-click from the player's inventory moves logs into the input and leaves dirt
        host.player.field_71071_by.func_70299_a(9, new ItemStack(Blocks.field_150364_r, 5));
        host.player.field_71071_by.func_70299_a(10, new ItemStack(Blocks.field_150346_d, 5));
        // The player's 36 slots follow the machine slots, with main inventory indices 9 to 35
        // first. Inventory index 9 is therefore container slot size minus 36, and index 10 is the
        // next one.
        int logSlot = container.field_75151_b.size() - 36, dirtSlot = logSlot + 1;
        container.func_82846_b(host.player, logSlot);
        container.func_82846_b(host.player, dirtSlot);
        // The five logs land in the INPUT slot and inventory slot 9 empties, while the five dirt
        // stay in slot 10.
        TileEntityWoodchipper chipper = (TileEntityWoodchipper) host.world.func_147438_o(0, 100, 0);
        assertEquals(5, chipper.func_70301_a(TileEntityWoodchipper.INPUT).field_77994_a);
        assertNull(host.player.field_71071_by.func_70301_a(9));
        assertEquals(5, host.player.field_71071_by.func_70301_a(10).field_77994_a);

        // too far away, the machine's container is no longer usable
        host.player.func_70107_b(0.5, 101, 20.5);
        // At z 20.5 the player is twenty blocks from the machine, and the container's interaction
        // check returns false.
        assertFalse(container.func_75145_c(host.player));
    }

    @Test
    void nothingToAskGivesNoScreen() {
        // Empties the held slot and resets the open container to the player's own, so any screen
        // the command opened would show as a different container.
        host.player.field_71071_by.func_70299_a(host.player.field_71071_by.field_70461_c, null);
        host.player.field_71070_bA = host.player.field_71069_bz;
        host.run("gui 0 80 100 80");
        assertSame(host.player.field_71069_bz, host.player.field_71070_bA);
    }
}
