/*
 * Registers one block-entity type under the "hbm" namespace that all the listed turret blocks
 * share, and builds each instance with the turret spec taken from the block it sits on. The
 * deferred register must be attached to the mod event bus through register before the holder can
 * resolve. createTurret reads that holder, so it works only once registration has run.
 */
package com.selnera.tileentity.turret;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.turret.BlockTurretHbm;
import com.selnera.blocks.turret.TurretSpec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** One generic block-entity type for every turret block; behavior comes from {@link TurretSpec}. */
public final class ModTurrets {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * The valid-block array is built inside the supplier, so the turret blocks are looked up when
     * the registry fires rather than when this class loads.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityTurretHbm>> TURRET_HBM =
            BLOCK_ENTITIES.register("turret_hbm", () -> BlockEntityType.Builder
                    .of(ModTurrets::createTurret, validBlocks()).build(null));

    private static TileEntityTurretHbm createTurret(BlockPos pos, BlockState state) {
        // A block that is not a BlockTurretHbm falls back to TurretSpec.STANDARD, so every turret
        // entity gets a spec.
        TurretSpec spec = state.getBlock() instanceof BlockTurretHbm t ? t.turretSpec() : TurretSpec.STANDARD;
        return new TileEntityTurretHbm(TURRET_HBM.get(), pos, state, spec);
    }

    private ModTurrets() {
    }

    /**
     * Order has no effect; the array only lists which blocks may carry this block-entity type, and
     * a turret block left out of it cannot host the entity.
     */
    private static Block[] validBlocks() {
        return new Block[]{
                ModBlocks.turret_arty.get(), ModBlocks.turret_himars.get(),
                ModBlocks.turret_chekhov.get(), ModBlocks.turret_friendly.get(),
                ModBlocks.turret_jeremy.get(), ModBlocks.turret_tauon.get(),
                ModBlocks.turret_richard.get(), ModBlocks.turret_howard.get(),
                ModBlocks.turret_howard_damaged.get(), ModBlocks.turret_maxwell.get(),
                ModBlocks.turret_fritz.get(), ModBlocks.turret_sentry.get(),
                ModBlocks.turret_sentry_damaged.get()
        };
    }

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
    }
}
