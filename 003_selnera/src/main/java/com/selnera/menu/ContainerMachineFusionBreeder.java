package com.selnera.menu;

import com.selnera.tileentity.machine.fusion.TileEntityFusionBreeder;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Fusion breeder menu: the breeder has no item slots, so only the player inventory, plus flux,
 * progress, the flux one operation needs and both tanks.
 */
public class ContainerMachineFusionBreeder extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineFusionBreeder>> TYPE =
            ModMenus.register("fusion_breeder",
                    (id, inv, buf) -> open(id, inv, buf, TileEntityFusionBreeder.class, ContainerMachineFusionBreeder::new));

    /** The breeder is null on a client without it. */
    public ContainerMachineFusionBreeder(int id, Inventory playerInventory, TileEntityFusionBreeder breeder,
                                         ContainerLevelAccess access) {
        super(TYPE.get(), id, playerInventory, access);
        bindContainerData(menuData(7, breeder == null ? null : i -> switch (i) {
            case 0 -> (int) Math.min(breeder.getNeutronFlux(), Integer.MAX_VALUE);
            case 1 -> breeder.getProgress();
            case 2 -> breeder.getCapacity();
            case 3 -> breeder.getInputTank().getFluidAmount();
            case 4 -> breeder.getInputTank().getCapacity();
            case 5 -> breeder.getOutputTank().getFluidAmount();
            case 6 -> breeder.getOutputTank().getCapacity();
            default -> 0;
        }));
        addPlayerInventory(playerInventory, 8, 118);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        return false;
    }

    /** The breeder has no slots to move into, so a shift-click moves nothing. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
