/*
 * Registers the fusion torus and its torus core structure block as block entity types in the
 * shared "hbm" registry. It exposes only the torus's energy, item and fluid getters through the
 * shared registrars. register must be called on the mod event bus so the holders get bound and
 * onRegisterCapabilities runs after registration.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.fluid.FluidCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorus;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorusStruct;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Fusion torus BEs — torus (TE) and torus core (struct).
 *
 * Capability map:
 *   Torus  → ENERGY + ITEM + FLUID
 *   Struct → none
 */
public final class ModBlocksMachinesFusionTorus {

    private ModBlocksMachinesFusionTorus() {}

    /**
     * Uses the same namespace and registry as the other holder classes, so "fusion_torus" and
     * "struct_torus_core" must not be reused by any of them.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityFusionTorus>>        FUSION_TORUS_BE  = BLOCK_ENTITIES.register("fusion_torus",       () -> BlockEntityType.Builder.of(TileEntityFusionTorus::new,         ModBlocks.fusion_torus.get()).build(null));
    /**
     * The id differs from the field name. Saved block entities are looked up by this id string, so
     * renaming it breaks existing ones.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityFusionTorusStruct>>   TORUS_STRUCT_BE  = BLOCK_ENTITIES.register("struct_torus_core",  () -> BlockEntityType.Builder.of(TileEntityFusionTorusStruct::new,   ModBlocks.struct_torus_core.get()).build(null));

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachinesFusionTorus::onRegisterCapabilities);
    }

    /**
     * Capabilities are keyed by type, so only the torus itself answers these lookups.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        EnergyCapabilityRegistrar.registerBlockEntity(event, FUSION_TORUS_BE.get(), (b, s) -> b.getFeEnergyStorage());
        ItemCapabilityRegistrar.registerBlockEntity  (event, FUSION_TORUS_BE.get(), (b, s) -> b.getInventory());
        FluidCapabilityRegistrar.registerBlockEntity (event, FUSION_TORUS_BE.get(), (b, s) -> b.getFluidHandler());
        // TORUS_STRUCT_BE: no capability registration
    }
}
