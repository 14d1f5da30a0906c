/*
 * Holds two GraphUnit records for an RBMK display panel and has no energy sides. Each record keeps
 * a rolling window of 30 long samples together with a label, a text field, active and polling
 * flags, and optional min and max bounds. Both records are saved and loaded field by field under
 * keys suffixed with the unit index, and each sample is stored under "value<i>_<j>".
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityRBMKGraph extends TileEntityMachineBase {
    /**
     * WINDOW sets both the sample array length and the number of sample keys saved and loaded.
     */
    public static final int WINDOW = 30;

    public final GraphUnit[] graphs;

    public TileEntityRBMKGraph(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmkPanels.RBMK_GRAPH_BE.get(), pos, state);
    }

    public TileEntityRBMKGraph(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0, 0, 0);
        this.graphs = new GraphUnit[2];
        for (int i = 0; i < 2; i++) {
            this.graphs[i] = new GraphUnit();
        }
    }

    @Override
    protected SideMode getActiveEnergyMode() {
        return SideMode.NONE;
    }

    public static final class GraphUnit {
        public boolean polling;
        public String label = "", rtty = "";
        public long[] values = new long[WINDOW];
        public boolean active;
        public long min;
        public boolean minBound;
        public long max;
        public boolean maxBound;

        /**
         * Shifts every sample one slot toward index 0, dropping the oldest, and writes the new
         * value at index 29. Example: [a, b, …, z] with v pushed becomes [b, …, z, v].
         */
        public void pushValue(long value) {
            for (int i = 1; i < this.values.length; i++) {
                this.values[i - 1] = this.values[i];
            }
            this.values[this.values.length - 1] = value;
        }

        /**
         * Only swaps, and only when both bounds are enabled and inverted. Example: min 100 with
         * max 10 becomes min 10 with max 100. Stored samples are not touched.
         */
        public void clampBounds() {
            if (this.minBound && this.maxBound && this.max < this.min) {
                final long temp = this.max;
                this.max = this.min;
                this.min = temp;
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        for (int i = 0; i < 2; i++) {
            final GraphUnit g = this.graphs[i];
            tag.putBoolean("active" + i, g.active);
            tag.putBoolean("polling" + i, g.polling);
            tag.putString("label" + i, g.label);
            tag.putString("rtty" + i, g.rtty);
            tag.putBoolean("minBound" + i, g.minBound);
            tag.putLong("min" + i, g.min);
            tag.putBoolean("maxBound" + i, g.maxBound);
            tag.putLong("max" + i, g.max);
            // Example key: unit 1, sample 5 is stored as "value1_5".
            for (int j = 0; j < WINDOW; j++) {
                tag.putLong("value" + i + "_" + j, g.values[j]);
            }
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        for (int i = 0; i < 2; i++) {
            final GraphUnit g = this.graphs[i];
            // Keys missing from the tag read as false, 0 or the empty string, so a unit with no
            // saved data loads inactive with a zeroed window.
            g.active = tag.getBoolean("active" + i);
            g.polling = tag.getBoolean("polling" + i);
            g.label = tag.getString("label" + i);
            g.rtty = tag.getString("rtty" + i);
            g.minBound = tag.getBoolean("minBound" + i);
            g.min = tag.getLong("min" + i);
            g.maxBound = tag.getBoolean("maxBound" + i);
            g.max = tag.getLong("max" + i);
            for (int j = 0; j < WINDOW; j++) {
                g.values[j] = tag.getLong("value" + i + "_" + j);
            }
        }
    }
}
