/*
 * Exercises the fluid tank's server menu and client screen together. openTank clears the player's
 * inventory, places a tank two blocks ahead and opens it, which sets both player.containerMenu and
 * the client's current screen. The first test shift-clicks canisters into the tank and back, fills
 * the tank and renders the screen to read its text. The second clicks the mode button, then sends
 * a button payload after the menu is closed. left and top give the panel's origin, so clicks and
 * the mouse position are written relative to the panel.
 */
package com.selnera.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.blocks.ModBlocks;
import com.selnera.client.screen.ScreenMachineFluidTank;
import com.selnera.fluids.ModFluids;
import com.selnera.items.ModItems;
import com.selnera.tileentity.machine.storage.TileEntityMachineFluidTank;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

class FluidTankMenuTest {

    /** Hotbar slot 0 in a menu with six machine slots: 6 + 27 main inventory slots. */
    private static final int HOTBAR_0 = 33;

    /**
     * The dx offset gives each test its own tank (2 and 4 blocks along x, 2 along z), so one test
     * never reuses the other's block. The cast throws ClassCastException if the placed block does
     * not create this block entity.
     */
    private static TileEntityMachineFluidTank openTank(ServerPlayer player, int dx) {
        player.getInventory().clearContent();
        BlockPos pos = player.blockPosition().offset(dx, 0, 2);
        player.serverLevel().setBlockAndUpdate(pos, ModBlocks.machine_fluidtank.get().defaultBlockState());
        TileEntityMachineFluidTank tank = (TileEntityMachineFluidTank) player.serverLevel().getBlockEntity(pos);
        player.openMenu(tank);
        return tank;
    }

    /**
     * Offset that centres a 176-wide panel: on a 320-wide screen it is (320 - 176) / 2 = 72.
     */
    private static int left(ScreenMachineFluidTank screen) {
        return (screen.width - 176) / 2;
    }

    private static int top(ScreenMachineFluidTank screen) {
        return (screen.height - 166) / 2;
    }

    @Test
    void openedTankMovesStacksAndShowsItsFill() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        TileEntityMachineFluidTank tank = openTank(player, 2);
        ContainerMachineFluidTank menu = assertInstanceOf(ContainerMachineFluidTank.class, player.containerMenu);
        ScreenMachineFluidTank screen = assertInstanceOf(ScreenMachineFluidTank.class, Minecraft.getInstance().screen);

        player.getInventory().setItem(0, new ItemStack(ModItems.canister_fuel.get(), 5));
        // Shift-click from hotbar 0: all five canisters move to the identifier input, and the
        // hotbar slot is left empty.
        menu.quickMoveStack(player, HOTBAR_0);
        assertEquals(5, tank.getInventory().getStackInSlot(TileEntityMachineFluidTank.SLOT_IDENTIFIER_IN).getCount());
        assertTrue(player.getInventory().getItem(0).isEmpty());
        // Back out, into the last hotbar slot first.
        menu.quickMoveStack(player, 0);
        // Menu slot 0 is the identifier input, so the shift-click on index 0 empties it.
        assertTrue(tank.getInventory().getStackInSlot(TileEntityMachineFluidTank.SLOT_IDENTIFIER_IN).isEmpty());
        assertEquals(5, player.getInventory().getItem(8).getCount());

        tank.getTank().fill(new FluidStack(ModFluids.source("water"), 1000), IFluidHandler.FluidAction.EXECUTE);
        // The menu's data slots carry the tank state to the screen: index 0 is the fill in mB and
        // index 1 the capacity. The rendered 1000/256000 text therefore needs TANK_CAPACITY to be
        // 256000.
        assertEquals(1000, screen.getMenu().getData(0));
        assertEquals(TileEntityMachineFluidTank.TANK_CAPACITY, screen.getMenu().getData(1));
        GuiGraphics graphics = new GuiGraphics();
        // Mouse at panel point (80, 40) with partial tick 1.0. This GuiGraphics records each drawn
        // string, and drawnTexts returns them for the checks below. "Receive only" is the mode a
        // fresh tank shows before any press.
        screen.render(graphics, left(screen) + 80, top(screen) + 40, 1.0F);
        assertTrue(graphics.drawnTexts().contains("Fluid: 1000/256000 mB"), graphics.drawnTexts().toString());
        assertTrue(graphics.drawnTexts().contains("Mode: Receive only"), graphics.drawnTexts().toString());
        player.closeContainer();
    }

    @Test
    void modeButtonReachesTheOpenTankOnly() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        TileEntityMachineFluidTank tank = openTank(player, 4);
        ScreenMachineFluidTank screen = assertInstanceOf(ScreenMachineFluidTank.class, Minecraft.getInstance().screen);

        // Left click (button 0) at panel point (155, 40). mouseClicked returns true once the
        // screen handles the click, and one press moves the fresh tank to MODE_BOTH.
        assertTrue(screen.mouseClicked(left(screen) + 155, top(screen) + 40, 0));
        assertEquals(TileEntityMachineFluidTank.MODE_BOTH, tank.getMode());

        // Once the menu is closed a late press is dropped.
        player.closeContainer();
        // The payload is built from the button id alone and names no tank. The assertion shows it
        // changes nothing once no tank menu is open.
        Minecraft.getInstance().getConnection().send(new MachineButtonPayload(TileEntityMachineFluidTank.BUTTON_MODE));
        assertEquals(TileEntityMachineFluidTank.MODE_BOTH, tank.getMode());
    }
}
