/*
 * Builds a menu whose machine slots are laid out from the block entity's MachineP10Spec instead of
 * a fixed count. The spec decides whether a battery slot exists and how many input, output and
 * storage slots are added. quickMoveStack routes shift-clicks with the same spec, so its menu
 * indices line up with that layout. On the client the entity is looked up from a buffered block
 * position; when it is missing, a placeholder spec and a detached handler sized by that spec are
 * used instead. P10MenuData syncs four integers: energy, energy capacity, progress and maximum
 * progress.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.p10.MachineP10Spec;
import com.selnera.tileentity.machine.p10.TileEntityMachineP10;
import com.selnera.util.BatteryItemClassifier;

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

public class ContainerMachineP10 extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineP10>> TYPE =
            ModMenus.register("machine_p10", ContainerMachineP10::new);

    private final TileEntityMachineP10 machine;
    /**
     * Fixed at construction and read by both addMachineSlots and quickMoveStack, so it must
     * describe the same handler the slots point at.
     */
    private final MachineP10Spec spec;
    private final P10MenuData menuData;

    public ContainerMachineP10(int id, Inventory playerInventory, TileEntityMachineP10 machine, ContainerLevelAccess access) {
        super(TYPE.get(), id, playerInventory, access);
        this.machine = machine;
        // Server path: machine must be non-null, because its spec and inventory are read directly.
        this.spec = machine.getSpec();
        this.menuData = new P10MenuData(machine);
        bindContainerData(menuData);
        addMachineSlots(machine.getInventory());
        addPlayerInventory(playerInventory, 8, 104);
    }

    // Client-side constructor; the block position is read from the buffer.
    private ContainerMachineP10(int id, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(id, playerInventory, readContext(playerInventory, buf));
    }

    private ContainerMachineP10(int id, Inventory playerInventory, ClientContext context) {
        super(TYPE.get(), id, playerInventory, context.access());
        this.machine = context.machine();
        // Placeholder spec when the block entity is missing on the client
        this.spec = machine != null ? machine.getSpec()
                : new MachineP10Spec("unknown", "", "", 0L, 0L, 0, 0, -1, new int[0], new int[0], new int[0], 1,
                "\u5ba2\u6237\u7aef\u515c\u5e95");
        this.menuData = new P10MenuData(machine);
        bindContainerData(menuData);
        // The detached handler is sized by spec.slotCount(), so the spec's slot indices address a
        // handler of the size the spec declares.
        IItemHandler inventory = machine != null ? machine.getInventory() : new ItemStackHandler(spec.slotCount());
        addMachineSlots(inventory);
        addPlayerInventory(playerInventory, 8, 104);
    }

    private void addMachineSlots(IItemHandler inventory) {
        int x = 20;
        // When a battery slot exists it is added first, at (152,54), and becomes menu index 0.
        if (spec.batterySlot() >= 0) {
            addMachineSlot(new SlotItemHandler(inventory, spec.batterySlot(), 152, 54));
        }
        // Inputs and then outputs share the row at y=35, starting at x=20 and stepping 18; e.g.
        // two inputs and one output sit at x=20, 38 and 56.
        for (int slot : spec.inputSlots()) {
            addMachineSlot(new SlotItemHandler(inventory, slot, x, 35));
            x += 18;
        }
        for (int slot : spec.outputSlots()) {
            addMachineSlot(new SlotItemHandler(inventory, slot, x, 35));
            x += 18;
        }
        // Storage slots move down to y=54 but keep the running x, so they begin to the right of
        // the last output.
        for (int slot : spec.storageSlots()) {
            addMachineSlot(new SlotItemHandler(inventory, slot, x, 54));
            x += 18;
        }
    }

    private static ClientContext readContext(Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        var level = playerInventory.player.level();
        TileEntityMachineP10 machine = level != null && level.getBlockEntity(pos) instanceof TileEntityMachineP10 be ? be : null;
        return new ClientContext(machine, ContainerLevelAccess.create(level, pos));
    }

    private record ClientContext(TileEntityMachineP10 machine, ContainerLevelAccess access) {
    }

    public TileEntityMachineP10 getMachine() {
        return machine;
    }

    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            // The machine slot count marks where the player slots begin in the menu's slot list.
            int machineSlots = machineSlotCount();

            if (index < machineSlots) {
                if (!moveItemStackTo(stack, machineSlots, slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (spec.batterySlot() >= 0 && BatteryItemClassifier.isDischargeableBattery(stack)) {
                if (!moveItemStackTo(stack, 0, 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (spec.inputSlots().length > 0) {
                // Menu indices: the battery slot, when there is one, comes before the inputs.
                int firstInput = spec.batterySlot() >= 0 ? 1 : 0;
                // With a battery slot and three inputs, the range is menu indices 1 up to, but not
                // including, 4.
                if (!moveItemStackTo(stack, firstInput, firstInput + spec.inputSlots().length, false)) {
                    return ItemStack.EMPTY;
                }
            }

            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // This also covers a player item that is neither a routed battery nor movable because
            // the spec has no inputs: the count is unchanged, so EMPTY is returned.
            if (stack.getCount() == result.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onQuickCraft(stack, result);
        }

        return result;
    }

    private static final class P10MenuData implements ContainerData {

        private final TileEntityMachineP10 machine;
        /**
         * Four entries for energy, capacity, progress and max progress; written only when machine
         * is null.
         */
        private final int[] mirror = new int[4];

        private P10MenuData(TileEntityMachineP10 machine) {
            this.machine = machine;
        }

        @Override
        public int getCount() {
            return mirror.length;
        }

        @Override
        public int get(int index) {
            // With a live entity every index is read fresh from it, and the mirror is ignored.
            if (machine != null) {
                return switch (index) {
                    case 0 -> machine.getFeEnergyStorage().getEnergyStored();
                    case 1 -> machine.getFeEnergyStorage().getMaxEnergyStored();
                    case 2 -> machine.getProgress();
                    case 3 -> machine.getMaxProgress();
                    default -> 0;
                };
            }
            return mirror[index];
        }

        @Override
        public void set(int index, int value) {
            // With a live entity incoming values are dropped, because get always reads the entity.
            if (machine == null) {
                mirror[index] = value;
            }
        }
    }
}
