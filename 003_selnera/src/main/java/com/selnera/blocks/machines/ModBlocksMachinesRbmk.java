/*
 * Registers the RBMK reactor column block entity types in the shared "hbm" registry and attaches
 * their capabilities. Every type gets an energy handler, and only the rod type also gets an item
 * handler. Two of the types are built for a pair of blocks each, so both variants of the rod and
 * of the control rod share one type and one set of capabilities. register must be called on the
 * mod event bus to bind the holders and subscribe onRegisterCapabilities.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKAbsorber;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKBlank;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKControlManual;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKModerator;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKReflector;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKRod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * RBMK reactor BEs — rod housing, control rods, blanks, reflectors, absorbers, moderators.
 *
 * Capability map:
 *   TileEntityRBMKRod           → ENERGY + ITEM
 *   TileEntityRBMKControlManual → ENERGY
 *   TileEntityRBMKBlank         → ENERGY
 *   TileEntityRBMKReflector     → ENERGY
 *   TileEntityRBMKAbsorber      → ENERGY
 *   TileEntityRBMKModerator     → ENERGY
 */
public final class ModBlocksMachinesRbmk {

    private ModBlocksMachinesRbmk() {}

    /**
     * This shares the "hbm" namespace with the other block entity holders, so an id reused in any of them
     * clashes in the same registry.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * Suppliers run during block entity registration and call get() on the block holders at that
     * point, so the blocks must already be registered. build(null) attaches no data fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKBlank>>           RBMK_BLANK_BE       = BLOCK_ENTITIES.register("rbmk_blank",       () -> BlockEntityType.Builder.of(TileEntityRBMKBlank::new,          ModBlocks.rbmk_blank.get()).build(null));
    /**
     * Listing both rbmk_rod and rbmk_rod_mod makes either block a valid host for this type. A new
     * rod variant block must be added to this list to count as valid for the type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKRod>>             RBMK_ROD_BE         = BLOCK_ENTITIES.register("rbmk_rod",         () -> BlockEntityType.Builder.of(TileEntityRBMKRod::new,             ModBlocks.rbmk_rod.get(), ModBlocks.rbmk_rod_mod.get()).build(null));
    /**
     * Same pairing for the control rod: both blocks share one type, so TileEntityRBMKControlManual
     * also serves the modded variant.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKControlManual>>   RBMK_CONTROL_BE     = BLOCK_ENTITIES.register("rbmk_control",     () -> BlockEntityType.Builder.of(TileEntityRBMKControlManual::new,   ModBlocks.rbmk_control.get(), ModBlocks.rbmk_control_mod.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKReflector>>       RBMK_REFLECTOR_BE   = BLOCK_ENTITIES.register("rbmk_reflector",   () -> BlockEntityType.Builder.of(TileEntityRBMKReflector::new,       ModBlocks.rbmk_reflector.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKAbsorber>>        RBMK_ABSORBER_BE    = BLOCK_ENTITIES.register("rbmk_absorber",    () -> BlockEntityType.Builder.of(TileEntityRBMKAbsorber::new,        ModBlocks.rbmk_absorber.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRBMKModerator>>       RBMK_MODERATOR_BE   = BLOCK_ENTITIES.register("rbmk_moderator",   () -> BlockEntityType.Builder.of(TileEntityRBMKModerator::new,       ModBlocks.rbmk_moderator.get()).build(null));

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachinesRbmk::onRegisterCapabilities);
    }

    /**
     * Each call reads its holder after registration. The second lambda argument is ignored, so the
     * entity's getter alone decides the handler.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_BLANK_BE.get(),      (b, s) -> b.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_ROD_BE.get(),        (b, s) -> b.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_CONTROL_BE.get(),    (b, s) -> b.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_REFLECTOR_BE.get(),  (b, s) -> b.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_ABSORBER_BE.get(),   (b, s) -> b.getFeEnergyStorage());
        EnergyCapabilityRegistrar.registerBlockEntity(event, RBMK_MODERATOR_BE.get(),  (b, s) -> b.getFeEnergyStorage());
        // The rod is the only type here registered twice, once for energy above and once for items
        // here. The two calls target different capabilities, so neither replaces the other.
        ItemCapabilityRegistrar.registerBlockEntity  (event, RBMK_ROD_BE.get(),        (b, s) -> b.getInventory());
    }
}
