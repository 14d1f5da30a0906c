package com.selnera.tileentity.machine.fusion;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.tileentity.machine.TileEntityMachineBase;
import com.selnera.uninos.DirPos;
import com.selnera.uninos.UniNodespace;
import com.selnera.uninos.networkproviders.PlasmaNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A fusion machine fed with plasma: it keeps a plasma node on its own block that reaches one block
 * behind it, subscribes to that net every tick and works with the plasma it got since its last
 * tick ({@link #plasmaSync}, {@link #neutronSync}).
 */
public abstract class TileEntityFusionReceiverBase extends TileEntityMachineBase implements IFusionPowerReceiver {

    private long plasmaEnergy;
    private double neutronEnergy;
    protected long plasmaSync;
    protected double neutronSync;
    protected float r;
    protected float g;
    protected float b;
    private PlasmaNetwork.PlasmaNode plasmaNode;

    protected TileEntityFusionReceiverBase(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                           long energyCapacity, long maxEnergyReceive, long maxEnergyExtract) {
        super(type, pos, state, energyCapacity, maxEnergyReceive, maxEnergyExtract);
    }

    @Override
    protected void onServerTick() {
        Level level = getLevel();
        if (level == null) return;
        plasmaSync = plasmaEnergy;
        neutronSync = neutronEnergy;
        plasmaEnergy = 0L;
        neutronEnergy = 0D;
        plasmaNode = ensureNode(level, plasmaNode, worldPosition, facing().getOpposite());
        if (plasmaNode.hasValidNet()) plasmaNode.net.addReceiver(this);
        onFusionTick(level);
        setChanged();
    }

    /** Runs every server tick after the plasma of the last tick is in {@link #plasmaSync}. */
    protected void onFusionTick(Level level) {
    }

    /** A live node at {@code pos} connecting toward {@code dir}: the given one, the one there, or a new one. */
    protected static PlasmaNetwork.PlasmaNode ensureNode(Level level, PlasmaNetwork.PlasmaNode node, BlockPos pos, Direction dir) {
        if (node != null && !node.expired) return node;
        node = UniNodespace.getNode(level, pos, PlasmaNetwork.THE_PROVIDER);
        if (node == null) {
            node = new PlasmaNetwork.PlasmaNode(PlasmaNetwork.THE_PROVIDER, pos);
            node.setConnections(new DirPos(pos.relative(dir), dir));
            UniNodespace.createNode(level, node);
        }
        return node;
    }

    protected Direction facing() {
        BlockState state = getBlockState();
        return state.hasProperty(BlockMachineBase.FACING) ? state.getValue(BlockMachineBase.FACING) : Direction.NORTH;
    }

    @Override
    public boolean receivesFusionPower() {
        return true;
    }

    @Override
    public void receiveFusionPower(long fusionPower, double neutronPower, float r, float g, float b) {
        plasmaEnergy += fusionPower;
        neutronEnergy += neutronPower;
        this.r = r;
        this.g = g;
        this.b = b;
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null && !level.isClientSide && plasmaNode != null) UniNodespace.destroyNode(level, plasmaNode);
    }
}
