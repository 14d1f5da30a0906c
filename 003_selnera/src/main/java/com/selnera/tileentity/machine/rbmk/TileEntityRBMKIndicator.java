/*
 * Holds six indicator channels for an RBMK panel, each with a color, label, watch string, min/max
 * range, light state and active flag. The constructor seeds every channel with a numbered label
 * and a color chosen by index parity. Each channel's fields are stored under keys suffixed with
 * its index 0 to 5, and after loading the panel recomputes anyActive from the channels' active
 * flags.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * RBMK indicator panel: 6 independent indicator channels, each with a
 * configurable color, label, RTTY watch id, and an in-range light.
 */
public class TileEntityRBMKIndicator extends TileEntityMachineBase {

	/**
	 * Filled in the constructor, so every slot is non-null once the entity exists.
	 */
	public final IndicatorUnit[] indicators = new IndicatorUnit[6];
	/**
	 * True when any channel is active; only recomputeAnyActive sets it here.
	 */
	public boolean anyActive;

	public TileEntityRBMKIndicator(BlockPos pos, BlockState state) {
		this(ModBlocksMachinesRbmkPanels.RBMK_INDICATOR_BE.get(), pos, state);
	}

	public TileEntityRBMKIndicator(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state, 0, 0, 0);
		for(int i = 0; i < 6; i++) this.indicators[i] = new IndicatorUnit(i);
	}

	@Override
	protected SideMode getActiveEnergyMode() { return SideMode.NONE; }

	/**
	 * OR of all six active flags, false when none is set.
	 */
	private void recomputeAnyActive() {
		boolean any = false;
		for(IndicatorUnit indicator : this.indicators) any |= indicator.active;
		this.anyActive = any;
	}

	public static final class IndicatorUnit {
		public boolean polling;
		public int color;
		public String label = "";
		public String rtty = "";
		public long min = 0L;
		public long max = 100L;
		public boolean light;
		public boolean active;

		public IndicatorUnit(int initialIndex) {
			// Even indexes get one color and odd indexes the other; labels run from "Indicator 1"
			// to "Indicator 6".
			this.color = initialIndex % 2 == 0 ? 0xFF0000 : 0xFFFF00;
			this.label = "Indicator " + (initialIndex + 1);
		}

		/**
		 * Decides light from the current watched value and {@code min}/{@code max}:
		 * normal range when {@code min <= max}, inverse range otherwise.
		 */
		private void decideLight(long value) {
			// The normal range includes both ends: min 20, max 80 lights values 20 through 80.
			if(this.min <= this.max) {
				this.light = value >= this.min && value <= this.max;
			} else {
				// Inverse range, e.g. min 80, max 20: 10 and 90 light, while 20, 50 and 80 stay
				// dark because both ends are excluded.
				this.light = value < this.max || value > this.min;
			}
		}
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		for(int i = 0; i < 6; i++) {
			IndicatorUnit u = this.indicators[i];
			tag.putBoolean("active" + i, u.active);
			tag.putBoolean("polling" + i, u.polling);
			tag.putBoolean("light" + i, u.light);
			tag.putInt("color" + i, u.color);
			tag.putString("label" + i, u.label);
			tag.putString("rtty" + i, u.rtty);
			tag.putLong("min" + i, u.min);
			tag.putLong("max" + i, u.max);
		}
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		for(int i = 0; i < 6; i++) {
			IndicatorUnit u = this.indicators[i];
			// Keys missing from the tag read back as false, 0 or an empty string, replacing the
			// constructor defaults such as max 100.
			u.active = tag.getBoolean("active" + i);
			u.polling = tag.getBoolean("polling" + i);
			u.light = tag.getBoolean("light" + i);
			u.color = tag.getInt("color" + i);
			u.label = tag.getString("label" + i);
			u.rtty = tag.getString("rtty" + i);
			u.min = tag.getLong("min" + i);
			u.max = tag.getLong("max" + i);
		}
		// Must follow the loop, since it reads the freshly loaded active flags.
		this.recomputeAnyActive();
	}
}
