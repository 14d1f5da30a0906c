/*
 * Turret block that chooses a TurretSpec from its id string once, at construction. It hands that
 * spec to every TileEntityTurretHbm it creates. Logic runs through a ticker attached only on the
 * server, which calls the turret's serverTick. Right-clicking a turret toggles it on or off while
 * sneaking, and otherwise opens its menu.
 */
package com.selnera.blocks.turret;

import com.selnera.tileentity.turret.ModTurrets;
import com.selnera.tileentity.turret.TileEntityTurretHbm;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 工业炮塔方块。按方块 id 映射 {@link TurretSpec}，实体逻辑在 {@link TileEntityTurretHbm}。
 */
public class BlockTurretHbm extends Block implements EntityBlock {

	/**
	 * Fixed for the life of the block instance, so every turret placed from one block shares the
	 * same spec object.
	 */
	private final TurretSpec spec;

	public BlockTurretHbm(final BlockBehaviour.Properties properties, final String id) {
		super(properties);
		this.spec = specFor(id);
	}

	/**
	 * 按方块 id 取 spec：只有炮塔种类随 id 变化，其余参数统一。
	 */
	public static TurretSpec specFor(final String id) {
		// For example "turret_himars" maps to ARTILLERY_ROCKET. Any unlisted or unknown id falls
		// through to BULLET, and ROCKET is never produced here.
		final TurretSpec.Kind kind = switch (id) {
			case "turret_arty" -> TurretSpec.Kind.ARTILLERY_SHELL;
			case "turret_himars" -> TurretSpec.Kind.ARTILLERY_ROCKET;
			case "turret_fritz" -> TurretSpec.Kind.FLAME;
			case "turret_maxwell" -> TurretSpec.Kind.BEAM;
			default -> TurretSpec.Kind.BULLET;
		};
		// Every argument after kind equals TurretSpec.STANDARD, so only the kind differs between
		// ids. Examples are maxPower 100,000, interval 20, range 32.0 and consumption 1,000.
		return new TurretSpec(kind,
				100_000L, 20, 32.0, 2.0,
				true, true, true,
				20.0, 20.0, -10.0, 45.0, 2.0,
				1000L, 20, 4.0F, 0.6, "turret.chekhov_fire", Set.of());
	}

	public TurretSpec turretSpec() {
		return spec;
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
		// All turret ids share the single TURRET_HBM entity type. They differ only through the
		// spec passed in.
		return new TileEntityTurretHbm(ModTurrets.TURRET_HBM.get(), pos, state, spec);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state,
			final BlockEntityType<T> type) {
		// Returning null on the client means serverTick is never called client-side.
		if (level.isClientSide) {
			return null;
		}
		return (l, p, s, be) -> {
			// The type argument is not compared; the instanceof check skips any other block
			// entity.
			if (be instanceof TileEntityTurretHbm turret) {
				turret.serverTick();
			}
		};
	}

	@Override
	protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
			final Player player, final BlockHitResult hitResult) {
		if (level.isClientSide) {
			// The client returns success without changes; the toggle and the menu are handled
			// server-side below.
			return InteractionResult.SUCCESS;
		}
		if (level.getBlockEntity(pos) instanceof TileEntityTurretHbm turret) {
			if (player.isShiftKeyDown()) {
				// shift+右键：开/关炮塔
				turret.setOn(!turret.isOn());
				// The second argument true shows the message in the action bar, not in chat.
				player.displayClientMessage(
						Component.literal(turret.isOn() ? "炮塔已开机" : "炮塔已关机"), true);
				return InteractionResult.CONSUME;
			} else {
				// openMenu requires TileEntityTurretHbm to act as the menu provider.
				player.openMenu(turret);
			}
		}
		// Also reached when no turret entity is at the position, so the click still reports
		// success.
		return InteractionResult.SUCCESS;
	}
}
