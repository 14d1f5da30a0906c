/*
 * Builds the menu for the RTG block entity: fifteen machine slots in a three-by-five grid above
 * the player inventory, and four synced integers for energy and heat. The server constructor uses
 * the live entity. The client constructor reads a block position from the buffer and, if no RTG
 * block entity is found there, binds the grid to a detached fifteen-slot handler. RtgMenuData
 * reads live values when an entity is present and otherwise returns what set stored. No buttons
 * are handled, and shift-clicks move items between the grid and the player slots without a filter
 * in this class.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.TileEntityMachineRTG;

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

public class ContainerMachineRTG extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineRTG>> TYPE =
            ModMenus.register("machine_rtg", ContainerMachineRTG::new);

    /**
     * Menu indices 0..14 are the grid and index 15 onward are player slots; quickMoveStack splits
     * on this value.
     */
    private static final int MACHINE_SLOT_COUNT = 15;

    private final TileEntityMachineRTG rtg;
    private final RtgMenuData menuData;

    public ContainerMachineRTG(int id, Inventory playerInventory, TileEntityMachineRTG rtg, ContainerLevelAccess access) {
        super(TYPE.get(), id, playerInventory, access);
        this.rtg = rtg;
        this.menuData = new RtgMenuData(rtg);
        bindContainerData(menuData);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 5; col++) {
                // Row-major order: slot = row*5+col at x=16+col*18 and y=18+row*18, e.g. row 2,
                // col 4 is slot 14 at (88,54).
                int slot = row * 5 + col;
                // Server path: rtg must be non-null, because getInventory is called on it for
                // every slot.
                addMachineSlot(new SlotItemHandler(rtg.getInventory(), slot, 16 + col * 18, 18 + row * 18));
            }
        }
        addPlayerInventory(playerInventory, 8, 106);
    }

    // Client-side constructor; the block position is read from the buffer.
    private ContainerMachineRTG(int id, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(id, playerInventory, readContext(playerInventory, buf));
    }

    private ContainerMachineRTG(int id, Inventory playerInventory, ClientContext context) {
        super(TYPE.get(), id, playerInventory, context.access());
        this.rtg = context.rtg();
        this.menuData = new RtgMenuData(rtg);
        bindContainerData(menuData);
        // The detached handler has the same fifteen slots, so the grid loop's indices 0..14 stay
        // valid on the client.
        IItemHandler inventory = rtg != null ? rtg.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 5; col++) {
                int slot = row * 5 + col;
                addMachineSlot(new SlotItemHandler(inventory, slot, 16 + col * 18, 18 + row * 18));
            }
        }
        addPlayerInventory(playerInventory, 8, 106);
    }

    private static ClientContext readContext(Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        var level = playerInventory.player.level();
        // A null level or a missing or different block entity yields null, which leaves the menu
        // in its detached mode.
        TileEntityMachineRTG rtg = level != null && level.getBlockEntity(pos) instanceof TileEntityMachineRTG be ? be : null;
        return new ClientContext(rtg, ContainerLevelAccess.create(level, pos));
    }

    private record ClientContext(TileEntityMachineRTG rtg, ContainerLevelAccess access) {
    }

    public TileEntityMachineRTG getRtg() {
        return rtg;
    }

    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        // No button ids are accepted.
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();

            if (index < MACHINE_SLOT_COUNT) {
                // Grid items go to the player slots, searched from the lowest index upward.
                if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(stack, 0, MACHINE_SLOT_COUNT, false)) {
                return ItemStack.EMPTY;
            }

            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // When no items moved, returning EMPTY tells the caller to stop repeating the
            // shift-click.
            if (stack.getCount() == result.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onQuickCraft(stack, result);
        }

        return result;
    }

    private static final class RtgMenuData implements ContainerData {

        private final TileEntityMachineRTG rtg;
        /**
         * Four entries for energy, capacity, heat and maximum heat; written only when rtg is null.
         */
        private final int[] mirror = new int[4];

        private RtgMenuData(TileEntityMachineRTG rtg) {
            this.rtg = rtg;
        }

        @Override
        public int getCount() {
            return mirror.length;
        }

        @Override
        public int get(int id) {
            // With a live entity every index is read fresh from it, and the mirror is ignored.
            if (rtg != null) {
                return switch (id) {
                    case 0 -> rtg.getFeEnergyStorage().getEnergyStored();
                    case 1 -> rtg.getFeEnergyStorage().getMaxEnergyStored();
                    case 2 -> rtg.getHeat();
                    case 3 -> rtg.getHeatMax();
                    default -> 0;
                };
            }
            return mirror[id];
        }

        @Override
        public void set(int id, int value) {
            // With a live entity incoming values are dropped, because get always reads the entity.
            if (rtg == null) {
                mirror[id] = value;
            }
        }
    }
}
