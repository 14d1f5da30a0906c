package com.selnera.tileentity.bomb;

import com.selnera.blocks.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Per-package {@code ModTileEntities} class, registering the {@link TileEntityFuseHbm} TileEntity
 * via its own {@code DeferredRegister}.
 */
public final class ModBombTileEntities {

	/**
	 * Entries are created only once register() attaches this to the mod bus; every id gets the
	 * "hbm" namespace, so "fuse_hbm" becomes hbm:fuse_hbm.
	 */
	public static final DeferredRegister<BlockEntityType<?>> TILE_ENTITIES =
			DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

	/** The {@code hbm:fuse_hbm} TileEntity BlockEntityType. */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityFuseHbm>> FUSE_HBM =
			TILE_ENTITIES.register("fuse_hbm",
					() -> BlockEntityType.Builder.of(TileEntityFuseHbm::new, validBlocks()).build(null));

	private ModBombTileEntities() {
	}

	/**
	 * The blocks a {@code TileEntityFuseHbm} BE is attached to: the nukes and the charges.
	 */
	private static Block[] validBlocks() {
		// Runs inside the type supplier, so the block holders are resolved during registration,
		// when they must already be bound.
		return new Block[]{
				ModBlocks.nuke_gadget.get(),
				ModBlocks.nuke_boy.get(),
				ModBlocks.nuke_man.get(),
				ModBlocks.nuke_mike.get(),
				ModBlocks.nuke_tsar.get(),
				ModBlocks.nuke_fleija.get(),
				ModBlocks.nuke_prototype.get(),
				ModBlocks.nuke_solinium.get(),
				ModBlocks.nuke_n2.get(),
				ModBlocks.nuke_fstbmb.get(),
				ModBlocks.nuke_custom.get(),
				ModBlocks.charge_dynamite.get(),
				ModBlocks.charge_miner.get(),
				ModBlocks.charge_c4.get(),
				ModBlocks.charge_semtex.get(),
		};
	}

	/** Registers the bomb {@code DeferredRegister}s onto BlockEntityType. */
	public static void register(final IEventBus modBus) {
		TILE_ENTITIES.register(modBus);
	}
}
