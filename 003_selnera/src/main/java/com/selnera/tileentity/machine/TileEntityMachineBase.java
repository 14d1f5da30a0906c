/*
 * Holds a machine's long-valued energy buffer, its fluid tanks and an input/output mode for each
 * face, and moves energy to and from adjacent blocks on each server tick. serverTick is the entry
 * point. It runs the subclass's onServerTick, then pushes and pulls energy through the neighbours'
 * FE capability, and every 20 ticks it records the net energy change and calls onLowFrequencyTick.
 * Whether a face may send or take energy is the intersection of the subclass's active mode and
 * that face's own mode. Energy, tanks and face modes are written to NBT and read back under fixed
 * keys.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energy.FeEnergyStorageView;
import com.selnera.api.energy.HbmEnergyStorage;
import com.selnera.api.fluid.HbmFluidTank;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Base tile entity for local HBM machines.
 */
public abstract class TileEntityMachineBase extends BlockEntity {

    /**
     * This is the length of the window over which deltaPerSecond is measured.
     */
    protected static final int TICKS_PER_SECOND = 20;

    private final HbmEnergyStorage energy;
    /**
     * An FE-facing view wrapping the same storage, for callers that use the NeoForge
     * IEnergyStorage interface.
     */
    private final IEnergyStorage feEnergyView;

    public enum SideMode {
        IN("输入", "in"),
        OUT("输出", "out"),
        BOTH("双向", "both"),
        NONE("关闭", "none");

        private final String label;
        private final String token;

        SideMode(final String label, final String token) {
            this.label = label;
            this.token = token;
        }

        public String getLabel() {
            return label;
        }

        public String getToken() {
            return token;
        }

        /**
         * Matches the token case-insensitively. It returns null for a null or unknown token, so
         * callers must handle null.
         */
        public static SideMode byToken(String token) {
            if (token == null) return null;
            for (SideMode value : values()) {
                if (value.token.equalsIgnoreCase(token)) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Indexed by Direction.ordinal(). Every face starts as BOTH before the subclass adjusts the
     * modes.
     */
    private final SideMode[] faceModes = new SideMode[Direction.values().length];
    private final List<HbmFluidTank> tanks;

    /**
     * Counts serverTick calls from 0 to 19 and drives the one-second window.
     */
    private int tickCounter = 0;
    private long cycleStartPower = 0L;
    /**
     * The net energy change over the last completed 20-tick window, which can be negative.
     */
    private long deltaPerSecond = 0L;

    protected TileEntityMachineBase(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                    long energyCapacity, long maxEnergyReceive, long maxEnergyExtract) {
        super(type, pos, state);
        // Negative capacity or rate arguments are clamped to 0. The storage receives
        // this::setChanged as a callback.
        this.energy = new HbmEnergyStorage(
            Math.max(0L, energyCapacity),
            Math.max(0L, maxEnergyReceive),
            Math.max(0L, maxEnergyExtract),
            this::setChanged
        );
        this.feEnergyView = new FeEnergyStorageView(this.energy);
        // createTanks runs from this constructor, so an override must not rely on subclass
        // instance fields, which are not yet assigned. List.copyOf throws on a null list or null
        // elements, and the resulting list cannot be modified.
        this.tanks = List.copyOf(createTanks());
        for (Direction dir : Direction.values()) {
            this.faceModes[dir.ordinal()] = SideMode.BOTH;
        }
        // Subclasses change the all-BOTH defaults here. This also runs during construction, before
        // subclass fields are set.
        initDefaultFaceModes(this.faceModes);
    }

    protected List<HbmFluidTank> createTanks() {
        return new ArrayList<>();
    }

    protected void initDefaultFaceModes(SideMode[] modes) {
    }

    /**
     * This is the machine-wide direction, which is intersected with each face's mode to decide the
     * transfers on that face.
     */
    protected abstract SideMode getActiveEnergyMode();

    protected void onServerTick() {
    }

    protected void onLowFrequencyTick() {
    }

    public void onNeighborSignal(boolean powered) {
    }

    protected String getEnergyNbtKey() {
        return "power";
    }

    public HbmEnergyStorage getEnergyStorage() {
        return energy;
    }

    public IEnergyStorage getFeEnergyStorage() {
        return feEnergyView;
    }

    public long getPowerLong() {
        return energy.getEnergyStoredLong();
    }

    public long getCapacityLong() {
        return energy.getMaxEnergyStoredLong();
    }

    public long getDeltaPerSecondLong() {
        return deltaPerSecond;
    }

    public int getTankCount() {
        return tanks.size();
    }

    /**
     * Returns null instead of throwing when the index is outside 0 to getTankCount() - 1.
     */
    public HbmFluidTank getTank(int index) {
        if (index < 0 || index >= tanks.size()) {
            return null;
        }
        return tanks.get(index);
    }

    public boolean hasFluidOnSide(Direction side) {
        return false;
    }

    public SideMode getFaceMode(Direction side) {
        return faceModes[side.ordinal()];
    }

    public void setFaceMode(Direction side, SideMode mode) {
        if (mode == null) return;
        faceModes[side.ordinal()] = mode;
        setChanged();
    }

    public boolean canReceiveOnSide(Direction side) {
        SideMode merged = intersect(getActiveEnergyMode(), faceModes[side.ordinal()]);
        return merged == SideMode.IN || merged == SideMode.BOTH;
    }

    public boolean canExtractOnSide(Direction side) {
        SideMode merged = intersect(getActiveEnergyMode(), faceModes[side.ordinal()]);
        return merged == SideMode.OUT || merged == SideMode.BOTH;
    }

    /**
     * NONE on either side wins, and BOTH defers to the other mode. Two modes that differ otherwise
     * cancel out. For example, machine BOTH with face IN gives IN, and machine OUT with face IN
     * gives NONE.
     */
    private static SideMode intersect(SideMode machine, SideMode face) {
        if (machine == SideMode.NONE || face == SideMode.NONE) {
            return SideMode.NONE;
        }
        if (face == SideMode.BOTH) {
            return machine;
        }
        if (machine == SideMode.BOTH) {
            return face;
        }
        return machine == face ? machine : SideMode.NONE;
    }

    /**
     * Maps the fill level to 0–15. For example, 500 of 1000 gives 7.5, truncated to 7, plus 1 = 8.
     * A full buffer gives 16, which is clamped to 15. Any non-zero charge gives at least 1. The
     * Math.max(…, 1) guard prevents division by zero when the capacity is 0.
     */
    public int getComparatorPower() {
        long power = energy.getEnergyStoredLong();
        if (power == 0L) return 0;
        double f = (double) power / Math.max(getCapacityLong(), 1L) * 15.0;
        return Math.min(15, Math.max(0, (int) f + 1));
    }

    /**
     * Does nothing on the client or without a level, so the counter and the delta advance only on
     * the server.
     */
    public final void serverTick() {
        Level level = this.getLevel();
        if (level == null || level.isClientSide) {
            return;
        }

        // Takes the snapshot before onServerTick, so changes the subclass makes during the tick
        // are counted in the window.
        if (tickCounter == 0) {
            cycleStartPower = energy.getEnergyStoredLong();
        }

        onServerTick();

        transferEnergyToNeighbors();

        tickCounter++;
        // For example, a window that starts at 1000 and ends at 1400 gives deltaPerSecond = 400.
        // The end value becomes the next window's start.
        if (tickCounter >= TICKS_PER_SECOND) {
            long now = energy.getEnergyStoredLong();
            deltaPerSecond = now - cycleStartPower;
            cycleStartPower = now;
            tickCounter = 0;
            onLowFrequencyTick();
        }
    }

    private void transferEnergyToNeighbors() {
        Level level = getLevel();
        if (level == null) {
            return;
        }
        BlockPos pos = getBlockPos();
        // A single extract budget of getMaxExtractLong is shared by all six faces within one tick,
        // in Direction.values() order.
        long remaining = energy.getMaxExtractLong();
        for (Direction dir : Direction.values()) {
            if (remaining <= 0L) break;
            if (!canExtractOnSide(dir)) {
                continue;
            }
            BlockPos target = pos.relative(dir);
            BlockEntity be = level.getBlockEntity(target);
            // Empty positions and other machines of this base are skipped, so these machines never
            // exchange energy with each other through this method.
            if (be == null || be instanceof TileEntityMachineBase) {
                continue;
            }
            // The capability is queried on the neighbour's face that points back at this block.
            IEnergyStorage neighbor = level.getCapability(Capabilities.EnergyStorage.BLOCK, target, dir.getOpposite());
            if (neighbor == null || !neighbor.canReceive()) continue;
            long heToExtract = Math.min(remaining, energy.getEnergyStoredLong());
            int feOffer = FeEnergyStorageView.heToFe(heToExtract);
            if (feOffer <= 0) continue;
            // Simulates first to learn how much FE the neighbour would take, converts it to HE,
            // and extracts that amount from this storage. It then delivers only the amount
            // actually extracted, so energy is not handed out that was never removed.
            int feAccepted = neighbor.receiveEnergy(feOffer, true);
            long heAccepted = FeEnergyStorageView.feToHe(feAccepted);
            if (heAccepted <= 0L) continue;
            long actuallyExtracted = energy.extractEnergyLong(heAccepted, false);
            if (actuallyExtracted > 0L) {
                neighbor.receiveEnergy(FeEnergyStorageView.heToFe(actuallyExtracted), false);
                remaining -= actuallyExtracted;
            }
        }

        // The input pass mirrors the output pass. It runs after the output pass and is limited by
        // both the receive budget and the free space.
        long inputBudget = energy.getMaxReceiveLong();
        for (Direction dir : Direction.values()) {
            if (inputBudget <= 0L) break;
            if (!canReceiveOnSide(dir)) {
                continue;
            }
            BlockPos target = pos.relative(dir);
            BlockEntity be = level.getBlockEntity(target);
            if (be == null || be instanceof TileEntityMachineBase) {
                continue;
            }
            IEnergyStorage neighborExtract = level.getCapability(Capabilities.EnergyStorage.BLOCK, target, dir.getOpposite());
            if (neighborExtract == null || !neighborExtract.canExtract()) continue;
            long heSpace = Math.min(inputBudget, energy.getMaxEnergyStoredLong() - energy.getEnergyStoredLong());
            // Uses break rather than continue, because the free space cannot grow during this
            // pass.
            if (heSpace <= 0L) break;
            int feWanted = FeEnergyStorageView.heToFe(heSpace);
            if (feWanted <= 0) continue;
            // Simulates the neighbour's extraction, receives what this storage accepts, and then
            // really extracts only that accepted amount from the neighbour.
            int feOffered = neighborExtract.extractEnergy(feWanted, true);
            long heOffered = FeEnergyStorageView.feToHe(feOffered);
            if (heOffered <= 0L) continue;
            long accepted = energy.receiveEnergyLong(heOffered, false);
            if (accepted > 0L) {
                neighborExtract.extractEnergy(FeEnergyStorageView.heToFe(accepted), false);
                inputBudget -= accepted;
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.saveAdditional(tag, lookup);
        energy.writeToNbt(tag, getEnergyNbtKey());
        for (int i = 0; i < tanks.size(); i++) {
            tanks.get(i).writeToNbt(tag, fluidNbtKey(i));
        }
        // Face modes are stored as enum ordinals, one byte per face, in Direction.ordinal() order.
        byte[] modes = new byte[Direction.values().length];
        for (Direction dir : Direction.values()) {
            modes[dir.ordinal()] = (byte) faceModes[dir.ordinal()].ordinal();
        }
        tag.putByteArray("faceMode", modes);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookup) {
        super.loadAdditional(tag, lookup);
        energy.readFromNbt(tag, getEnergyNbtKey());
        for (int i = 0; i < tanks.size(); i++) {
            tanks.get(i).readFromNbt(tag, fluidNbtKey(i));
        }
        // If the tag is absent, the modes set up in the constructor are kept. A shorter array
        // leaves the remaining faces unchanged.
        if (tag.contains("faceMode")) {
            byte[] modes = tag.getByteArray("faceMode");
            for (Direction dir : Direction.values()) {
                int idx = dir.ordinal();
                if (idx < modes.length) {
                    // The & 0xFF mask reads the byte as unsigned. A stored -1 becomes 255, which
                    // fails the range check, so that face is left as it was.
                    int ord = modes[idx] & 0xFF;
                    if (ord >= 0 && ord < SideMode.values().length) {
                        faceModes[idx] = SideMode.values()[ord];
                    }
                }
            }
        }
    }

    /**
     * For example, index 2 gives "fluidTank2". Save and load rely on the tank order from
     * createTanks staying the same.
     */
    private String fluidNbtKey(int index) {
        return "fluidTank" + index;
    }
}
