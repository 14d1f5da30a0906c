// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.creativetab;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;

public abstract class CreativeTabs {
    public static final CreativeTabs field_78030_b = new CreativeTabs("buildingBlocks") { public Item func_78016_d() { return Item.func_150898_a(Blocks.field_150336_V); } };
    public static final CreativeTabs field_78026_f = new CreativeTabs("misc") { public Item func_78016_d() { return Items.field_151129_at; } };
    public static final CreativeTabs field_78037_j = new CreativeTabs("combat") { public Item func_78016_d() { return Items.field_151010_B; } };
    public static final CreativeTabs field_78035_l = new CreativeTabs("materials") { public Item func_78016_d() { return Items.field_151055_y; } };

    public CreativeTabs(String label) { }

    public abstract Item func_78016_d();
}
