package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.machine.TileEntityMachineBase;
import com.selnera.uninos.DirPos;
import com.selnera.uninos.UniNodespace;
import com.selnera.uninos.networkproviders.RBMKNeutronNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One RBMK column. Columns hold heat, pass it to cooler neighbours, lose a little to the air and,
 * with REASIM boilers on, boil their own REASIM water. Each column is a node of the
 * {@link RBMKNeutronNetwork}, the map the neutron streams travel on.
 */
public abstract class TileEntityRBMKBase extends TileEntityMachineBase {

    public static final double AMBIENT = 20D;

    public double heat = AMBIENT;
    public int reasimWater;
    public int reasimSteam;
    /** Ticks left of the crane marker; the crane console sets it while hovering above. */
    public int craneIndicator;

    protected TileEntityRBMKBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0, 0, 0);
    }

    @Override
    protected SideMode getActiveEnergyMode() {
        return SideMode.NONE;
    }

    public double maxHeat() {
        return 1500D;
    }

    public boolean isModerated() {
        return false;
    }

    public abstract RBMKColumn.ColumnType getConsoleType();

    public RBMKColumn getConsoleData() {
        RBMKColumn data = new RBMKColumn();
        data.heat = heat;
        data.maxHeat = maxHeat();
        data.moderated = isModerated();
        data.reasimWater = reasimWater;
        data.reasimSteam = reasimSteam;
        data.indicator = craneIndicator;
        return data;
    }

    @Override
    protected void onServerTick() {
        if (UniNodespace.getNode(level, worldPosition, RBMKNeutronNetwork.THE_PROVIDER) == null) {
            RBMKNeutronNetwork.RBMKNode node = new RBMKNeutronNetwork.RBMKNode(RBMKNeutronNetwork.THE_PROVIDER, worldPosition);
            node.setConnections(Direction.Plane.HORIZONTAL.stream()
                    .map(dir -> new DirPos(worldPosition.relative(dir), dir)).toArray(DirPos[]::new));
            UniNodespace.createNode(level, node);
        }

        // Heat only flows downhill, so each pair of columns is settled by the hotter one.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (level.getBlockEntity(worldPosition.relative(dir)) instanceof TileEntityRBMKBase other && other.heat < heat) {
                double move = (heat - other.heat) * RBMKDials.getColumnHeatFlow(level);
                heat -= move;
                other.heat += move;
                other.setChanged();
            }
        }
        heat -= (heat - AMBIENT) * RBMKDials.getPassiveCooling(level);

        if (RBMKDials.getReasimBoilers(level) && heat > 100D && reasimWater > 0) {
            double heatPerMb = RBMKDials.getBoilerHeatConsumption(level);
            int boiled = Math.min(reasimWater, (int) ((heat - 100D) / heatPerMb));
            reasimWater -= boiled;
            reasimSteam += boiled;
            heat -= boiled * heatPerMb;
        }

        if (craneIndicator > 0) craneIndicator--;
        setChanged();
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null && !level.isClientSide()) {
            UniNodespace.destroyNode(level, worldPosition, RBMKNeutronNetwork.THE_PROVIDER);
        }
    }

    /** Tells the client menu which column it belongs to; used by the columns that open a menu. */
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(worldPosition);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("heat", heat);
        tag.putInt("reasimWater", reasimWater);
        tag.putInt("reasimSteam", reasimSteam);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        heat = tag.contains("heat") ? tag.getDouble("heat") : AMBIENT;
        reasimWater = tag.getInt("reasimWater");
        reasimSteam = tag.getInt("reasimSteam");
    }
}
