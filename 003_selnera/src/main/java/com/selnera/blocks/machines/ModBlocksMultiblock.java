/*
 * Registers the dummy block shared by multi-block structures and its block entity type, both under
 * the "hbm" namespace, through two separate deferred registers. The block entity supplier reads
 * DUMMY_BLOCK.get(), so the block register must be attached alongside it. register does this for
 * both.
 */
package com.selnera.blocks.machines;

import com.selnera.multiblock.DummyBlock;
import com.selnera.multiblock.TileEntityDummyBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the multiblock {@link DummyBlock} and its block entity.
 */
public final class ModBlocksMultiblock {

    /**
     * Holds only the dummy block; block entity types go in DUMMY_BES because they belong to a
     * different registry.
     */
    public static final DeferredRegister.Blocks DUMMY_BLOCKS =
            DeferredRegister.createBlocks("hbm");

    /** The shared part block of multi-block structures. */
    public static final DeferredBlock<DummyBlock> DUMMY_BLOCK = DUMMY_BLOCKS.register("multiblock_dummy",
            () -> new DummyBlock(BlockBehaviour.Properties.of()
                    .strength(5.0F, 10.0F)));

    /**
     * Separate register needed because block entity types live in their own registry.
     */
    public static final DeferredRegister<BlockEntityType<?>> DUMMY_BES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * The builder links this type to DUMMY_BLOCK alone, so it is valid only at positions holding
     * that block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityDummyBlock>> DUMMY_BE =
            DUMMY_BES.register("multiblock_dummy",
                    () -> BlockEntityType.Builder.of(TileEntityDummyBlock::new, DUMMY_BLOCK.get()).build(null));

    private ModBlocksMultiblock() {
    }

    /**
     * Both registers must be attached. Without DUMMY_BLOCKS, DUMMY_BLOCK.get() would fail when the
     * entity type is built.
     */
    public static void register(final IEventBus modBus) {
        DUMMY_BLOCKS.register(modBus);
        DUMMY_BES.register(modBus);
    }
}
