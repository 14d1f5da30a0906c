/*
 * Tests the ZIRNOX reactor in the test world. rod builds a zirnox rod whose custom data holds its
 * kind under "meta" and its used life under "life". Tests lay rods into grid slots, fill water and
 * carbon dioxide, switch the reactor with toggleControl, then check heat, steam and rod changes
 * after a number of ticks. One test starts the core hot by loading saved heat above MAX_HEAT
 * through loadWithComponents.
 */
package com.selnera.blocks.machine;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.place;
import static com.selnera.blocks.MachineTestWorld.shiftIn;
import static com.selnera.blocks.MachineTestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.fluids.ModFluids;
import com.selnera.items.ModItems;
import com.selnera.tileentity.machine.TileEntityReactorZirnox;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

class ZirnoxTest {

    /**
     * Both values go into the CUSTOM_DATA component, where the checks below read "meta" and "life"
     * back from the rods.
     */
    private static ItemStack rod(int meta, int life) {
        ItemStack rod = new ItemStack(ModItems.rod_zirnox.get());
        CompoundTag tag = new CompoundTag();
        tag.putInt("meta", meta);
        tag.putInt("life", life);
        rod.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return rod;
    }

    @Test
    void runningCoreHeatsUpAndBoilsWaterIntoSteam() throws Exception {
        TileEntityReactorZirnox reactor = place(ModBlocks.machine_zirnox, area(), net.minecraft.core.Direction.NORTH);
        // Two neighbouring meta 8 rods (heat 150) each decay twice a tick: 600 heat per tick.
        reactor.getInventory().setStackInSlot(0, rod(8, 0));
        reactor.getInventory().setStackInSlot(1, rod(8, 0));
        // Water to be boiled into steam, and carbon dioxide filled through the same fluid handler.
        reactor.getFluidHandler().fill(new FluidStack(ModFluids.source("water"), 32_000), IFluidHandler.FluidAction.EXECUTE);
        reactor.getFluidHandler().fill(new FluidStack(ModFluids.source("carbondioxide"), 14_000), IFluidHandler.FluidAction.EXECUTE);
        reactor.toggleControl();

        tick(60);

        assertTrue(reactor.isOn());
        // At 600 heat a tick, 60 ticks would make 36,000 before losses; the test only demands more
        // than 10,256.
        assertTrue(reactor.getHeat() > 10_256, "heat " + reactor.getHeat());
        assertTrue(reactor.getSteamTank().getFluidAmount() > 0);
        // Each mB of steam came from one mB of water, so water left is 32,000 minus the steam.
        assertEquals(32_000 - reactor.getSteamTank().getFluidAmount(), reactor.getWaterTank().getFluidAmount());
    }

    @Test
    void spentRodBecomesItsProductAndBreedingRodStaysIdleAlone() throws Exception {
        TileEntityReactorZirnox reactor = place(ModBlocks.machine_zirnox, area(), net.minecraft.core.Direction.NORTH);
        // A life of 200,000 is spent within the first tick, so this meta 3 rod turns depleted at
        // once.
        reactor.getInventory().setStackInSlot(0, rod(3, 200_000));
        // Slot 23 is taken to have no fuel neighbour, since the only other rod sits in slot 0.
        reactor.getInventory().setStackInSlot(23, rod(2, 0));
        reactor.toggleControl();

        tick(1);

        ItemStack spent = reactor.getInventory().getStackInSlot(0);
        assertTrue(spent.is(ModItems.rod_zirnox_depleted.get()));
        // The depleted rod of meta 3 carries meta 2.
        assertEquals(2, spent.get(DataComponents.CUSTOM_DATA).copyTag().getInt("meta"));
        // The lone breeding rod has no fuel neighbour, so it never decays.
        assertEquals(0, reactor.getInventory().getStackInSlot(23).get(DataComponents.CUSTOM_DATA).copyTag().getInt("life"));
    }

    @Test
    void coreJustPastMaxHeatCoolsBelowItAndKeepsNewRods() throws Exception {
        TileEntityReactorZirnox reactor = place(ModBlocks.machine_zirnox, area(), net.minecraft.core.Direction.NORTH);
        CompoundTag saved = new CompoundTag();
        // Five over MAX_HEAT; after one tick it must be five under, a loss of 10, the same cooling
        // loss the shift-click test subtracts.
        saved.putInt("heat", TileEntityReactorZirnox.MAX_HEAT + 5);
        reactor.loadWithComponents(saved, reactor.getLevel().registryAccess());
        // The reactor is never switched on here, and the new rod must still be in its slot after
        // the hot tick.
        reactor.getInventory().setStackInSlot(0, rod(0, 0));

        tick(1);

        assertEquals(TileEntityReactorZirnox.MAX_HEAT - 5, reactor.getHeat());
        assertFalse(reactor.getInventory().getStackInSlot(0).isEmpty());
    }

    @Test
    void shiftClickedRodsTakeAGridSlotEachAndEachOneDecays() throws Exception {
        TileEntityReactorZirnox reactor = place(ModBlocks.machine_zirnox, area(), net.minecraft.core.Direction.NORTH);
        ItemStack rods = rod(0, 0);
        rods.setCount(2);
        shiftIn(reactor, rods);
        reactor.toggleControl();

        tick(1);

        assertEquals(1, reactor.getInventory().getStackInSlot(0).getCount());
        assertEquals(1, reactor.getInventory().getStackInSlot(1).getCount());
        // Two neighbouring meta 0 rods (heat 30) decay twice each; without cooling 10 is lost.
        assertEquals(4 * 30 - 10, reactor.getHeat());
    }
}
