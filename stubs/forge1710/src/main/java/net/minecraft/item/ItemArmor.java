// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.item;

public class ItemArmor extends Item {
    private final ArmorMaterial field_77878_bZ;

    public ItemArmor(ArmorMaterial material, int renderIndex, int type) {
        field_77878_bZ = material;
        field_77777_bU = 1;
    }

    public ArmorMaterial func_82812_d() { return field_77878_bZ; }

    public enum ArmorMaterial { CHAIN, IRON, GOLD }
}
