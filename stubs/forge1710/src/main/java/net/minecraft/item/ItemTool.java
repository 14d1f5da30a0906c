// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.item;

public class ItemTool extends Item {
    protected Item.ToolMaterial field_77862_b;
    protected float field_77864_a;

    public float func_150893_a(ItemStack stack, net.minecraft.block.Block block) { return field_77864_a; }

    protected ItemTool(float damage, Item.ToolMaterial material) {
        field_77862_b = material;
        field_77777_bU = 1;
        func_77656_e(material.func_77997_a());
        field_77864_a = material.func_77998_b();
    }
}
