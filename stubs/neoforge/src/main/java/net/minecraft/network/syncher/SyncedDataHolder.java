// Stand-in for the game's SyncedDataHolder.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> key);
}
