/*
 * Relays plasma from one line to another. The base class keeps a node on this block linked one
 * block behind, so incoming plasma lands in plasmaSync and neutronSync. onFusionTick keeps a
 * second node on the block in front, linked one further forward. It hands last tick's full plasma,
 * flux and colour to each other receiver on that second net. The second node is destroyed with the
 * block on the server.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.uninos.UniNodespace;
import com.selnera.uninos.networkproviders.PlasmaNetwork;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Plasma coupler: takes plasma from the line behind it and passes all of it on to the receivers of
 * a second line that starts at the block in front of it.
 */
public class TileEntityFusionCoupler extends TileEntityFusionReceiverBase {

    /**
     * Node of the outgoing line; null until the first tick and rebuilt whenever it expires.
     */
    private PlasmaNetwork.PlasmaNode outNode;

    public TileEntityFusionCoupler(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesFusionPeripheral.FUSION_COUPLER_BE.get(), pos, state);
    }

    public TileEntityFusionCoupler(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0L, 0L, 0L);
    }

    @Override
    protected SideMode getActiveEnergyMode() { return SideMode.NONE; }

    @Override
    protected void onFusionTick(Level level) {
        // The node sits one block in front, and its connection reaches one more block in the
        // facing direction.
        outNode = ensureNode(level, outNode, worldPosition.relative(facing()), facing());
        // Nothing is sent in ticks without plasma, or while the outgoing node has no valid net.
        if (plasmaSync <= 0L || !outNode.hasValidNet()) return;
        // Iterates over a copy of the receiver set, so receivers joining or leaving the net during
        // the loop do not disturb it.
        for (IFusionPowerReceiver receiver : new ArrayList<>(outNode.net.receiverEntries.keySet())) {
            // Each receiver gets the whole amount rather than a share; skipping this block keeps
            // the coupler from feeding its own buffer.
            if (receiver != this && receiver.receivesFusionPower()) receiver.receiveFusionPower(plasmaSync, neutronSync, r, g, b);
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null && !level.isClientSide && outNode != null) UniNodespace.destroyNode(level, outNode);
    }
}
