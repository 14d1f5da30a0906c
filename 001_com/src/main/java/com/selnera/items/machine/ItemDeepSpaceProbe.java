/*
 * Keeps a positive mission id in stack NBT, where a missing, zero or negative value reads as
 * unlinked, and shows either the id or a link prompt in the tooltip.
 */
package com.selnera.items.machine;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.StatCollector;

/** Probe item that stores its mission id in NBT; 0 means unlinked. */
public final class ItemDeepSpaceProbe extends Item {
    private static final String MISSION_ID = "deepSpaceProbeId";

    public static int getMissionId(ItemStack stack) {
        // A missing key reads as 0, and negative stored values are clamped to 0.
        return stack.func_77942_o() ? Math.max(0, stack.func_77978_p().func_74762_e(MISSION_ID)) : 0;
    }

    public static void setMissionId(ItemStack stack, int id) {
        // Setting the value already present does nothing, so unlinking an untagged stack creates
        // no NBT.
        if (getMissionId(stack) == id) return;
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        // Non-positive ids remove the key rather than storing 0.
        if (id > 0) stack.func_77978_p().func_74768_a(MISSION_ID, id);
        else stack.func_77978_p().func_82580_o(MISSION_ID);
    }

    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        int id = getMissionId(stack);
        lines.add(id > 0 ? StatCollector.func_74837_a("item.sat_deep_space_probe.id", new Object[] { id })
                : StatCollector.func_74838_a("item.sat_deep_space_probe.link"));
        // The launch line is added whether or not the probe is linked.
        lines.add(StatCollector.func_74838_a("item.sat_deep_space_probe.launch"));
    }
}
