/*
 * Registers the block entity types for the RBMK control panel blocks and attaches capabilities to
 * them once they exist. The flow matches the other machine classes: lazy suppliers in a
 * namespace-wide DeferredRegister build each type when its registry event fires. register(modBus)
 * attaches that register and the capability listener to the same bus. Every panel type gets an
 * energy capability, and the crane console is the only one that also gets an item handler.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKConsole;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKControlAuto;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKCraneConsole;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKDisplay;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKGauge;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKGraph;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKIndicator;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKKeyPad;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKLever;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKNumitron;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKTerminal;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocksMachinesRbmkPanels {

    /**
     * This register is separate from the other machine registers but shares the "hbm" namespace
     * with them, so no path here may repeat one used there. The path strings are the ids stored
     * with placed block entities, which makes changing them unsafe for existing worlds.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * Each supplier calls ModBlocks.<block>.get(), so it needs the matching block to be registered
     * already. It does not run until the register fires, not when this class loads.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKControlAuto>> RBMK_CONTROL_AUTO_BE =
            BLOCK_ENTITIES.register("rbmk_control_auto", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKControlAuto::new,
                    ModBlocks.rbmk_control_auto.get()
            ).build(null));

    /**
     * build(null) gives the type no data-fixer type. Only the listed block can host this entity.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKConsole>> RBMK_CONSOLE_BE =
            BLOCK_ENTITIES.register("rbmk_console", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKConsole::new,
                    ModBlocks.rbmk_console.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKCraneConsole>> RBMK_CRANE_CONSOLE_BE =
            BLOCK_ENTITIES.register("rbmk_crane_console", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKCraneConsole::new,
                    ModBlocks.rbmk_crane_console.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKDisplay>> RBMK_DISPLAY_BE =
            BLOCK_ENTITIES.register("rbmk_display", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKDisplay::new,
                    ModBlocks.rbmk_display.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKGauge>> RBMK_GAUGE_BE =
            BLOCK_ENTITIES.register("rbmk_gauge", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKGauge::new,
                    ModBlocks.rbmk_gauge.get()
            ).build(null));

    /**
     * The registered path is "rbmk_key_pad" with an underscore, while the field is RBMK_KEYPAD_BE.
     * Code that looks the type up by id needs the path form.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKKeyPad>> RBMK_KEYPAD_BE =
            BLOCK_ENTITIES.register("rbmk_key_pad", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKKeyPad::new,
                    ModBlocks.rbmk_key_pad.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKNumitron>> RBMK_NUMITRON_BE =
            BLOCK_ENTITIES.register("rbmk_numitron", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKNumitron::new,
                    ModBlocks.rbmk_numitron.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKGraph>> RBMK_GRAPH_BE =
            BLOCK_ENTITIES.register("rbmk_graph", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKGraph::new,
                    ModBlocks.rbmk_graph.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKLever>> RBMK_LEVER_BE =
            BLOCK_ENTITIES.register("rbmk_lever", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKLever::new,
                    ModBlocks.rbmk_lever.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKIndicator>> RBMK_INDICATOR_BE =
            BLOCK_ENTITIES.register("rbmk_indicator", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKIndicator::new,
                    ModBlocks.rbmk_indicator.get()
            ).build(null));

    /**
     * Each panel type is bound to exactly one block; none of them share a type the way the column
     * rod type does.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKTerminal>> RBMK_TERMINAL_BE =
            BLOCK_ENTITIES.register("rbmk_terminal", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKTerminal::new,
                    ModBlocks.rbmk_terminal.get()
            ).build(null));

    private ModBlocksMachinesRbmkPanels() { }

    /**
     * Both steps are needed. Without the first, the holders stay empty; without the second, the
     * types exist but expose no capabilities.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachinesRbmkPanels::onRegisterCapabilities);
    }

    /**
     * Runs during capability registration, after the types are registered, which is what lets the
     * get() calls below resolve. The side parameter of each lambda is ignored, so every face
     * exposes the same object.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        // All eleven panel types register energy through getFeEnergyStorage(), so an energy lookup
        // on any panel's face returns that storage.
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_CONTROL_AUTO_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_CONSOLE_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_CRANE_CONSOLE_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_DISPLAY_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_GAUGE_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_KEYPAD_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_NUMITRON_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_GRAPH_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_LEVER_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_INDICATOR_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_TERMINAL_BE.get(), (be, side) -> be.getFeEnergyStorage());

        // Of all the panel types, only the crane console exposes an inventory. None of the panels
        // get a fluid capability.
        ItemCapabilityRegistrar.registerBlockEntity(event, RBMK_CRANE_CONSOLE_BE.get(), (be, side) -> be.getInventory());

    }
}
