/*
 * Builds small RBMK layouts in a fresh area from MachineTestWorld, advances the world a set number
 * of ticks, and reads the block entities' public fields. The tests cover heat exchange between
 * columns and neutron flux passing along a row, through moderators, absorbers, control rods,
 * reflectors, air gaps and range. They also cover control rod movement, the console's grid and
 * AZ-5, the outgasser, and the boiler, inlet, outlet and heater fluids. Every layout starts from
 * place, which faces blocks NORTH, and rods get their fuel through fuelled.
 */
package com.selnera.tileentity.machine.rbmk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.blocks.ModBlocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/** Builds small reactors in the world of the stand-in host, after the mod has booted there. */
class RBMKReactorTest {

    /**
     * T is inferred from the variable it is assigned to; a block whose entity has another type
     * fails there with ClassCastException.
     */
    private static <T extends BlockEntity> T place(Supplier<? extends Block> block, BlockPos pos) throws Exception {
        return MachineTestWorld.place(block, pos, Direction.NORTH);
    }

    private static void tick(int n) throws Exception {
        MachineTestWorld.tick(n);
    }

    /**
     * Loads slot 0 with a plain diamond whose custom data holds KEY_YIELD = 1,000,000, which is
     * what makes the rod fuelled in these tests.
     */
    private static TileEntityRBMKRod fuelled(Supplier<? extends Block> block, BlockPos pos) throws Exception {
        TileEntityRBMKRod rod = place(block, pos);
        CompoundTag tag = new CompoundTag();
        tag.putDouble(TileEntityRBMKRod.KEY_YIELD, 1_000_000D);
        ItemStack fuel = new ItemStack(Items.DIAMOND);
        fuel.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        rod.getInventory().setStackInSlot(0, fuel);
        return rod;
    }

    @Test
    void rodHeatsNeighboursAndBoilerMakesSteam() throws Exception {
        BlockPos p = MachineTestWorld.area();
        TileEntityRBMKRod rod = fuelled(ModBlocks.rbmk_rod_mod, p);
        TileEntityRBMKBoiler boiler = place(ModBlocks.rbmk_boiler, p.east());
        TileEntityRBMKBlank blank = place(ModBlocks.rbmk_blank, p.west());
        TileEntityRBMKRod empty = place(ModBlocks.rbmk_rod, p.north());
        // The boiler starts with 10,000 of feed; steam and a feed level below that show it boiled.
        boiler.feed.setFill(10_000);

        tick(600);

        // Blank columns settle at 20 (see heatFlowsDownhillWithoutOvershoot), so the blank above
        // 20 shows that heat crossed over from the rod.
        assertTrue(rod.heat > 100, "rod heat " + rod.heat);
        assertTrue(blank.heat > 20, "blank heat " + blank.heat);
        assertTrue(boiler.steam.getFill() > 0 && boiler.feed.getFill() < 10_000,
                "steam " + boiler.steam.getFill() + " feed " + boiler.feed.getFill());
        // The moderated rod sends slow neutrons, all of which the empty rod takes.
        assertEquals(rod.lastFlux, empty.fluxSlow, 1e-9);
        assertEquals(0D, empty.fluxFast, 1e-9);
        // SELF_FLUX is the floor for a fuelled rod's output.
        assertTrue(rod.lastFlux >= TileEntityRBMKRod.SELF_FLUX);
    }

    @Test
    void moderatedReaSimRodSendsSlowNeutrons() throws Exception {
        BlockPos p = MachineTestWorld.area();
        TileEntityRBMKRod rod = fuelled(ModBlocks.rbmk_rod_reasim_mod, p);
        TileEntityRBMKRod empty = place(ModBlocks.rbmk_rod, p.east());

        tick(3);

        assertEquals(rod.lastFlux, empty.fluxSlow, 1e-9);
        assertEquals(0D, empty.fluxFast, 1e-9);
    }

    @Test
    void controlRodPassesItsWithdrawnShare() throws Exception {
        BlockPos p = MachineTestWorld.area();
        TileEntityRBMKRod source = fuelled(ModBlocks.rbmk_rod, p);
        TileEntityRBMKControlManual control = place(ModBlocks.rbmk_control, p.east());
        TileEntityRBMKRod target = place(ModBlocks.rbmk_rod, p.east(2));
        // The rod moves 0.01 a tick: 20 ticks reach 0.2, so 0.5 is reached by tick 50 and still
        // held at tick 60. At that level, half the source's flux passes as fast flux.
        control.setTarget(0.5);

        tick(20);
        assertEquals(0.2, control.rodLevel, 1e-9);
        tick(40);
        assertEquals(0.5, control.rodLevel, 1e-9);
        assertEquals(source.lastFlux * 0.5, target.fluxFast, 1e-9);

        // Going back to 0 from 0.5 takes 50 ticks, inside the 60 given, and at level 0 nothing
        // passes.
        control.setTarget(0);
        tick(60);
        assertEquals(0D, target.fluxFast + target.fluxSlow, 1e-9);
    }

    @Test
    void absorberStopsAndModeratorSlowsNeutrons() throws Exception {
        BlockPos p = MachineTestWorld.area();
        TileEntityRBMKRod source = fuelled(ModBlocks.rbmk_rod, p);
        // Absorber to the east and moderator to the west; the rod behind each shows what that
        // column does to the stream.
        place(ModBlocks.rbmk_absorber, p.east());
        TileEntityRBMKRod behindAbsorber = place(ModBlocks.rbmk_rod, p.east(2));
        place(ModBlocks.rbmk_moderator, p.west());
        TileEntityRBMKRod behindModerator = place(ModBlocks.rbmk_rod, p.west(2));

        tick(3);

        assertEquals(0D, behindAbsorber.fluxFast + behindAbsorber.fluxSlow, 1e-9);
        assertEquals(0D, behindModerator.fluxFast, 1e-9);
        assertEquals(source.lastFlux, behindModerator.fluxSlow, 1e-9);
    }

    @Test
    void streamEndsAtGapAndRange() throws Exception {
        BlockPos p = MachineTestWorld.area();
        fuelled(ModBlocks.rbmk_rod, p);
        // a gap of air east
        TileEntityRBMKRod pastGap = place(ModBlocks.rbmk_rod, p.east(2));
        // five blanks west, the receiver sixth
        for (int i = 1; i <= 5; i++) place(ModBlocks.rbmk_blank, p.west(i));
        // The receiver is six columns from the source; zero flux there shows the stream stops
        // before that distance.
        TileEntityRBMKRod pastRange = place(ModBlocks.rbmk_rod, p.west(6));

        tick(3);

        // The air at p.east(1) ends the stream, even though a rod stands one block further on.
        assertEquals(0D, pastGap.fluxFast + pastGap.fluxSlow, 1e-9);
        assertEquals(0D, pastRange.fluxFast + pastRange.fluxSlow, 1e-9);
    }

    @Test
    void reflectorSendsFluxBackIntoTheRod() throws Exception {
        BlockPos p = MachineTestWorld.area();
        TileEntityRBMKRod rod = fuelled(ModBlocks.rbmk_rod, p);
        place(ModBlocks.rbmk_reflector, p.south());

        // Sixty ticks let the feedback through the reflector settle to the 1e-6 tolerance below.
        tick(60);

        // out = SELF + half the reflected fast flux, which settles at twice SELF.
        assertEquals(2 * TileEntityRBMKRod.SELF_FLUX, rod.lastFlux, 1e-6);
    }

    @Test
    void heatFlowsDownhillWithoutOvershoot() throws Exception {
        BlockPos p = MachineTestWorld.area();
        TileEntityRBMKBlank hot = place(ModBlocks.rbmk_blank, p);
        TileEntityRBMKBlank cold = place(ModBlocks.rbmk_blank, p.east());
        // The cold blank keeps its starting heat, so before the tick the pair holds 1000 + 20 =
        // 1020.
        hot.heat = 1000;

        tick(1);
        assertTrue(hot.heat < 1000 && cold.heat > 20 && hot.heat > cold.heat, hot.heat + " / " + cold.heat);
        // Only passive cooling leaves the pair.
        assertTrue(hot.heat + cold.heat < 1020 && hot.heat + cold.heat > 1000, String.valueOf(hot.heat + cold.heat));

        // After 2000 ticks both blanks must be within 1 of 20, the level they cool to.
        tick(2000);
        assertEquals(20D, hot.heat, 1);
        assertEquals(20D, cold.heat, 1);
    }

    @Test
    void autoRodFollowsHeatAlongItsFunction() throws Exception {
        BlockPos p = MachineTestWorld.area();
        TileEntityRBMKControlAuto auto = place(ModBlocks.rbmk_control_auto, p);
        // Read with the comment below: heat 250 lies between 100 and 300, so x = (250 - 100) /
        // (300 - 100) = 0.75 and the target is 1 - 0.75² = 0.4375. Function index 1 selects
        // QUAD_UP.
        auto.setParameters(0, 100, 100, 300);
        auto.setFunction(1);
        auto.heat = 250;
        tick(1);
        // x = 0.75 on QUAD_UP gives 0.5625 of the way from 100 % down to 0 %.
        assertEquals(0.4375, auto.rodTarget, 0.01);

        // Index 7 leaves the function at QUAD_UP, as the next line asserts.
        auto.setFunction(7);
        assertSame(TileEntityRBMKControlAuto.RBMKFunction.QUAD_UP, auto.function);
        // Heat far above 300 gives a target of 0, not a negative one.
        auto.heat = 5000;
        tick(1);
        assertEquals(0D, auto.rodTarget, 1e-9);
    }

    @Test
    void consoleReadsGridAndAz5InsertsRods() throws Exception {
        BlockPos p = MachineTestWorld.area();
        fuelled(ModBlocks.rbmk_rod, p);
        TileEntityRBMKControlManual control = place(ModBlocks.rbmk_control, p.north());
        // Target 1 fully withdraws the rod, but after the 20 ticks below it has only reached 0.2.
        control.setTarget(1);
        TileEntityRBMKConsole console = place(ModBlocks.rbmk_console, p.below(2));
        // The console is aimed at the fuelled rod, which becomes the centre of its grid.
        console.targetX = p.getX();
        console.targetY = p.getY();
        console.targetZ = p.getZ();

        tick(20);
        // The centre of the 15x15 grid is index 7 * 15 + 7; north is one row up.
        assertSame(RBMKColumn.ColumnType.FUEL, console.columns[112].getType());
        assertSame(RBMKColumn.ColumnType.CONTROL, console.columns[97].getType());
        // Index 0 is the grid corner, seven columns off on both axes, where nothing stands.
        assertEquals(null, console.columns[0]);
        assertTrue(console.fluxBuffer[console.fluxBuffer.length - 1] >= TileEntityRBMKRod.SELF_FLUX);

        // AZ-5 drives the rod from 0.2 to 0 within the 120 ticks.
        console.pressAZ5();
        tick(120);
        assertEquals(0D, control.rodLevel, 1e-9);
    }

    @Test
    void az5DrivesAutoRodsIn() throws Exception {
        BlockPos p = MachineTestWorld.area();
        TileEntityRBMKControlAuto auto = place(ModBlocks.rbmk_control_auto, p);
        // With these parameters, the auto rod withdraws to 1 over 120 ticks at the column's
        // starting heat. AZ-5 then overrides that target and drives the rod to 0.
        auto.setParameters(0, 100, 100, 300);
        TileEntityRBMKConsole console = place(ModBlocks.rbmk_console, p.below(2));
        console.targetX = p.getX();
        console.targetY = p.getY();
        console.targetZ = p.getZ();

        tick(120);
        assertEquals(1D, auto.rodLevel, 1e-9);

        console.pressAZ5();
        tick(120);
        assertEquals(0D, auto.rodLevel, 1e-9);
    }

    @Test
    void outgasserTurnsFluxIntoItsProduct() throws Exception {
        BlockPos p = MachineTestWorld.area();
        fuelled(ModBlocks.rbmk_rod, p);
        TileEntityRBMKOutgasser outgasser = place(ModBlocks.rbmk_outgasser, p.east());
        // stack looks an item up by name; with two tars, the test can see that exactly one was
        // used.
        ItemStack tar = MachineTestWorld.stack("oil_tar");
        tar.setCount(2);
        outgasser.getInventory().setStackInSlot(0, tar);

        // 10 flux a tick: one item per FLUX_REQUIRED, i.e. per 100 ticks.
        tick(150);

        assertEquals(1, outgasser.getInventory().getStackInSlot(0).getCount());
        assertTrue(outgasser.getGas().isType("coaloil"));
        assertEquals(100, outgasser.getGas().getFill());
    }

    @Test
    void inletWaterBoilsInColumnAndLeavesThroughOutlet() throws Exception {
        BlockPos p = MachineTestWorld.area();
        TileEntityRBMKInlet inlet = place(ModBlocks.rbmk_steam_inlet, p.west());
        TileEntityRBMKBlank column = place(ModBlocks.rbmk_blank, p);
        TileEntityRBMKOutlet outlet = place(ModBlocks.rbmk_steam_outlet, p.east());
        // The inlet sits west of a 500-heat column and the outlet east of it; two ticks are given
        // for water to go in and steam to come out.
        inlet.water.setFill(32_000);
        column.heat = 500;

        tick(2);

        assertTrue(outlet.steam.getFill() > 0, "steam " + outlet.steam.getFill());
        assertTrue(column.heat < 500);
    }

    @Test
    void untypedDrainOfBoilerTakesOnlyTheFirstFluid() throws Exception {
        TileEntityRBMKBoiler boiler = place(ModBlocks.rbmk_boiler, MachineTestWorld.area());
        boiler.feed.setFill(1_000);
        boiler.steam.setFill(500);

        // An untyped drain of 2,000 returns the feed's 1,000 and leaves the 500 of steam
        // untouched.
        assertEquals(1_000, boiler.getFluidHandler().drain(2_000, IFluidHandler.FluidAction.EXECUTE).getAmount());
        assertEquals(500, boiler.steam.getFill());
    }

    @Test
    void coldHeaterStillTakesCoolant() throws Exception {
        TileEntityRBMKHeater heater = place(ModBlocks.rbmk_heater, MachineTestWorld.area());

        tick(1);

        // A freshly placed heater, ticked once, takes the whole 1,000 of coolant: the call returns
        // 0 and the feed holds 1,000.
        assertEquals(0L, heater.transferFluid("coolant", 0, 1_000));
        assertEquals(1_000, heater.feed.getFill());
    }
}
