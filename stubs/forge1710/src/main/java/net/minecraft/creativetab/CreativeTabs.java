// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.creativetab;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;

public abstract class CreativeTabs {
    public static final List<CreativeTabs> field_78032_a = new ArrayList<CreativeTabs>();
    public static final CreativeTabs field_78030_b = new CreativeTabs("buildingBlocks") { public Item func_78016_d() { return Item.func_150898_a(Blocks.field_150336_V); } };
    public static final CreativeTabs field_78026_f = new CreativeTabs("misc") { public Item func_78016_d() { return Items.field_151129_at; } };
    public static final CreativeTabs field_78037_j = new CreativeTabs("combat") { public Item func_78016_d() { return Items.field_151010_B; } };
    public static final CreativeTabs field_78035_l = new CreativeTabs("materials") { public Item func_78016_d() { return Items.field_151055_y; } };

    private final int tabIndex;
    private final String tabLabel;

    public CreativeTabs(String label) { tabIndex = field_78032_a.size(); tabLabel = label; field_78032_a.add(this); }

    public abstract Item func_78016_d();
}
