/*
 * Registers its own menu type for the PuF6 tank and feeds the UF6 menu's protected constructor
 * with that type, the tank's inventory and its fluid tank.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.storage.TileEntityMachinePuF6Tank;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;

/** PuF6 tank menu: the UF6 tank menu's slots and values on a PuF6 tank. */
public class ContainerMachinePuF6Tank extends ContainerMachineUF6Tank {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachinePuF6Tank>> TYPE =
            ModMenus.register("machine_puf6_tank",
                    (id, inv, buf) -> open(id, inv, buf, TileEntityMachinePuF6Tank.class, ContainerMachinePuF6Tank::new));

    public ContainerMachinePuF6Tank(int stateId, Inventory inventory, TileEntityMachinePuF6Tank tank,
                                    ContainerLevelAccess access) {
        // Both arguments are null when no tank is present. The parent then swaps in a blank
        // handler of the UF6 slot count.
        super(TYPE.get(), stateId, inventory, tank == null ? null : tank.getInventory(),
                tank == null ? null : tank.getTank(), access);
    }
}
