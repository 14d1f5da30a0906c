package com.selnera.menu;

import com.selnera.tileentity.machine.fusion.FusionProcessModel;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorus;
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

/**
 * Fusion torus menu: battery, blueprint and output slots, then the player inventory, plus 23
 * synced values (power, klystron and plasma energy, progress and bonus in thousandths,
 * temperature in hundredths, status flags, the six tanks and the fuel draw). Button 0 toggles the
 * restricted (quarter speed) mode.
 */
public class ContainerMachineFusionTorus extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineFusionTorus>> TYPE =
            ModMenus.register("fusion_torus", ContainerMachineFusionTorus::new);

    private static final int MACHINE_SLOT_COUNT = 3;
    private static final int BUTTON_RESTRICTED = 0;

    private final TileEntityFusionTorus torus;
    private final TorusMenuData menuData;

    public ContainerMachineFusionTorus(int id, Inventory playerInventory, TileEntityFusionTorus torus,
                                       ContainerLevelAccess access) {
        super(TYPE.get(), id, playerInventory, access);
        this.torus = torus;
        this.menuData = new TorusMenuData(torus);
        bindContainerData(menuData);
        addMachineSlots(torus.getInventory());
        addPlayerInventory(playerInventory, 8, 162);
    }

    private ContainerMachineFusionTorus(int id, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(id, playerInventory, readContext(playerInventory, buf));
    }

    private ContainerMachineFusionTorus(int id, Inventory playerInventory, ClientContext context) {
        super(TYPE.get(), id, playerInventory, context.access());
        this.torus = context.torus();
        this.menuData = new TorusMenuData(torus);
        bindContainerData(menuData);
        // A blank handler of the same size keeps slot indices in line with the server's.
        IItemHandler handler = torus != null ? torus.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
        addMachineSlots(handler);
        addPlayerInventory(playerInventory, 8, 162);
    }

    private void addMachineSlots(IItemHandler handler) {
        addMachineSlot(new SlotItemHandler(handler, TileEntityFusionTorus.SLOT_BATTERY, 8, 98));
        addMachineSlot(new SlotItemHandler(handler, TileEntityFusionTorus.SLOT_BLUEPRINT, 116, 18));
        addMachineSlot(new SlotItemHandler(handler, TileEntityFusionTorus.SLOT_OUTPUT, 116, 54));
    }

    private static ClientContext readContext(Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        var level = playerInventory.player.level();
        TileEntityFusionTorus torus = level != null && level.getBlockEntity(pos) instanceof TileEntityFusionTorus be ? be : null;
        return new ClientContext(torus, ContainerLevelAccess.create(level, pos));
    }

    private record ClientContext(TileEntityFusionTorus torus, ContainerLevelAccess access) {
    }

    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        if (torus == null || !stillValid(player) || player.isSpectator() || id != BUTTON_RESTRICTED) {
            return false;
        }
        FusionProcessModel process = torus.getProcess();
        process.restrictedMode = !process.restrictedMode;
        torus.setChanged();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < MACHINE_SLOT_COUNT) {
            if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            // Batteries go only to the battery slot, anything else only to the blueprint slot;
            // nothing is moved into the output.
            int target = BatteryItemClassifier.isDischargeableBattery(stack)
                    ? TileEntityFusionTorus.SLOT_BATTERY : TileEntityFusionTorus.SLOT_BLUEPRINT;
            if (!moveItemStackTo(stack, target, target + 1, false)) return ItemStack.EMPTY;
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

    /** Live values while a torus is bound; otherwise the synced mirror. */
    private static final class TorusMenuData implements ContainerData {
        private final TileEntityFusionTorus torus;
        private final int[] mirror = new int[23];

        private TorusMenuData(TileEntityFusionTorus torus) {
            this.torus = torus;
        }

        @Override public int getCount() {
            return mirror.length;
        }

        @Override public int get(int index) {
            if (torus == null) {
                return mirror[index];
            }
            // 10..21: fill and capacity of tanks 0..5 (three fuels, output, cold and used coolant).
            if (index >= 10 && index <= 21) {
                int tank = (index - 10) / 2;
                return index % 2 == 0 ? torus.getTank(tank).getFluidAmount() : torus.getTank(tank).getCapacity();
            }
            FusionProcessModel process = torus.getProcess();
            return switch (index) {
                case 0 -> torus.getFeEnergyStorage().getEnergyStored();
                case 1 -> torus.getFeEnergyStorage().getMaxEnergyStored();
                case 2 -> (int) Math.min(torus.getKlystronEnergy(), Integer.MAX_VALUE);
                case 3 -> (int) Math.min(torus.getPlasmaEnergy(), Integer.MAX_VALUE);
                case 4 -> (int) (process.progress * 1000);
                case 5 -> (int) (process.bonus * 1000);
                case 6 -> (int) (torus.getTemperature() * 100);
                case 7 -> process.didProcess ? 1 : 0;
                case 8 -> torus.isCool() ? 1 : 0;
                case 9 -> torus.isIgnited() ? 1 : 0;
                case 22 -> torus.getFuelConsumption();
                default -> 0;
            };
        }

        @Override public void set(int index, int value) {
            if (torus == null) {
                mirror[index] = value;
            }
        }
    }
}
