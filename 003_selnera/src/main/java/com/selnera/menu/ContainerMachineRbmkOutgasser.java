package com.selnera.menu;

import com.selnera.tileentity.machine.rbmk.TileEntityRBMKOutgasser;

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
 * Outgasser menu: the input at index 0 and the take-only output at index 1, then the player
 * inventory, plus the gas tank's fill and capacity.
 */
public class ContainerMachineRbmkOutgasser extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineRbmkOutgasser>> TYPE =
            ModMenus.register("rbmk_outgasser", ContainerMachineRbmkOutgasser::new);

    private static final int MACHINE_SLOT_COUNT = 2;

    private final TileEntityRBMKOutgasser outgasser;
    private final OutgasserMenuData menuData;

    public ContainerMachineRbmkOutgasser(int stateId, Inventory inv, TileEntityRBMKOutgasser outgasser,
                                         ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inv, access);
        this.outgasser = outgasser;
        this.menuData = new OutgasserMenuData(outgasser);
        bindContainerData(menuData);
        addMachineSlots(outgasser.getInventory());
        addPlayerInventory(inv, 8, 104);
    }

    private ContainerMachineRbmkOutgasser(int stateId, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(stateId, inv, readContext(inv, buf));
    }

    private ContainerMachineRbmkOutgasser(int stateId, Inventory inv, ClientContext context) {
        super(TYPE.get(), stateId, inv, context.access());
        this.outgasser = context.outgasser();
        this.menuData = new OutgasserMenuData(outgasser);
        bindContainerData(menuData);
        // A blank two-slot handler keeps slot indices in line with the server's.
        IItemHandler handler = outgasser != null ? outgasser.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
        addMachineSlots(handler);
        addPlayerInventory(inv, 8, 104);
    }

    private void addMachineSlots(IItemHandler handler) {
        addMachineSlot(new SlotItemHandler(handler, 0, 62, 45));
        addMachineSlot(new OutputSlot(handler, 1, 116, 45));
    }

    private static ClientContext readContext(Inventory inv, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        TileEntityRBMKOutgasser be = inv.player.level() != null
                && inv.player.level().getBlockEntity(pos) instanceof TileEntityRBMKOutgasser o ? o : null;
        return new ClientContext(be, ContainerLevelAccess.create(inv.player.level(), pos));
    }

    private record ClientContext(TileEntityRBMKOutgasser outgasser, ContainerLevelAccess access) {
    }

    /** 2 ints: gas fill, gas capacity. */
    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Player items go only to the input, never to the output.
        if (index < MACHINE_SLOT_COUNT) {
            if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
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

    /** Live values while an outgasser is bound; otherwise the synced mirror. */
    private static final class OutgasserMenuData implements ContainerData {
        private final TileEntityRBMKOutgasser outgasser;
        private final int[] mirror = new int[2];

        private OutgasserMenuData(TileEntityRBMKOutgasser outgasser) {
            this.outgasser = outgasser;
        }

        @Override public int getCount() {
            return mirror.length;
        }

        @Override public int get(int index) {
            if (outgasser != null) {
                return index == 0 ? outgasser.getGas().getFill() : outgasser.getGas().getMaxFill();
            }
            return mirror[index];
        }

        @Override public void set(int index, int value) {
            if (outgasser == null) {
                mirror[index] = value;
            }
        }
    }
}
