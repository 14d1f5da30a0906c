/*
 * Provides the DFC core's GUI menu: three machine slots stacked in one column, the player
 * inventory at y 122, and seven int fields read from the core. The direct constructor needs a
 * non-null core because it reads the core's inventory immediately. The buffer constructor resolves
 * the core from a block position; if none is found, it uses a blank three-slot handler and a local
 * array filled through set(). No button does anything, and shift-clicking moves items between the
 * player inventory and any of the three slots without filtering.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.TileEntityDfcCore;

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
 * DFC core GUI menu (3 item slots, 7 mirrored data fields, no buttons).
 */
public class ContainerMachineDfcCore extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineDfcCore>> TYPE =
            ModMenus.register("dfc_core", ContainerMachineDfcCore::new);

    /**
     * Machine slots are menu indices 0 to 2, so player slots start at index 3.
     */
    private static final int MACHINE_SLOT_COUNT = 3;

    private final TileEntityDfcCore core;
    private final CoreMenuData menuData;

    public ContainerMachineDfcCore(int stateId, Inventory inventory,
                                   TileEntityDfcCore core,
                                   ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inventory, access);
        this.core = core;
        this.menuData = new CoreMenuData(core);
        bindContainerData(menuData);

        // Slot 0 sits at y 7, slot 1 at y 39 and slot 2 at y 71, all at x 80. The buffer
        // constructor repeats the same layout, so any change must be made in both.
        addMachineSlot(new SlotItemHandler(core.getInventory(), 0, 80, 7));
        addMachineSlot(new SlotItemHandler(core.getInventory(), 1, 80, 39));
        addMachineSlot(new SlotItemHandler(core.getInventory(), 2, 80, 71));
        addPlayerInventory(inventory, 8, 122);
    }

    private ContainerMachineDfcCore(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(stateId, inventory, readContext(inventory, buf));
    }

    private ContainerMachineDfcCore(int stateId, Inventory inventory, ClientContext context) {
        super(TYPE.get(), stateId, inventory, context.access());
        this.core = context.core();
        this.menuData = new CoreMenuData(core);
        bindContainerData(menuData);

        // The fallback keeps three slots, so indices stay aligned with quickMoveStack.
        IItemHandler handler = core != null ? core.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
        addMachineSlot(new SlotItemHandler(handler, 0, 80, 7));
        addMachineSlot(new SlotItemHandler(handler, 1, 80, 39));
        addMachineSlot(new SlotItemHandler(handler, 2, 80, 71));
        addPlayerInventory(inventory, 8, 122);
    }

    private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        // Null when the level is null or no core block entity sits at pos.
        TileEntityDfcCore be = inventory.player.level() != null
                && inventory.player.level().getBlockEntity(pos) instanceof TileEntityDfcCore c ? c : null;
        return new ClientContext(be, ContainerLevelAccess.create(inventory.player.level(), pos));
    }

    private record ClientContext(TileEntityDfcCore core, ContainerLevelAccess access) {
    }

    public TileEntityDfcCore getCore() {
        return core;
    }

    /** 7 ints: heat, field, fuelA, fuelACap, fuelB, fuelBCap, hasCore. */
    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        // Every button id is refused.
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();

        // Items from a machine slot go to the player inventory starting from its last slot. Player
        // items try slots 0, 1 and 2 in order with no item check, and nothing changes if none
        // accepts any.
        if (index < MACHINE_SLOT_COUNT) {
            if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) {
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
        // An unchanged count means nothing moved, and returning EMPTY ends a repeated shift-click.
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onQuickCraft(stack, original);
        return original;
    }

    private static final class CoreMenuData implements ContainerData {
        private final TileEntityDfcCore core;
        /**
         * Written by set only when no core was found, and get reads it in that case. There,
         * indices outside 0 to 6 throw, while a live core returns 0 for them.
         */
        private final int[] mirror = new int[7];

        private CoreMenuData(TileEntityDfcCore core) {
            this.core = core;
        }

        @Override public int getCount() {
            return mirror.length;
        }

        @Override public int get(int index) {
            if (core != null) {
                return switch (index) {
                    case 0 -> core.getHeat();
                    case 1 -> core.getField();
                    // Amounts and capacities of both fuel tanks are read fresh on each call, so
                    // the GUI never shows a cached value while a core is present.
                    case 2 -> core.getFuelTankA().getFluidAmount();
                    case 3 -> core.getFuelTankA().getCapacity();
                    case 4 -> core.getFuelTankB().getFluidAmount();
                    case 5 -> core.getFuelTankB().getCapacity();
                    // The boolean is sent as 1 or 0 because every field is an int.
                    case 6 -> core.hasCore() ? 1 : 0;
                    default -> 0;
                };
            }
            return mirror[index];
        }

        @Override public void set(int index, int value) {
            if (core == null) {
                mirror[index] = value;
            }
        }
    }
}
