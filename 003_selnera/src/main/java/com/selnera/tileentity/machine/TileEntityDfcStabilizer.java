/*
 * Feeds a stabilization strength into a core in front of it while paying energy and wearing down a
 * lens item. Each server tick, onServerTick checks that the buffer covers the cost and that slot 0
 * holds an unworn lens, then scans forward. On reaching a core it calls applyStabilizer, takes the
 * power and adds wear to the lens through getLensDamage and setLensDamage. The watts setting
 * drives both the cost and the wear.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesDfc;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.menu.ContainerMachineDfcStabilizer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stabilizer: beams a stabilization factor (1..100) into the core along its direction
 * (range 15), consuming an AMS lens whose damage accumulates {@code watts} per use,
 * removing the lens when it breaks.
 */
public class TileEntityDfcStabilizer extends TileEntityMachineBase implements MenuProvider {
    public static final long MAX_POWER = 2_500_000_000L;
    public static final int RANGE = 15;
    /**
     * At watts 100 a lens lasts 4,320,000 successful ticks; at watts 1 it lasts 432,000,000.
     */
    public static final long LENS_MAX_DAMAGE = 432_000_000L;
    /**
     * Compared with the item's registry path only, so the namespace is not checked.
     */
    private static final String LENS_ITEM_PATH = "ams_lens";
    private static final String KEY_DAMAGE = "damage";

    public static final int SLOT_COUNT = 1;
    public static final int SLOT_LENS = 0;

    private final MachineItemHandler inventory = new MachineItemHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            TileEntityDfcStabilizer.this.setChanged();
        }
    };

    /**
     * Clamped to 1..100 by setWatts and again each tick, since loading a tag without the key gives
     * 0.
     */
    private int watts;
    public int beam;
    public boolean isOn;

    public TileEntityDfcStabilizer(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesDfc.DFC_STABILIZER_BE.get(), pos, state);
    }

    public TileEntityDfcStabilizer(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, MAX_POWER, MAX_POWER, 0);
    }

    public MachineItemHandler getInventory() { return inventory; }

    public int getWatts() { return watts; }

    public void setWatts(int watts) {
        this.watts = Mth.clamp(watts, 1, 100);
        setChanged();
    }

    /**
     * With 1,250,000,000 stored and i = 100 this gives 50.
     */
    public long getPowerScaled(long i) { return getPowerLong() * i / MAX_POWER; }
    public int getWattsScaled(int i) { return watts * i / 100; }

    @Override
    protected void onServerTick() {
        Level world = getLevel();
        if (world == null) return;
        watts = Mth.clamp(watts, 1, 100);
        // Power drain per tick is watts^4
        int demand = (int) Math.pow(watts, 4);
        beam = 0;

        ItemStack lens = inventory.getStackInSlot(SLOT_LENS);
        boolean lensReady = !lens.isEmpty() && LENS_ITEM_PATH.equals(itemPath(lens))
                && getLensDamage(lens) < LENS_MAX_DAMAGE;
        // Without power or a usable lens, the tick ends with beam 0 and no core is stabilized.
        if (!(getPowerLong() >= demand) || !lensReady) {
            setChanged();
            return;
        }

        Direction dir = facing();
        for (int i = 1; i <= RANGE; i++) {
            BlockPos target = worldPosition.relative(dir, i);
            BlockEntity te = world.getBlockEntity(target);
            // Power is charged and the lens worn only when a core is actually reached, so a beam
            // into air or a blocking block costs nothing.
            if (te instanceof TileEntityDfcCore core) {
                core.applyStabilizer(watts);
                getEnergyStorage().setEnergyStored(getPowerLong() - demand);
                beam = i;
                long dmg = getLensDamage(lens) + watts;
                // A lens at 431,999,950 used at watts 100 reaches 432,000,050 and is removed
                // instead of written back.
                if (dmg >= LENS_MAX_DAMAGE) {
                    inventory.setStackInSlot(SLOT_LENS, ItemStack.EMPTY);
                } else {
                    setLensDamage(lens, dmg);
                    inventory.setStackInSlot(SLOT_LENS, lens);
                }
                break;
            } else if (!world.getBlockState(target).isAir()) {
                break;
            }
        }
        setChanged();
    }

    private Direction facing() {
        BlockState state = getBlockState();
        return state.hasProperty(BlockMachineBase.FACING) ? state.getValue(BlockMachineBase.FACING) : Direction.NORTH;
    }

    public static long getLensDamage(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Missing custom data or a missing key counts as an unworn lens; copyTag copies the whole
        // tag on each read.
        return (data != null && data.contains(KEY_DAMAGE)) ? data.copyTag().getLong(KEY_DAMAGE) : 0L;
    }

    private static void setLensDamage(ItemStack stack, long damage) {
        // Updates the stack's custom data, keeping any other keys already stored there.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(KEY_DAMAGE, damage));
    }

    private static String itemPath(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
    }

    @Override
    protected SideMode getActiveEnergyMode() { return SideMode.IN; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        super.saveAdditional(tag, lookupProvider);
        tag.putInt("watts", watts);
        // isOn is saved and loaded alongside watts; beam is not saved because each tick recomputes
        // it.
        tag.putBoolean("isOn", isOn);
        tag.put("inventory", inventory.serializeNBT(lookupProvider));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        super.loadAdditional(tag, lookupProvider);
        watts = tag.contains("watts") ? tag.getInt("watts") : 0;
        isOn = tag.contains("isOn") && tag.getBoolean("isOn");
        // A tag without the inventory key leaves the lens slot unchanged.
        if (tag.contains("inventory")) inventory.deserializeNBT(lookupProvider, tag.getCompound("inventory"));
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new ContainerMachineDfcStabilizer(containerId, playerInventory, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() { return Component.translatable("container.dfcStabilizer"); }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
        buf.writeBlockPos(worldPosition);
    }
}
