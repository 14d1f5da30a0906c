package com.selnera.menu;

import com.selnera.tileentity.machine.storage.TileEntityMassStorage;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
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
            ModMenus.register("mass_storage",
                    (id, inv, buf) -> open(id, inv, buf, TileEntityMassStorage.class, ContainerMassStorage::new));

    private static final int BUTTON_PROVIDE = 0;
    private static final int BUTTON_TOGGLE_OUTPUT = 1;

    private final TileEntityMassStorage storage;

    /** The storage is null on a client without it. */
    public ContainerMassStorage(int stateId, Inventory inventory, TileEntityMassStorage storage,
                                ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inventory, access);
        this.storage = storage;
        bindContainerData(menuData(4, storage == null ? null : i -> switch (i) {
            case 0 -> storage.getStockpile();
            case 1 -> storage.getCapacity();
            case 2 -> storage.isOutput() ? 1 : 0;
            case 3 -> storage.getTypeStack().isEmpty() ? 0 : 1;
            default -> 0;
        }));
        // A blank handler of the same size keeps slot indices in line with the server's.
        IItemHandler handler = storage != null ? storage.getInventory() : new ItemStackHandler(TileEntityMassStorage.SLOT_COUNT);
        addMachineSlot(new SlotItemHandler(handler, TileEntityMassStorage.SLOT_INPUT, 62, 17));
        addMachineSlot(new SlotItemHandler(handler, TileEntityMassStorage.SLOT_FILTER, 80, 17));
        addMachineSlot(new OutputSlot(handler, TileEntityMassStorage.SLOT_OUTPUT, 134, 17));
        addPlayerInventory(inventory, 8, 139);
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

    /** Player items go only to the input; the filter is set by hand. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(index, TileEntityMassStorage.SLOT_INPUT);
    }
}
