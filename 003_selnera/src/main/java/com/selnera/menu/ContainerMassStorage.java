package com.selnera.menu;

import com.selnera.tileentity.machine.storage.TileEntityMassStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Mass storage menu: input, filter and take-only output, then the player inventory, plus stock,
 * capacity, output flag and whether a type is set. Button 0 provides one item into the output,
 * button 1 toggles the automatic output.
 */
public class ContainerMassStorage extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMassStorage>> TYPE =
            ModMenus.register("mass_storage", ContainerMassStorage::new);

    private static final int MACHINE_SLOT_COUNT = TileEntityMassStorage.SLOT_COUNT;
    private static final int BUTTON_PROVIDE = 0;
    private static final int BUTTON_TOGGLE_OUTPUT = 1;

    private final TileEntityMassStorage storage;
    private final MassStorageMenuData menuData;

    public ContainerMassStorage(int stateId, Inventory inventory, TileEntityMassStorage storage,
                                ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inventory, access);
        this.storage = storage;
        this.menuData = new MassStorageMenuData(storage);
        bindContainerData(menuData);
        addMachineSlots(storage.getInventory());
        addPlayerInventory(inventory, 8, 139);
    }

    private ContainerMassStorage(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(stateId, inventory, readContext(inventory, buf));
    }

    private ContainerMassStorage(int stateId, Inventory inventory, ClientContext context) {
        super(TYPE.get(), stateId, inventory, context.access());
        this.storage = context.storage();
        this.menuData = new MassStorageMenuData(storage);
        bindContainerData(menuData);
        // A blank handler of the same size keeps slot indices in line with the server's.
        IItemHandler handler = storage != null ? storage.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
        addMachineSlots(handler);
        addPlayerInventory(inventory, 8, 139);
    }

    private void addMachineSlots(IItemHandler handler) {
        addMachineSlot(new SlotItemHandler(handler, TileEntityMassStorage.SLOT_INPUT, 62, 17));
        addMachineSlot(new SlotItemHandler(handler, TileEntityMassStorage.SLOT_FILTER, 80, 17));
        addMachineSlot(new OutputSlot(handler, TileEntityMassStorage.SLOT_OUTPUT, 134, 17));
    }

    private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        TileEntityMassStorage be = inventory.player.level() != null
                && inventory.player.level().getBlockEntity(pos) instanceof TileEntityMassStorage s ? s : null;
        return new ClientContext(be, ContainerLevelAccess.create(inventory.player.level(), pos));
    }

    private record ClientContext(TileEntityMassStorage storage, ContainerLevelAccess access) {
    }

    /** 4 ints: stock, capacity, output (1/0), type present (1/0). */
    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        if (storage == null || !stillValid(player) || player.isSpectator()) {
            return false;
        }
        switch (id) {
            case BUTTON_PROVIDE -> {
                storage.provide(false);
                return true;
            }
            case BUTTON_TOGGLE_OUTPUT -> {
                storage.toggleOutput();
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < MACHINE_SLOT_COUNT) {
            if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, TileEntityMassStorage.SLOT_INPUT, TileEntityMassStorage.SLOT_INPUT + 1, false)) {
            // Player items go only to the input; the filter is set by hand.
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onQuickCraft(stack, original);
        return original;
    }

    private static final class OutputSlot extends SlotItemHandler {
        private OutputSlot(IItemHandler handler, int index, int x, int y) {
            super(handler, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }

    /** Live values while a storage is bound; otherwise the synced mirror. */
    private static final class MassStorageMenuData implements ContainerData {
        private final TileEntityMassStorage storage;
        private final int[] mirror = new int[4];

        private MassStorageMenuData(TileEntityMassStorage storage) {
            this.storage = storage;
        }

        @Override public int getCount() {
            return mirror.length;
        }

        @Override public int get(int index) {
            if (storage != null) {
                return switch (index) {
                    case 0 -> storage.getStockpile();
                    case 1 -> storage.getCapacity();
                    case 2 -> storage.isOutput() ? 1 : 0;
                    case 3 -> storage.getTypeStack().isEmpty() ? 0 : 1;
                    default -> 0;
                };
            }
            return mirror[index];
        }

        @Override public void set(int index, int value) {
            if (storage == null) {
                mirror[index] = value;
            }
        }
    }
}
