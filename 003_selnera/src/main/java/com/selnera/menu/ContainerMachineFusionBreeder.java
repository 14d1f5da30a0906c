package com.selnera.menu;

import com.selnera.tileentity.machine.fusion.TileEntityFusionBreeder;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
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
            ModMenus.register("fusion_breeder", ContainerMachineFusionBreeder::new);

    private final BreederMenuData menuData;

    public ContainerMachineFusionBreeder(int id, Inventory playerInventory, TileEntityFusionBreeder breeder,
                                         ContainerLevelAccess access) {
        super(TYPE.get(), id, playerInventory, access);
        this.menuData = new BreederMenuData(breeder);
        bindContainerData(menuData);
        addPlayerInventory(playerInventory, 8, 118);
    }

    private ContainerMachineFusionBreeder(int id, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(id, playerInventory, readContext(playerInventory, buf));
    }

    private ContainerMachineFusionBreeder(int id, Inventory playerInventory, ClientContext context) {
        this(id, playerInventory, context.breeder(), context.access());
    }

    private static ClientContext readContext(Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        var level = playerInventory.player.level();
        TileEntityFusionBreeder breeder = level != null && level.getBlockEntity(pos) instanceof TileEntityFusionBreeder be ? be : null;
        return new ClientContext(breeder, ContainerLevelAccess.create(level, pos));
    }

    private record ClientContext(TileEntityFusionBreeder breeder, ContainerLevelAccess access) {
    }

    /** 7 ints: flux, progress, flux needed, input fill, input capacity, output fill, output capacity. */
    public int getData(int index) {
        return menuData.get(index);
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

    /** Live values while a breeder is bound; otherwise the synced mirror. */
    private static final class BreederMenuData implements ContainerData {
        private final TileEntityFusionBreeder breeder;
        private final int[] mirror = new int[7];

        private BreederMenuData(TileEntityFusionBreeder breeder) {
            this.breeder = breeder;
        }

        @Override public int getCount() {
            return mirror.length;
        }

        @Override public int get(int index) {
            if (breeder != null) {
                return switch (index) {
                    case 0 -> (int) Math.min(breeder.getNeutronFlux(), Integer.MAX_VALUE);
                    case 1 -> breeder.getProgress();
                    case 2 -> breeder.getCapacity();
                    case 3 -> breeder.getInputTank().getFluidAmount();
                    case 4 -> breeder.getInputTank().getCapacity();
                    case 5 -> breeder.getOutputTank().getFluidAmount();
                    case 6 -> breeder.getOutputTank().getCapacity();
                    default -> 0;
                };
            }
            return mirror[index];
        }

        @Override public void set(int index, int value) {
            if (breeder == null) {
                mirror[index] = value;
            }
        }
    }
}
