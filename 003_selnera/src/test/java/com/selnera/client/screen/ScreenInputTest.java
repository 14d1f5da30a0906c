/*
 * Drives machine screens through the test world's console, which takes text commands to place
 * blocks, open screens, click at screen coordinates, press keys, type and close, and returns what
 * it printed. The two emitter tests type a value into the output box and press the set button.
 * They then read the emitter's watts on the server, and the first also presses the on switch and
 * checks the on flag. The last test renders a battery screen and a core screen with the mouse over
 * a hotbar slot, and looks for the held item's name among the drawn texts.
 */
package com.selnera.client.screen;

import static com.selnera.blocks.MachineTestWorld.console;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.tileentity.machine.TileEntityDfcEmitter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Typed clicks, keys and text reach the open screen's own handlers, whose payloads reach the machine. */
class ScreenInputTest {

    /**
     * Each click lands one pixel inside its target: 214 100 is 125+88+1 and 37+62+1 for the text
     * box, 250 94 the set button and 277 94 the on switch. Key 259 is the GLFW backspace code,
     * pressed in the box before typing.
     */
    @Test
    void typedOutputAndTheOnSwitchReachTheEmitter() throws Exception {
        // The emitter's panel sits at 125 37 on the screen: its text box at +88 +62, the set button at
        // +124 +56 and the on switch at +151 +56.
        String printed = console("place hbm:dfc_emitter 3 64 3", "open 3 64 3", "click 214 100", "key 259", "type 42",
                "click 250 94", "click 277 94", "close");
        // The console reports the opened screen's class, title key and top-left corner, the origin
        // the click coordinates are measured from.
        assertTrue(printed.contains("screen ScreenMachineDfcEmitter 'container.dfcEmitter' at 125 37"), printed);
        TileEntityDfcEmitter emitter = (TileEntityDfcEmitter) MachineTestWorld.level().getBlockEntity(new BlockPos(3, 64, 3));
        // The typed 42 reached the emitter's watts after the set button was clicked.
        assertEquals(42, emitter.getWatts());
        assertTrue(emitter.isOn());
    }

    @Test
    void hexOutputIsSentAsItsValue() throws Exception {
        console("place hbm:dfc_emitter 5 64 3", "open 5 64 3", "click 214 100", "key 259", "type 0xA",
                "click 250 94", "close");
        TileEntityDfcEmitter emitter = (TileEntityDfcEmitter) MachineTestWorld.level().getBlockEntity(new BlockPos(5, 64, 3));
        // A value typed with a 0x prefix is read as hexadecimal, so 0xA arrives as 10.
        assertEquals(10, emitter.getWatts());
    }

    @Test
    void hoveringAFilledSlotOfTheBatteryOrCoreScreenShowsTheItemsTooltip() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        player.getInventory().clearContent();
        ItemStack held = MachineTestWorld.stack("chainsaw");
        // Inventory index 0 is the first hotbar slot, which is the menu slot at size minus 9.
        player.getInventory().setItem(0, held);
        String name = held.getHoverName().getString();
        // Each entry is a block id followed by its x y z; both machines are placed and opened in
        // turn.
        for (String machine : new String[] {"machine_battery 7 64 3", "dfc_core 9 64 3"}) {
            // at is the text after the first space, the coordinates that the open command needs.
            String at = machine.substring(machine.indexOf(' ') + 1);
            console("place hbm:" + machine, "open " + at);
            AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Minecraft.getInstance().screen;
            // The hotbar is the menu's last nine slots.
            Slot slot = screen.getMenu().slots.get(screen.getMenu().slots.size() - 9);
            GuiGraphics g = new GuiGraphics();
            // The mouse is placed 8 pixels into the 16-pixel slot, its centre, with the slot's
            // offset added to the screen's left and top edges.
            screen.render(g, screen.getGuiLeft() + slot.x + 8, screen.getGuiTop() + slot.y + 8, 1.0F);
            // The screen is closed before asserting, so a failed check does not leave it open.
            console("close");
            assertTrue(g.drawnTexts().contains(name), machine + " drew " + g.drawnTexts());
        }
        player.getInventory().clearContent();
    }
}
