/*
 * Builds the menu for the radiation generator: twelve input slots on the left, twelve take-only
 * output slots on the right, the player inventory, and a block of synced integers for energy,
 * on/off state and per-queue values. The server builds it from a live block entity. The client
 * reads a block position from the network buffer and looks up its own copy of the block entity; if
 * none is there, it falls back to a blank 24-slot handler and mirrored values. Shift-click routing
 * depends on the machine slots holding the first 24 menu indices, which follows from adding them
 * before the player inventory.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.TileEntityMachineRadGen;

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

public class ContainerMachineRadGen extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineRadGen>> TYPE =
            ModMenus.register("machine_radgen", ContainerMachineRadGen::new);

    /**
     * Handler indices 0 to 11 are inputs and 12 to 23 are outputs; shift-clicks from the player
     * inventory only target the first range.
     */
    private static final int INPUT_SLOTS = 12;
    private static final int MACHINE_SLOT_COUNT = 24;

    /**
     * Fixed indices into the synced data; queue entries begin right after these, at offset
     * DATA_PER_QUEUE.
     */
    private static final int DATA_FE_STORED = 0;
    private static final int DATA_FE_CAP = 1;
    private static final int DATA_IS_ON = 2;
    private static final int DATA_PER_QUEUE = 3;

    private final TileEntityMachineRadGen radGen;
    private final RadGenMenuData menuData;

    /**
     * Server path: radGen must be non-null, because its item handler is read directly. Machine
     * slots are added before the player inventory so they take menu indices 0 to 23.
     */
    public ContainerMachineRadGen(int stateId, Inventory inv, TileEntityMachineRadGen radGen, ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inv, access);
        this.radGen = radGen;
        this.menuData = new RadGenMenuData(radGen);
        bindContainerData(this.menuData);
        addMachineSlots(radGen.getItemHandler());
        addPlayerInventory(inv, 8, 102);
    }

    /**
     * Target of the client factory: the buffer is decoded once into a context, so the block entity
     * and the level access come from the same position.
     */
    private ContainerMachineRadGen(int stateId, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(stateId, inv, readContext(inv, buf));
    }

    private ContainerMachineRadGen(int stateId, Inventory inv, ClientContext context) {
        super(TYPE.get(), stateId, inv, context.access());
        this.radGen = context.radGen();
        this.menuData = new RadGenMenuData(this.radGen);
        bindContainerData(this.menuData);
        // A blank handler of the same size keeps the client's slot count and indices aligned with
        // the server's when the block entity is not loaded.
        IItemHandler handler = this.radGen != null ? this.radGen.getItemHandler() : new ItemStackHandler(MACHINE_SLOT_COUNT);
        addMachineSlots(handler);
        addPlayerInventory(inv, 8, 102);
    }

    /**
     * Lays out both 3-by-4 grids row by row with 18-pixel spacing; for example, row 2, column 1
     * gives input index 7 at (26, 53) and output index 19 at (134, 53).
     */
    private void addMachineSlots(IItemHandler handler) {
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 3; col++) {
                final int index = col + (row * 3);
                addMachineSlot(new SlotItemHandler(handler, index, 8 + col * 18, 17 + row * 18));
            }
        }

        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 3; col++) {
                final int index = col + (row * 3) + INPUT_SLOTS;
                addMachineSlot(new OutputSlot(handler, index, 116 + col * 18, 17 + row * 18));
            }
        }
    }

    private static ClientContext readContext(Inventory inv, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        // This is null when the position holds no block entity of this type, and the data block
        // then falls back to its mirror.
        TileEntityMachineRadGen radGen = inv.player.level() != null
                && inv.player.level().getBlockEntity(pos) instanceof TileEntityMachineRadGen be
                ? be : null;
        return new ClientContext(radGen, ContainerLevelAccess.create(inv.player.level(), pos));
    }

    private record ClientContext(TileEntityMachineRadGen radGen, ContainerLevelAccess access) {
    }

    public TileEntityMachineRadGen getRadGen() {
        return radGen;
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
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Any machine slot, input or output, moves into the player inventory, filling from its
        // end; player slots move only into the 12 input slots and never into outputs.
        if (index < MACHINE_SLOT_COUNT) {
            if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, INPUT_SLOTS, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved, so EMPTY is returned; otherwise the pre-move
        // copy tells the caller what was taken.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.onQuickCraft(stack, original);
        return original;
    }

    private static final class OutputSlot extends SlotItemHandler {
        private OutputSlot(IItemHandler inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }

    /**
     * With a block entity present, each read is computed live from it and writes are ignored.
     * Without one, reads and writes go to the mirror array filled by sync updates.
     */
    private static final class RadGenMenuData implements ContainerData {
        private final TileEntityMachineRadGen radGen;
        // three fixed fields, then progress/max progress/production for each of the 12 queues
        private final int[] mirror = new int[DATA_PER_QUEUE + TileEntityMachineRadGen.QUEUE_SIZE * 3];

        private RadGenMenuData(TileEntityMachineRadGen radGen) {
            this.radGen = radGen;
        }

        @Override
        public int getCount() {
            return mirror.length;
        }

        @Override
        public int get(int index) {
            if (radGen != null) {
                return switch (index) {
                    case DATA_FE_STORED -> radGen.getFeEnergyStorage().getEnergyStored();
                    case DATA_FE_CAP -> radGen.getFeEnergyStorage().getMaxEnergyStored();
                    case DATA_IS_ON -> radGen.isOn() ? 1 : 0;
                    default -> queueValue(index);
                };
            }
            return mirror[index];
        }

        /**
         * Queue entries come in groups of three after the fixed fields. For example, index 10
         * gives queueData 7, which is queue 2, field 1: the max progress of queue 2. Indices
         * outside the queue range read as 0.
         */
        private int queueValue(int index) {
            int queueData = index - DATA_PER_QUEUE;
            if (queueData < 0) return 0;
            int queue = queueData / 3;
            int field = queueData % 3;
            if (queue < 0 || queue >= TileEntityMachineRadGen.QUEUE_SIZE) return 0;
            return switch (field) {
                case 0 -> radGen.getProgress(queue);
                case 1 -> radGen.getMaxProgress(queue);
                case 2 -> radGen.getProduction(queue);
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            if (radGen == null) {
                mirror[index] = value;
            }
        }
    }
}
