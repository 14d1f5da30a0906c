/*
 * Registers a single block entity type that 24 machine blocks share, and builds each tile with a
 * machine spec chosen per block. The factory takes the spec from the block when it is a
 * MachineP10Block. Otherwise it looks up the block's registry name in a map filled lazily from
 * MachineP10Specs.ALL, and if that finds nothing it uses the microwave spec. Energy and item
 * capabilities are bound in the capabilities event after register has attached the deferred
 * register.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machine.p10.MachineP10Block;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.p10.MachineP10Spec;
import com.selnera.tileentity.machine.p10.MachineP10Specs;
import com.selnera.tileentity.machine.p10.TileEntityMachineP10;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Shared {@link TileEntityMachineP10} BlockEntityType. Valid blocks are
 * listed in {@link #validBlocks()}. Each tile's spec is taken from its
 * {@link MachineP10Block}, else looked up by block id in
 * {@link MachineP10Specs}, falling back to the microwave spec.
 */
public final class ModBlocksMachinesP10 {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * validBlocks() is called inside the supplier, so the block holders are read at registry time;
     * a block left out of that array cannot host this type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMachineP10>>
        P10_BE = BLOCK_ENTITIES.register(
            "machine_p10",
            () -> BlockEntityType.Builder.of(
                ModBlocksMachinesP10::createP10,
                validBlocks()
            ).build(null)
        );

    private ModBlocksMachinesP10() {
    }

    /**
     * A machine block meant to use this tile has to appear in this array; its order does not
     * matter.
     */
    private static Block[] validBlocks() {
        return new Block[] {
            ModBlocks.machine_microwave.get(),
            ModBlocks.machine_shredder.get(),
            ModBlocks.machine_centrifuge.get(),
            ModBlocks.machine_press.get(),
            ModBlocks.machine_compressor.get(),
            ModBlocks.machine_autocrafter.get(),
            ModBlocks.tesla.get(),
            ModBlocks.machine_radar.get(),
            ModBlocks.machine_diesel.get(),
            ModBlocks.machine_turbine.get(),
            ModBlocks.machine_forcefield.get(),
            ModBlocks.machine_teleporter.get(),
            ModBlocks.machine_deuterium_extractor.get(),
            ModBlocks.machine_condenser.get(),
            ModBlocks.machine_drain.get(),
            ModBlocks.machine_intake.get(),
            ModBlocks.machine_keyforge.get(),
            ModBlocks.machine_missile_assembly.get(),
            ModBlocks.machine_siren.get(),
            ModBlocks.machine_satlinker.get(),
            ModBlocks.machine_telelinker.get(),
            ModBlocks.machine_funnel.get(),
            ModBlocks.machine_tape_drive.get(),
            ModBlocks.charger.get()
        };
    }

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachinesP10::onRegisterCapabilities);
    }

    /**
     * Side is ignored, so every face and a null side get the same storage and inventory.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        EnergyCapabilityRegistrar.registerBlockEntity(
            event,
            P10_BE.get(),
            (be, side) -> be.getFeEnergyStorage()
        );
        ItemCapabilityRegistrar.registerBlockEntity(
            event,
            P10_BE.get(),
            (be, side) -> be.getInventory()
        );
    }

    // ---- factory: looks up the spec by block id ----------------------------

    private static final java.util.Map<String, MachineP10Spec> BY_BLOCK_ID;

    static {
        // The map starts empty and is filled on the first spec lookup, not at class load.
        BY_BLOCK_ID = new java.util.HashMap<>();
    }

    /**
     * On the first call, fills the map keyed by each spec's id; a later spec with a duplicate id
     * replaces the earlier one. If ALL is empty, the map stays empty, so every call retries the
     * fill and returns null.
     */
    private static MachineP10Spec specByBlockId(String blockId) {
        if (BY_BLOCK_ID.isEmpty()) {
            for (MachineP10Spec s : MachineP10Specs.ALL) {
                BY_BLOCK_ID.put(s.id(), s);
            }
        }
        return BY_BLOCK_ID.get(blockId);
    }

    /**
     * A MachineP10Block's own spec() takes priority. A null spec, or any other block, goes on to
     * the registry name lookup.
     */
    static TileEntityMachineP10 createP10(BlockPos pos, BlockState state) {
        MachineP10Spec spec = null;
        if (state.getBlock() instanceof MachineP10Block p10Block) {
            spec = p10Block.spec();
        }
        if (spec == null) {
            // Fall back to looking the spec up by the block's registry name.
            String blockId = net.minecraft.core.registries.BuiltInRegistries.BLOCK
                .getKey(state.getBlock()).toString();
            // The key is the full namespace:path string, so a spec matches only if its id is
            // written the same way; for example, a block keyed hbm:machine_press needs a spec id
            // of "hbm:machine_press".
            spec = specByBlockId(blockId);
        }
        // When neither route finds a spec, the microwave spec is used, so a tile is always built.
        // P10_BE is bound here because the factory only runs once the type has been registered.
        return new TileEntityMachineP10(P10_BE.get(), pos, state,
            spec != null ? spec : MachineP10Specs.MICROWAVE);
    }
}
