// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.item;

public class ItemSword extends Item {
    public ItemSword(Item.ToolMaterial material) {
        field_77777_bU = 1;
        func_77656_e(material.func_77997_a());
    }

    public boolean func_77662_d() { return true; }
}
