package com.selnera.menu;

import com.selnera.tileentity.machine.fusion.FusionProcessModel;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorus;
import com.selnera.util.BatteryItemClassifier;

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
 * Fusion torus menu: battery, blueprint and output slots, then the player inventory, plus 23
 * synced values (power, klystron and plasma energy, progress and bonus in thousandths,
 * temperature in hundredths, status flags, the six tanks and the fuel draw). Button 0 toggles the
 * restricted (quarter speed) mode.
 */
public class ContainerMachineFusionTorus extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineFusionTorus>> TYPE =
            ModMenus.register("fusion_torus",
                    (id, inv, buf) -> open(id, inv, buf, TileEntityFusionTorus.class, ContainerMachineFusionTorus::new));

    private static final int BUTTON_RESTRICTED = 0;

    private final TileEntityFusionTorus torus;

    /** The torus is null on a client without it. */
    public ContainerMachineFusionTorus(int id, Inventory playerInventory, TileEntityFusionTorus torus,
                                       ContainerLevelAccess access) {
        super(TYPE.get(), id, playerInventory, access);
        this.torus = torus;
        bindContainerData(menuData(23, torus == null ? null : this::value));
        // A blank handler of the same size keeps slot indices in line with the server's.
        IItemHandler handler = torus != null ? torus.getInventory() : new ItemStackHandler(3);
        addMachineSlot(new SlotItemHandler(handler, TileEntityFusionTorus.SLOT_BATTERY, 8, 98));
        addMachineSlot(new SlotItemHandler(handler, TileEntityFusionTorus.SLOT_BLUEPRINT, 116, 18));
        addMachineSlot(new SlotItemHandler(handler, TileEntityFusionTorus.SLOT_OUTPUT, 116, 54));
        addPlayerInventory(playerInventory, 8, 162);
    }

    private int value(int index) {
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

    /** Batteries go only to the battery slot, anything else only to the blueprint slot; nothing into the output. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(index, BatteryItemClassifier.isDischargeableBattery(slots.get(index).getItem())
                ? TileEntityFusionTorus.SLOT_BATTERY : TileEntityFusionTorus.SLOT_BLUEPRINT);
    }
}
