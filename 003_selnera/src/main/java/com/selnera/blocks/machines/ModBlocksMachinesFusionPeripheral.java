/*
 * Declares the block entity types for the fusion reactor's peripheral machines in the shared "hbm"
 * block entity registry and wires up their capabilities. Each holder's supplier builds a type tied
 * to one block from ModBlocks, and it only runs when the registry fires. register must be called
 * on the mod event bus: it attaches the deferred register and subscribes onRegisterCapabilities.
 * That listener later resolves the holders and hands each machine's energy, fluid and item getters
 * to the shared registrars. A type with no line in that listener gets no capability from this
 * class.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.fluid.FluidCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.fusion.TileEntityFusionBoiler;
import com.selnera.tileentity.machine.fusion.TileEntityFusionBreeder;
import com.selnera.tileentity.machine.fusion.TileEntityFusionCollector;
import com.selnera.tileentity.machine.fusion.TileEntityFusionCoupler;
import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystron;
import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystronCreative;
import com.selnera.tileentity.machine.fusion.TileEntityFusionMHDT;
import com.selnera.tileentity.machine.fusion.TileEntityFusionPlasmaForge;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Fusion peripheral BEs — klystrons, breeder, collector, boiler, MHDT, coupler, plasma forge.
 *
 * Capability map:
 *   TileEntityFusionKlystron        → ENERGY + FLUID + ITEM
 *   TileEntityFusionKlystronCreative → none
 *   TileEntityFusionBreeder         → FLUID + ITEM
 *   TileEntityFusionCollector       → none
 *   TileEntityFusionBoiler          → FLUID
 *   TileEntityFusionMHDT            → ENERGY + FLUID
 *   TileEntityFusionCoupler         → none
 *   TileEntityFusionPlasmaForge     → ENERGY + FLUID + ITEM
 */
public final class ModBlocksMachinesFusionPeripheral {

    /**
     * Holds only static members; the private constructor blocks instances.
     */
    private ModBlocksMachinesFusionPeripheral() {}

    /**
     * This register uses the same "hbm" namespace and block entity registry as the other block entity holder
     * classes. Each id registered here must be unique across all of them, not only within this
     * file.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * The supplier is stored, not run here. It calls ModBlocks.fusion_klystron.get() when block
     * entity types are registered, so the block must already be registered by then. Passing null
     * to build means no data fixer type is attached. The created type accepts only the klystron
     * block as a valid host.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityFusionKlystron>>           FUSION_KLYSTRON_BE          = BLOCK_ENTITIES.register("fusion_klystron",           () -> BlockEntityType.Builder.of(TileEntityFusionKlystron::new,          ModBlocks.fusion_klystron.get()).build(null));
    /**
     * The creative klystron gets its own type and id, separate from the normal klystron, so the
     * capabilities registered for FUSION_KLYSTRON_BE do not reach it.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityFusionKlystronCreative>>   FUSION_KLYSTRON_CREATIVE_BE = BLOCK_ENTITIES.register("fusion_klystron_creative",  () -> BlockEntityType.Builder.of(TileEntityFusionKlystronCreative::new,  ModBlocks.fusion_klystron_creative.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityFusionBreeder>>            FUSION_BREEDER_BE           = BLOCK_ENTITIES.register("fusion_breeder",            () -> BlockEntityType.Builder.of(TileEntityFusionBreeder::new,           ModBlocks.fusion_breeder.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityFusionCollector>>           FUSION_COLLECTOR_BE         = BLOCK_ENTITIES.register("fusion_collector",           () -> BlockEntityType.Builder.of(TileEntityFusionCollector::new,         ModBlocks.fusion_collector.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityFusionBoiler>>             FUSION_BOILER_BE            = BLOCK_ENTITIES.register("fusion_boiler",             () -> BlockEntityType.Builder.of(TileEntityFusionBoiler::new,            ModBlocks.fusion_boiler.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityFusionMHDT>>               FUSION_MHDT_BE              = BLOCK_ENTITIES.register("fusion_mhdt",               () -> BlockEntityType.Builder.of(TileEntityFusionMHDT::new,              ModBlocks.fusion_mhdt.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityFusionCoupler>>            FUSION_COUPLER_BE           = BLOCK_ENTITIES.register("fusion_coupler",            () -> BlockEntityType.Builder.of(TileEntityFusionCoupler::new,           ModBlocks.fusion_coupler.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityFusionPlasmaForge>>         FUSION_PLASMA_FORGE_BE      = BLOCK_ENTITIES.register("fusion_plasma_forge",       () -> BlockEntityType.Builder.of(TileEntityFusionPlasmaForge::new,       ModBlocks.fusion_plasma_forge.get()).build(null));

    /**
     * Must run on the mod event bus during mod construction, before the registries fire. If it is
     * skipped, the holders are never bound, any get() on them throws, and no capabilities are
     * registered.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        // Hooking the capability listener here keeps it on the same bus as the deferred register.
        modBus.addListener(ModBlocksMachinesFusionPeripheral::onRegisterCapabilities);
    }

    /**
     * Runs after registration, so each get() resolves to a built type. Each lambda ignores its
     * second argument and returns whatever the entity's own getter gives, whatever that argument
     * is.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        EnergyCapabilityRegistrar.registerBlockEntity(event, FUSION_KLYSTRON_BE.get(),          (b, s) -> b.getFeEnergyStorage());
        FluidCapabilityRegistrar.registerBlockEntity (event, FUSION_KLYSTRON_BE.get(),          (b, s) -> b.getFluidHandler());
        ItemCapabilityRegistrar.registerBlockEntity  (event, FUSION_KLYSTRON_BE.get(),          (b, s) -> b.getInventory());

        FluidCapabilityRegistrar.registerBlockEntity (event, FUSION_BREEDER_BE.get(),           (b, s) -> b.getFluidHandler());
        ItemCapabilityRegistrar.registerBlockEntity  (event, FUSION_BREEDER_BE.get(),           (b, s) -> b.getInventory());

        // The boiler exposes only its fluid handler, so energy or item lookups on it find nothing
        // registered here.
        FluidCapabilityRegistrar.registerBlockEntity (event, FUSION_BOILER_BE.get(),            (b, s) -> b.getFluidHandler());

        EnergyCapabilityRegistrar.registerBlockEntity(event, FUSION_MHDT_BE.get(),              (b, s) -> b.getFeEnergyStorage());
        FluidCapabilityRegistrar.registerBlockEntity (event, FUSION_MHDT_BE.get(),              (b, s) -> b.getFluidHandler());

        EnergyCapabilityRegistrar.registerBlockEntity(event, FUSION_PLASMA_FORGE_BE.get(),      (b, s) -> b.getFeEnergyStorage());
        FluidCapabilityRegistrar.registerBlockEntity (event, FUSION_PLASMA_FORGE_BE.get(),      (b, s) -> b.getFluidHandler());
        ItemCapabilityRegistrar.registerBlockEntity  (event, FUSION_PLASMA_FORGE_BE.get(),      (b, s) -> b.getInventory());
    }
}
