/*
 * Mirrors a 15x15 patch of the reactor for the client. Each server tick loop rebuilds the columns
 * array from the live column block entities around the target, shifts a new flux total into
 * fluxBuffer and pushes an update. getUpdateTag packs the grid into int arrays, and loadAdditional
 * unpacks them on the client. pressAZ5 and toggleScreen act on the grid and on the screens array
 * between readings. Only the target and screen choices are saved to disk.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.menu.ContainerRBMKConsole;
import com.selnera.tileentity.machine.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reactor console. Every 10 ticks it reads the 15x15 columns centred on its target (index =
 * row * 15 + column, north-west first), adds the flux the rods sent out to the flux graph and
 * sends both to the client.
 */
public class TileEntityRBMKConsole extends TileEntityMachineBase implements MenuProvider {

    /**
     * toggleScreen steps through these in declaration order and wraps from FLUX back to NONE.
     * Saved slots store the ordinal, so reordering the constants changes what loaded consoles
     * show.
     */
    public enum ScreenType {
        NONE(0), COL_TEMP(18), ROD_EXTRACTION(36), FLUX(54);

        public final int offset;

        ScreenType(int offset) {
            this.offset = offset;
        }
    }

    public static class RBMKScreen {
        public ScreenType type = ScreenType.NONE;
    }

    /**
     * Centre of the 15x15 grid; columnAt reads from x and z minus 7 to plus 7 at this one y.
     */
    public int targetX, targetY, targetZ;
    /**
     * A cell is null where no RBMK column stands, both on the server after a reading and on the
     * client after an update.
     */
    public final RBMKColumn[] columns = new RBMKColumn[15 * 15];
    /**
     * Six screen slots. The constructor fills each one, so later code never meets a null slot.
     */
    public final RBMKScreen[] screens = new RBMKScreen[6];
    /** Total rod flux per reading, oldest first. */
    public final int[] fluxBuffer = new int[20];

    public TileEntityRBMKConsole(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmkPanels.RBMK_CONSOLE_BE.get(), pos, state);
    }

    public TileEntityRBMKConsole(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0, 0, 0);
        for (int i = 0; i < screens.length; i++) screens[i] = new RBMKScreen();
    }

    @Override
    protected SideMode getActiveEnergyMode() {
        return SideMode.NONE;
    }

    /**
     * Maps an index to a block, for example index 16 gives row 1, column 1, which is (targetX - 6,
     * targetY, targetZ - 6). Index 0 is the north-west corner and 224 the south-east one.
     */
    private BlockEntity columnAt(int index) {
        return level.getBlockEntity(new BlockPos(targetX - 7 + index % 15, targetY, targetZ - 7 + index / 15));
    }

    @Override
    protected void onServerTick() {
        // Readings run only on game ticks that are multiples of 10.
        if (level.getGameTime() % 10 != 0) return;
        double flux = 0;
        for (int i = 0; i < columns.length; i++) {
            // Clearing first means a column that has been broken reads as an empty cell, not as
            // stale data.
            columns[i] = null;
            if (columnAt(i) instanceof TileEntityRBMKBase column) {
                columns[i] = column.getConsoleData();
                // The type is set here because the base getConsoleData leaves it at BLANK.
                columns[i].type = column.getConsoleType();
                if (column instanceof TileEntityRBMKRod rod) flux += rod.lastFlux;
            }
        }
        // Shifts every entry one place toward index 0, dropping the oldest, so the newest total
        // always sits in the last slot.
        System.arraycopy(fluxBuffer, 1, fluxBuffer, 0, fluxBuffer.length - 1);
        fluxBuffer[fluxBuffer.length - 1] = (int) flux;
        setChanged();
        // Flag 3 sends the block update, which carries getUpdatePacket and so getUpdateTag to the
        // watching clients.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    /** AZ-5: drives every control rod of the grid all the way in; automatic rods stay in until set again. */
    public void pressAZ5() {
        // Reads the live block entities and uses the columns array only for the grid size, so it
        // does not depend on the last reading.
        for (int i = 0; i < columns.length; i++) {
            if (columnAt(i) instanceof TileEntityRBMKControl control) control.setTarget(0);
            // Auto rods also get setTarget(0) from the line above. The az5 flag then keeps their
            // own tick from raising the target again.
            if (columnAt(i) instanceof TileEntityRBMKControlAuto auto) auto.az5 = true;
        }
    }

    /** Steps the screen in the given slot to the next readout; other slots are ignored. */
    public void toggleScreen(int slot) {
        if (slot < 0 || slot >= screens.length) return;
        // For example, FLUX has ordinal 3, so (3 + 1) % 4 gives 0, which is NONE.
        screens[slot].type = ScreenType.values()[(screens[slot].type.ordinal() + 1) % ScreenType.values().length];
        setChanged();
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Includes tX, tY, tZ and the screen slots, so the client reads them through
        // loadAdditional too.
        CompoundTag tag = saveWithoutMetadata(registries);
        int[] type = new int[columns.length], heat = new int[columns.length], maxHeat = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // -1 marks an empty cell. Heat values are truncated to whole numbers for the trip.
            type[i] = columns[i] == null ? -1 : columns[i].type.ordinal();
            heat[i] = columns[i] == null ? 0 : (int) columns[i].heat;
            maxHeat[i] = columns[i] == null ? 0 : (int) columns[i].maxHeat;
        }
        tag.putIntArray("colType", type);
        tag.putIntArray("colHeat", heat);
        tag.putIntArray("colMaxHeat", maxHeat);
        tag.putIntArray("flux", fluxBuffer);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public AbstractContainerMenu createMenu(int stateId, Inventory inventory, Player player) {
        return new ContainerRBMKConsole(stateId, inventory, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rbmkConsole");
    }

    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(worldPosition);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("tX", targetX);
        tag.putInt("tY", targetY);
        tag.putInt("tZ", targetZ);
        for (int i = 0; i < screens.length; i++) tag.putInt("screen" + i, screens[i].type.ordinal());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        targetX = tag.getInt("tX");
        targetY = tag.getInt("tY");
        targetZ = tag.getInt("tZ");
        // The screen is indexed straight by its saved ordinal.
        for (int i = 0; i < screens.length; i++) screens[i].type = ScreenType.values()[tag.getInt("screen" + i)];
        // Only the update tag carries the grid.
        if (tag.contains("colType")) {
            int[] type = tag.getIntArray("colType"), heat = tag.getIntArray("colHeat"), maxHeat = tag.getIntArray("colMaxHeat");
            // Stops at the shorter of the grid and the received array.
            for (int i = 0; i < columns.length && i < type.length; i++) {
                columns[i] = null;
                if (type[i] < 0) continue;
                columns[i] = new RBMKColumn();
                columns[i].type = RBMKColumn.ColumnType.values()[type[i]];
                columns[i].heat = heat[i];
                columns[i].maxHeat = maxHeat[i];
            }
            int[] flux = tag.getIntArray("flux");
            // Copies as many flux entries as both arrays hold.
            System.arraycopy(flux, 0, fluxBuffer, 0, Math.min(flux.length, fluxBuffer.length));
        }
    }
}
