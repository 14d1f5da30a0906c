/*
 * Tests fluid container items in two ways: by using the held item on the top face of a fluid tank
 * block, and directly through the item's fluid handler capability. The helpers build fluid stacks
 * from mod fluid keys, fetch an item's handler, and run the held stack's useOn as if the player
 * had clicked the block. Tank tests place a new block with MachineTestWorld.area() and fill it
 * directly, so each starts from a known 5,000 of diesel.
 */
package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.blocks.ModBlocks;
import com.selnera.fluids.ModFluids;
import com.selnera.tileentity.machine.storage.TileEntityMachineFluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Fluid container items against a fluid tank block and through their item capability. */
class FluidContainerItemTest {

    /**
     * Runs once before every test in the class, so the shared test player exists first.
     */
    @BeforeAll
    static void boot() throws Exception {
        MachineTestWorld.player();
    }

    /**
     * Resolves the fluid through ModFluids.source, so assertSame can compare it with the fluid a
     * container reports.
     */
    private static FluidStack fluid(String key, int amount) {
        return new FluidStack(ModFluids.source(key), amount);
    }

    private static IFluidHandlerItem handler(ItemStack stack) {
        return stack.getCapability(Capabilities.FluidHandler.ITEM);
    }

    /**
     * Builds a main-hand use-on context aimed at the top of pos and hands it to the held stack,
     * the same path a click on the block takes.
     */
    private static InteractionResult useOn(ServerPlayer player, BlockPos pos) {
        return player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, MachineTestWorld.topHit(pos)));
    }

    @Test
    void tankItemFillsFromATankBlockAndEmptiesBackIntoIt() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        BlockPos pos = MachineTestWorld.area();
        TileEntityMachineFluidTank tank = MachineTestWorld.place(ModBlocks.machine_fluidtank, pos, Direction.NORTH);
        tank.cycleMode(); // receive and send
        // Fills the tank block directly with 5,000 diesel so the container has something to draw
        // from.
        tank.getTank().fill(fluid("diesel", 5_000), FluidAction.EXECUTE);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.fluid_tank_v2.get()));

        // The first use fills the empty container: 1,000 leaves the 5,000 in the tank, which now
        // holds 4,000.
        assertEquals(InteractionResult.SUCCESS, useOn(player, pos));
        FluidStack held = handler(player.getMainHandItem()).getFluidInTank(0);
        assertSame(ModFluids.source("diesel"), held.getFluid());
        assertEquals(1_000, held.getAmount());
        assertEquals(4_000, tank.getTank().getFluidAmount());

        // A full container empties back into the tank.
        assertEquals(InteractionResult.SUCCESS, useOn(player, pos));
        assertTrue(handler(player.getMainHandItem()).getFluidInTank(0).isEmpty());
        // Emptying puts the 1,000 back: 4,000 + 1,000 = 5,000.
        assertEquals(5_000, tank.getTank().getFluidAmount());
    }

    @Test
    void oneOfAHeldStackFillsAndTheRestStayInHand() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        BlockPos pos = MachineTestWorld.area();
        TileEntityMachineFluidTank tank = MachineTestWorld.place(ModBlocks.machine_fluidtank, pos, Direction.NORTH);
        tank.cycleMode();
        tank.getTank().fill(fluid("diesel", 5_000), FluidAction.EXECUTE);
        // Clears the inventory so the filled container has a free slot, and so countItem sees only
        // these three.
        player.getInventory().clearContent();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.fluid_tank_v2.get(), 3));

        assertEquals(InteractionResult.SUCCESS, useOn(player, pos));
        // Only one of the three is filled: two stay in hand, and the inventory still counts three,
        // so the filled one went to another slot. The tank loses one container's worth, 1,000.
        assertEquals(2, player.getMainHandItem().getCount());
        assertEquals(3, player.getInventory().countItem(ModItems.fluid_tank_v2.get()));
        assertEquals(4_000, tank.getTank().getFluidAmount());
    }

    @Test
    void drainingTheLastFluidHandsItOver() {
        ItemStack canister = new ItemStack(ModItems.canister_fuel.get());
        IFluidHandlerItem h = handler(canister);
        // The canister takes all 600. After 200 are drained, a request for 1,000 returns only the
        // 400 that are left, with the same diesel, and the container then reads empty.
        assertEquals(600, h.fill(fluid("diesel", 600), FluidAction.EXECUTE));
        assertEquals(200, h.drain(200, FluidAction.EXECUTE).getAmount());
        FluidStack rest = h.drain(1_000, FluidAction.EXECUTE);
        assertSame(ModFluids.source("diesel"), rest.getFluid());
        assertEquals(400, rest.getAmount());
        assertTrue(h.getFluidInTank(0).isEmpty());
    }

    @Test
    void eachContainerModeTakesOnlyItsFluids() {
        IFluidHandlerItem canister = handler(new ItemStack(ModItems.canister_fuel.get()));
        IFluidHandlerItem gas = handler(new ItemStack(ModItems.gas_full.get()));
        IFluidHandlerItem tank = handler(new ItemStack(ModItems.fluid_tank_v2.get()));
        IFluidHandlerItem lead = handler(new ItemStack(ModItems.fluid_tank_lead_v2.get()));
        // Simulated fills change nothing, so each handler is still empty for the next check. The
        // canister takes kerosene but not hydrogen, the gas container takes hydrogen but not
        // diesel, and the plain tank refuses amat, which the lead tank takes while it refuses
        // water.
        assertEquals(0, canister.fill(fluid("hydrogen", 100), FluidAction.SIMULATE));
        assertEquals(100, canister.fill(fluid("kerosene", 100), FluidAction.SIMULATE));
        assertEquals(0, gas.fill(fluid("diesel", 100), FluidAction.SIMULATE));
        assertEquals(100, gas.fill(fluid("hydrogen", 100), FluidAction.SIMULATE));
        assertEquals(0, tank.fill(fluid("amat", 100), FluidAction.SIMULATE));
        assertEquals(0, lead.fill(fluid("water", 100), FluidAction.SIMULATE));
        assertEquals(100, lead.fill(fluid("amat", 100), FluidAction.SIMULATE));
        // A container only takes more of the fluid it already holds, up to its capacity.
        assertEquals(100, tank.fill(fluid("water", 100), FluidAction.EXECUTE));
        assertEquals(0, tank.fill(fluid("oil", 100), FluidAction.EXECUTE));
        // After 100 water, a 5,000 offer fills only the 900 of room left, which matches the 1,000
        // the tank item drew from the block.
        assertEquals(900, tank.fill(fluid("water", 5_000), FluidAction.EXECUTE));
    }
}
