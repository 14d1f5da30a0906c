/*
 * Stapler item that opens the stapler GUI on right-click. When the plain stapler is used on a
 * block while sneaking, it tries an attach action and then a squirrel stapling action. Subclasses
 * such as the template bundle share the GUI but skip the sneaking behaviours, because each check
 * compares this with the plain stapler item.
 */
package com.selnera.items.machine;

import com.selnera.entity.mob.squirrel.SquirrelInteractions;
import com.selnera.inventory.container.ContainerStapler;
import com.selnera.inventory.gui.GUIStapler;
import com.selnera.items.ModItems;
import com.selnera.main.MainRegistry;
import com.selnera.tileentity.IGUIProvider;
import com.selnera.world.squirrelstapler.StaplerMode;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemStapler extends Item implements IGUIProvider {
    public static final int GUI_ID = 421;

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        // A sneaking player holding the plain stapler while carrying a squirrel gets no GUI.
        if (this == ModItems.stapler && player.func_70093_af() && SquirrelInteractions.isCarrying(player)) return stack;
        // Opened from the server side only; the client screen comes from provideGUI.
        if (!world.field_72995_K) player.openGui(MainRegistry.instance, GUI_ID, world, 0, 0, 0);
        return stack;
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int face, float hitX, float hitY, float hitZ) {
        // The squirrel action is tried only if attach returned false.
        return this == ModItems.stapler && player.func_70093_af() && (StaplerMode.attach(player, x, y, z) || SquirrelInteractions.staple(stack, player, x, y, z, face));
    }

    @Override
    public Container provideContainer(int id, EntityPlayer player, World world, int x, int y, int z) {
        // The flag tells the container whether the plain stapler opened it; provideGUI passes the
        // same flag.
        return id == GUI_ID ? new ContainerStapler(player, this == ModItems.stapler) : null;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public Object provideGUI(int id, EntityPlayer player, World world, int x, int y, int z) {
        return id == GUI_ID ? new GUIStapler(new ContainerStapler(player, this == ModItems.stapler)) : null;
    }
}
