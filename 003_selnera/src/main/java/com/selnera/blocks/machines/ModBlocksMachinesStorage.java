/*
 * Registers the block entity types, under the "hbm" namespace, for the four mass storage tiers,
 * the storage and waste drums, and the UF6, PuF6 and generic fluid tanks, and exposes their
 * handlers to other blocks. The four mass storage types share one class and differ only by a
 * per-tier factory method, which passes its own type and a tier number into the constructor.
 * register must be called on the mod event bus. It attaches the deferred register and a
 * capabilities listener. When that listener runs, it binds energy, item and, for three of the
 * types, fluid handlers to each registered type.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.fluid.FluidCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.storage.TileEntityMachineFluidTank;
import com.selnera.tileentity.machine.storage.TileEntityMachinePuF6Tank;
import com.selnera.tileentity.machine.storage.TileEntityMachineUF6Tank;
import com.selnera.tileentity.machine.storage.TileEntityMassStorage;
import com.selnera.tileentity.machine.storage.TileEntityStorageDrum;
import com.selnera.tileentity.machine.storage.TileEntityWasteDrum;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block entity registrations and capabilities for the machine/storage tileentities.
 */
public final class ModBlocksMachinesStorage {

    /**
     * Queues block entity types instead of creating them now. Each holder below can be resolved
     * with get() only after this register is attached to the mod bus and the registry event has
     * fired.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * The supplier is lazy, so ModBlocks.mass_storage.get() is read only while block entity types
     * are being registered. That block must already be registered at that point. build(null)
     * passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMassStorage>> MASS_STORAGE_BE =
            BLOCK_ENTITIES.register("mass_storage", () -> BlockEntityType.Builder.<TileEntityMassStorage>of(
                    ModBlocksMachinesStorage::createBaseMassStorage,
                    ModBlocks.mass_storage.get()
            ).build(null));

    /**
     * The wood, iron and desh tiers below repeat the base pattern with their own block and
     * factory. The factory chosen here decides which type and tier number a placed block entity
     * receives.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMassStorage>> MASS_STORAGE_WOOD_BE =
            BLOCK_ENTITIES.register("mass_storage_wood", () -> BlockEntityType.Builder.<TileEntityMassStorage>of(
                    ModBlocksMachinesStorage::createWoodMassStorage,
                    ModBlocks.mass_storage_wood.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMassStorage>> MASS_STORAGE_IRON_BE =
            BLOCK_ENTITIES.register("mass_storage_iron", () -> BlockEntityType.Builder.<TileEntityMassStorage>of(
                    ModBlocksMachinesStorage::createIronMassStorage,
                    ModBlocks.mass_storage_iron.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMassStorage>> MASS_STORAGE_DESH_BE =
            BLOCK_ENTITIES.register("mass_storage_desh", () -> BlockEntityType.Builder.<TileEntityMassStorage>of(
                    ModBlocksMachinesStorage::createDeshMassStorage,
                    ModBlocks.mass_storage_desh.get()
            ).build(null));

    /**
     * The drum and tank types pass their constructor references directly, with no per-type
     * argument like the mass storage tiers.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityStorageDrum>> STORAGE_DRUM_BE =
            BLOCK_ENTITIES.register("machine_storage_drum", () -> BlockEntityType.Builder.<TileEntityStorageDrum>of(
                    TileEntityStorageDrum::new,
                    ModBlocks.machine_storage_drum.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityWasteDrum>> WASTE_DRUM_BE =
            BLOCK_ENTITIES.register("machine_waste_drum", () -> BlockEntityType.Builder.<TileEntityWasteDrum>of(
                    TileEntityWasteDrum::new,
                    ModBlocks.machine_waste_drum.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMachineUF6Tank>> UF6_TANK_BE =
            BLOCK_ENTITIES.register("machine_uf6_tank", () -> BlockEntityType.Builder.<TileEntityMachineUF6Tank>of(
                    TileEntityMachineUF6Tank::new,
                    ModBlocks.machine_uf6_tank.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMachinePuF6Tank>> PUF6_TANK_BE =
            BLOCK_ENTITIES.register("machine_puf6_tank", () -> BlockEntityType.Builder.<TileEntityMachinePuF6Tank>of(
                    TileEntityMachinePuF6Tank::new,
                    ModBlocks.machine_puf6_tank.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMachineFluidTank>> FLUIDTANK_BE =
            BLOCK_ENTITIES.register("machine_fluidtank", () -> BlockEntityType.Builder.<TileEntityMachineFluidTank>of(
                    TileEntityMachineFluidTank::new,
                    ModBlocks.machine_fluidtank.get()
            ).build(null));

    /**
     * Never instantiated; all members are static.
     */
    private ModBlocksMachinesStorage() {
    }

    /**
     * Reading MASS_STORAGE_BE.get() inside the factory is valid because the builder only calls
     * this after the type exists. The fourth argument is 1,000,000 here, against 1,000 for wood,
     * 10,000 for iron and 100,000 for desh.
     */
    public static TileEntityMassStorage createBaseMassStorage(final BlockPos pos, final BlockState state) {
        return new TileEntityMassStorage(MASS_STORAGE_BE.get(), pos, state, 1_000_000);
    }

    public static TileEntityMassStorage createWoodMassStorage(final BlockPos pos, final BlockState state) {
        return new TileEntityMassStorage(MASS_STORAGE_WOOD_BE.get(), pos, state, 1_000);
    }

    public static TileEntityMassStorage createIronMassStorage(final BlockPos pos, final BlockState state) {
        return new TileEntityMassStorage(MASS_STORAGE_IRON_BE.get(), pos, state, 10_000);
    }

    public static TileEntityMassStorage createDeshMassStorage(final BlockPos pos, final BlockState state) {
        return new TileEntityMassStorage(MASS_STORAGE_DESH_BE.get(), pos, state, 100_000);
    }

    /**
     * Call once while the mod is being constructed. Skipping it leaves every holder here
     * unresolved and no capabilities attached.
     */
    public static void register(final IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachinesStorage::onRegisterCapabilities);
    }

    /**
     * By the time this event runs the registries are populated, so every get() below resolves.
     * Each lambda ignores the side argument, so the same handler is returned from every face. Only
     * the storage drum and the three tanks get a fluid handler. The waste drum and the mass
     * storage tiers expose energy and items only.
     */
    private static void onRegisterCapabilities(final RegisterCapabilitiesEvent event) {
        registerMassStorage(event, MASS_STORAGE_BE.get());
        registerMassStorage(event, MASS_STORAGE_WOOD_BE.get());
        registerMassStorage(event, MASS_STORAGE_IRON_BE.get());
        registerMassStorage(event, MASS_STORAGE_DESH_BE.get());

        EnergyCapabilityRegistrar.registerBlockEntity(event, STORAGE_DRUM_BE.get(), (be, side) -> be.getFeEnergyStorage());
        ItemCapabilityRegistrar.registerBlockEntity(event, STORAGE_DRUM_BE.get(), (be, side) -> be.getInventory());
        FluidCapabilityRegistrar.registerBlockEntity(event, STORAGE_DRUM_BE.get(), (be, side) -> be.getFluidHandler());

        EnergyCapabilityRegistrar.registerBlockEntity(event, WASTE_DRUM_BE.get(), (be, side) -> be.getFeEnergyStorage());
        ItemCapabilityRegistrar.registerBlockEntity(event, WASTE_DRUM_BE.get(), (be, side) -> be.getInventory());

        EnergyCapabilityRegistrar.registerBlockEntity(event, UF6_TANK_BE.get(), (be, side) -> be.getFeEnergyStorage());
        ItemCapabilityRegistrar.registerBlockEntity(event, UF6_TANK_BE.get(), (be, side) -> be.getInventory());
        FluidCapabilityRegistrar.registerBlockEntity(event, UF6_TANK_BE.get(), (be, side) -> be.getFluidHandler());

        EnergyCapabilityRegistrar.registerBlockEntity(event, PUF6_TANK_BE.get(), (be, side) -> be.getFeEnergyStorage());
        ItemCapabilityRegistrar.registerBlockEntity(event, PUF6_TANK_BE.get(), (be, side) -> be.getInventory());
        FluidCapabilityRegistrar.registerBlockEntity(event, PUF6_TANK_BE.get(), (be, side) -> be.getFluidHandler());

        EnergyCapabilityRegistrar.registerBlockEntity(event, FLUIDTANK_BE.get(), (be, side) -> be.getFeEnergyStorage());
        ItemCapabilityRegistrar.registerBlockEntity(event, FLUIDTANK_BE.get(), (be, side) -> be.getInventory());
        FluidCapabilityRegistrar.registerBlockEntity(event, FLUIDTANK_BE.get(), (be, side) -> be.getFluidHandler());
    }

    /**
     * Shared by the four mass storage types, which can use one lambda pair because they are the
     * same class. It registers energy and item handlers but no fluid handler.
     */
    private static void registerMassStorage(final RegisterCapabilitiesEvent event,
                                            final BlockEntityType<TileEntityMassStorage> type) {
        EnergyCapabilityRegistrar.registerBlockEntity(event, type, (be, side) -> be.getFeEnergyStorage());
        ItemCapabilityRegistrar.registerBlockEntity(event, type, (be, side) -> be.getInventory());
    }
}
