/*
 * Registers the block entity types for the RBMK column blocks and attaches energy, item and fluid
 * capabilities to them. Each public holder wraps a lazy supplier that the DeferredRegister runs
 * when the block entity type registry is filled, so the ModBlocks lookups inside happen then and
 * not at class load. register(modBus) must be given the mod event bus so that both the register
 * and onRegisterCapabilities receive their events. The capability listener reads every holder with
 * get(), so it depends on the types having been registered before capabilities are collected.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.fluid.FluidCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKBoiler;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKCooler;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKHeater;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKInlet;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKOutgasser;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKOutlet;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKRodReaSim;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKStorage;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocksMachinesRbmkColumns {

    /**
     * Every entry is placed in the "hbm" namespace, as in the other machine classes, so each path
     * string must stay unique across all of them or the registrations clash. The registered path,
     * not the field name, is the id saved with placed block entities, so renaming a path cuts
     * existing ones off from their type.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * build(null) supplies no data-fixer type. The blocks passed to Builder.of are the only blocks
     * this type is valid for.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKBoiler>> RBMK_BOILER_BE =
            BLOCK_ENTITIES.register("rbmk_boiler", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKBoiler::new,
                    ModBlocks.rbmk_boiler.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKHeater>> RBMK_HEATER_BE =
            BLOCK_ENTITIES.register("rbmk_heater", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKHeater::new,
                    ModBlocks.rbmk_heater.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKOutgasser>> RBMK_OUTGASSER_BE =
            BLOCK_ENTITIES.register("rbmk_outgasser", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKOutgasser::new,
                    ModBlocks.rbmk_outgasser.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKCooler>> RBMK_COOLER_BE =
            BLOCK_ENTITIES.register("rbmk_cooler", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKCooler::new,
                    ModBlocks.rbmk_cooler.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKStorage>> RBMK_STORAGE_BE =
            BLOCK_ENTITIES.register("rbmk_storage", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKStorage::new,
                    ModBlocks.rbmk_storage.get()
            ).build(null));

    /**
     * The registered path is "rbmk_steam_inlet" although the field is RBMK_INLET_BE; the outlet
     * below follows the same pattern.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKInlet>> RBMK_INLET_BE =
            BLOCK_ENTITIES.register("rbmk_steam_inlet", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKInlet::new,
                    ModBlocks.rbmk_steam_inlet.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKOutlet>> RBMK_OUTLET_BE =
            BLOCK_ENTITIES.register("rbmk_steam_outlet", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKOutlet::new,
                    ModBlocks.rbmk_steam_outlet.get()
            ).build(null));

    /**
     * A single type covers two blocks, so rbmk_rod_reasim and rbmk_rod_reasim_mod both create a
     * TileEntityRBMKRodReaSim and receive the same capabilities below.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKRodReaSim>> RBMK_ROD_REASIM_BE =
            BLOCK_ENTITIES.register("rbmk_rod_reasim", () -> BlockEntityType.Builder.of(
                    TileEntityRBMKRodReaSim::new,
                    ModBlocks.rbmk_rod_reasim.get(),
                    ModBlocks.rbmk_rod_reasim_mod.get()
            ).build(null));

    private ModBlocksMachinesRbmkColumns() { }

    /**
     * Call this once on the mod bus. If the register is never attached, no type in this class is
     * registered and none of these holders has a value for get() to return.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachinesRbmkColumns::onRegisterCapabilities);
    }

    /**
     * Each provider lambda ignores its side argument, so a column returns the same handler
     * whichever face is queried.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        // All eight column types expose energy, each through its own getFeEnergyStorage().
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_BOILER_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_HEATER_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_OUTGASSER_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_COOLER_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_STORAGE_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_INLET_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_OUTLET_BE.get(), (be, side) -> be.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_ROD_REASIM_BE.get(), (be, side) -> be.getFeEnergyStorage());

        // Only the heater, outgasser and storage types get an item handler here. The other five
        // types have no item capability from this listener.
        ItemCapabilityRegistrar.registerBlockEntity(event, RBMK_HEATER_BE.get(), (be, side) -> be.getInventory());
        ItemCapabilityRegistrar.registerBlockEntity(event, RBMK_OUTGASSER_BE.get(), (be, side) -> be.getInventory());
        ItemCapabilityRegistrar.registerBlockEntity(event, RBMK_STORAGE_BE.get(), (be, side) -> be.getInventory());

        // Six types get fluid handlers. Storage and the rod type are left out, so a fluid
        // capability lookup on those two finds nothing from this listener.
        FluidCapabilityRegistrar.registerBlockEntity(event, RBMK_BOILER_BE.get(), (be, side) -> be.getFluidHandler());
        FluidCapabilityRegistrar.registerBlockEntity(event, RBMK_HEATER_BE.get(), (be, side) -> be.getFluidHandler());
        FluidCapabilityRegistrar.registerBlockEntity(event, RBMK_OUTGASSER_BE.get(), (be, side) -> be.getFluidHandler());
        FluidCapabilityRegistrar.registerBlockEntity(event, RBMK_COOLER_BE.get(), (be, side) -> be.getFluidHandler());
        FluidCapabilityRegistrar.registerBlockEntity(event, RBMK_INLET_BE.get(), (be, side) -> be.getFluidHandler());
        FluidCapabilityRegistrar.registerBlockEntity(event, RBMK_OUTLET_BE.get(), (be, side) -> be.getFluidHandler());
    }
}
