/*
 * Block entity for the destroyed reactor whose only state is whether it still burns. The flag
 * starts true, a server tick may clear it, and it is saved and reloaded under the key onFire.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machines.ModBlocksMachinesZirnox;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityZirnoxDestroyed extends TileEntityMachineBase {

    private boolean onFire = true;

    public TileEntityZirnoxDestroyed(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesZirnox.ZIRNOX_DESTROYED_BE.get(), pos, state);
    }

    public TileEntityZirnoxDestroyed(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // Passes zero for all three numeric arguments of the base constructor.
        super(type, pos, state, 0L, 0L, 0L);
    }

    public boolean isOnFire() {
        return onFire;
    }

    @Override
    protected SideMode getActiveEnergyMode() {
        return SideMode.NONE;
    }

    @Override
    protected void onServerTick() {
        Level level = getLevel();
        if (level == null) {
            return;
        }
        // nextInt(5000) yields 0 to 4999, so each tick has a 1 in 5000 chance; no code here sets
        // the flag back to true.
        if (level.random.nextInt(5000) == 0) {
            onFire = false;
            setChanged();
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putBoolean("onFire", onFire);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // A tag without the key loads as burning, the same as a newly created block entity.
        onFire = tag.contains("onFire") ? tag.getBoolean("onFire") : true;
    }
}
