/*
 * Tests a fusion torus ignited by a creative klystron and feeding a boiler and a collector over
 * its plasma network. A test-only deuterium and tritium recipe is registered once before all
 * tests, and the registry is cleared after them. build fills a 7 × 3 × 7 box around a structure
 * core with fusion components and ticks until the core becomes a TileEntityFusionTorus. It then
 * places the klystron, boiler and collector at fixed offsets, fills fuel and water, and optionally
 * cold coolant. torus and boiler are static fields that each build overwrites.
 */
package com.selnera.blocks.machine.fusion;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.level;
import static com.selnera.blocks.MachineTestWorld.place;
import static com.selnera.blocks.MachineTestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.fluids.ModFluids;
import com.selnera.tileentity.machine.fusion.FusionRecipe;
import com.selnera.tileentity.machine.fusion.FusionRecipeRegistry;
import com.selnera.tileentity.machine.fusion.TileEntityFusionBoiler;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A torus built from fusion components, ignited by a creative klystron, feeding a boiler (north
 * port) and a collector (west port) over its plasma network.
 */
class FusionTorusTest {

    private static final String RECIPE = "test_deuterium_tritium";
    private static TileEntityFusionTorus torus;
    private static TileEntityFusionBoiler boiler;

    @BeforeAll
    static void recipe() {
        // One deuterium and one tritium make one helium4. The output temperature of 8,000 is the
        // plasma energy the cooled test expects, and ignition needs 1,000.
        FusionRecipeRegistry.register(new FusionRecipe(RECIPE).setDuration(20).setIgnitionTemp(1_000)
                .setOutputTemp(8_000).setNeutronFlux(2)
                .setInputFluids(new FusionRecipe.FluidIngredient("deuterium", 1), new FusionRecipe.FluidIngredient("tritium", 1))
                .setOutputFluids(new FusionRecipe.FluidIngredient("helium4", 1)));
    }

    @AfterAll
    static void forget() {
        // Clearing after the class keeps the test recipe out of other test classes.
        FusionRecipeRegistry.clear();
    }

    private static void build(boolean coolant) throws Exception {
        ServerLevel level = level();
        BlockPos core = area();
        place(ModBlocks.struct_torus_core, core, Direction.NORTH);
        // betweenClosed hands out a reused mutable position, so each one is made immutable before
        // it is stored.
        for (BlockPos p : BlockPos.betweenClosed(core.offset(-3, 0, -3), core.offset(3, 2, 3))) {
            if (!p.equals(core)) level.setBlockAndUpdate(p.immutable(), ModBlocks.fusion_component.get().defaultBlockState());
        }
        // The 20 ticks give the structure core time to become the torus that the next line
        // demands.
        tick(20);
        torus = assertInstanceOf(TileEntityFusionTorus.class, level.getBlockEntity(core));
        // Four blocks east and one up from the core, facing east.
        place(ModBlocks.fusion_klystron_creative, core.offset(4, 1, 0), Direction.EAST);
        // Eight blocks north stands the boiler on the north port.
        boiler = place(ModBlocks.fusion_boiler, core.north(8), Direction.NORTH);
        // Four west and two up stands the collector on the west port.
        place(ModBlocks.fusion_collector, core.west(4).above(2), Direction.WEST);
        boiler.getWaterTank().fill(new FluidStack(ModFluids.source("water"), 16_000), IFluidHandler.FluidAction.EXECUTE);
        // Tanks 0 and 1 take the recipe's two inputs in the order they are listed.
        torus.getTank(0).fill(new FluidStack(ModFluids.source("deuterium"), 1_000), IFluidHandler.FluidAction.EXECUTE);
        torus.getTank(1).fill(new FluidStack(ModFluids.source("tritium"), 1_000), IFluidHandler.FluidAction.EXECUTE);
        if (coolant) {
            torus.getTank(TileEntityFusionTorus.TANK_COOLANT_IN)
                    .fill(new FluidStack(ModFluids.source("perfluoromethyl_cold"), 8_000), IFluidHandler.FluidAction.EXECUTE);
        }
    }

    @Test
    void cooledIgnitedTorusBurnsFuelAndBoilsWaterThroughItsPlasmaLine() throws Exception {
        build(true);
        tick(100);

        assertTrue(torus.isCool());
        assertTrue(torus.isIgnited());
        // The plasma energy equals the recipe's output temperature of 8,000.
        assertEquals(8_000L, torus.getPlasmaEnergy());
        assertEquals(2, torus.getFuelConsumption());
        assertTrue(torus.getTank(0).getFluidAmount() < 1_000);
        // Tank 3 must have gained output, the helium4 the recipe makes.
        assertTrue(torus.getTank(3).getFluidAmount() > 0);
        // 8,000 fusion power boils 40 mB a tick.
        assertTrue(boiler.getSteamTank().getFluidAmount() >= 40);
        // The water lost must equal the steam made, one mB for one mB.
        assertEquals(16_000 - boiler.getSteamTank().getFluidAmount(), boiler.getWaterTank().getFluidAmount());
        // The collector on the west port gives bonus progress.
        assertTrue(torus.getProcess().bonus > 0);
    }

    @Test
    void warmMagnetsKeepTheTorusFromBurning() throws Exception {
        // Without coolant the magnets stay warm; the torus still ignites but makes no plasma
        // energy, burns no fuel and boils nothing.
        build(false);
        tick(60);

        assertFalse(torus.isCool());
        assertTrue(torus.isIgnited());
        assertEquals(0L, torus.getPlasmaEnergy());
        assertEquals(1_000, torus.getTank(0).getFluidAmount());
        assertEquals(0, boiler.getSteamTank().getFluidAmount());
    }
}
