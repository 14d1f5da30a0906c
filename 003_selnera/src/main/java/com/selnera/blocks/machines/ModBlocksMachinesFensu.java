/*
 * Registers the FENSU block entity type and its hum sound event, and exposes the machine's energy
 * storage and inventory as capabilities. The block entity types and the sound go into two separate
 * deferred registers. register attaches both to the mod bus and subscribes the capability
 * listener, and it must run before the registry events fire.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.TileEntityMachineFENSU;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * FENSU block entity registration. The FENSU_HUM sound is registered
 * here together with the machine that uses it.
 */
public final class ModBlocksMachinesFensu {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * Sounds use the same "hbm" namespace as the block entity types, but they need their own
     * register because they belong to a different registry.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(Registries.SOUND_EVENT, "hbm");

    /**
     * The registry name and the sound location are both block.fensuhum under hbm, so the sound
     * definitions must use that same key; a variable-range event's audible distance scales with
     * the volume it is played at.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> FENSU_HUM =
        SOUNDS.register("block.fensuhum",
            () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("hbm", "block.fensuhum")));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMachineFENSU>>
        FENSU_BE =
        BLOCK_ENTITIES.register(
            "machine_fensu",
            () -> BlockEntityType.Builder.of(
                TileEntityMachineFENSU::new,
                ModBlocks.machine_fensu.get()
            ).build(null)
        );

    private ModBlocksMachinesFensu() { }

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        // Leaving this call out would leave FENSU_HUM unbound while the block entity type still
        // registered normally.
        SOUNDS.register(modBus);
        modBus.addListener(ModBlocksMachinesFensu::onRegisterCapabilities);
    }

    /**
     * Side is ignored, so every face and a null side get the same storage and inventory.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        EnergyCapabilityRegistrar.registerBlockEntity(
            event, FENSU_BE.get(),
            (be, side) -> be.getFeEnergyStorage());
        ItemCapabilityRegistrar.registerBlockEntity(
            event, FENSU_BE.get(),
            (be, side) -> be.getInventory());
    }
}
