// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemPickaxe;
import net.minecraft.item.ItemSword;

/** The vanilla items the mod names, registered under their ids and names. */
public class Items {
    public static final Item field_151035_b = register(257, "iron_pickaxe", new ItemPickaxe(Item.ToolMaterial.IRON));
    public static final Item field_151034_e = register(260, "apple", new ItemFood(4, 0.3F, false));
    public static final Item field_151044_h = register(263, "coal", plain());
    public static final Item field_151045_i = register(264, "diamond", plain());
    public static final Item field_151042_j = register(265, "iron_ingot", plain());
    public static final Item field_151043_k = register(266, "gold_ingot", plain());
    public static final Item field_151039_o = register(270, "wooden_pickaxe", new ItemPickaxe(Item.ToolMaterial.WOOD));
    public static final Item field_151050_s = register(274, "stone_pickaxe", new ItemPickaxe(Item.ToolMaterial.STONE));
    public static final Item field_151046_w = register(278, "diamond_pickaxe", new ItemPickaxe(Item.ToolMaterial.EMERALD));
    public static final Item field_151010_B = register(283, "golden_sword", new ItemSword(Item.ToolMaterial.GOLD));
    public static final Item field_151005_D = register(285, "golden_pickaxe", new ItemPickaxe(Item.ToolMaterial.GOLD));
    public static final Item field_151055_y = register(280, "stick", plain());
    public static final Item field_151008_G = register(288, "feather", plain());
    public static final Item field_151016_H = register(289, "gunpowder", plain());
    public static final Item field_151014_N = register(295, "wheat_seeds", plain());
    public static final Item field_151015_O = register(296, "wheat", plain());
    public static final Item field_151025_P = register(297, "bread", new ItemFood(5, 0.6F, false));
    public static final Item field_151129_at = register(327, "lava_bucket", plain().func_77625_d(1));
    public static final Item field_151143_au = register(328, "minecart", plain().func_77625_d(1));
    public static final Item field_151117_aB = register(335, "milk_bucket", plain().func_77625_d(1));
    public static final Item field_151119_aD = register(337, "clay_ball", plain());
    public static final Item field_151123_aH = register(341, "slime_ball", plain());
    public static final Item field_151103_aS = register(352, "bone", plain());
    public static final Item field_151098_aY = register(358, "filled_map", plain());
    public static final Item field_151080_bb = register(361, "pumpkin_seeds", plain());
    public static final Item field_151081_bc = register(362, "melon_seeds", plain());
    public static final Item field_151076_bf = register(365, "chicken", new ItemFood(2, 0.3F, true));
    public static final Item field_151077_bg = register(366, "cooked_chicken", new ItemFood(6, 0.6F, true));
    /**
     * Raw chicken and rotten flesh only feed here. The game's versions also have a chance of
     * giving the hunger effect.
     */
    public static final Item field_151078_bh = register(367, "rotten_flesh", new ItemFood(4, 0.1F, true));
    public static final Item field_151079_bi = register(368, "ender_pearl", plain().func_77625_d(16));
    public static final Item field_151072_bj = register(369, "blaze_rod", plain());
    public static final Item field_151073_bk = register(370, "ghast_tear", plain());
    /**
     * Potion, filled map, skull, lava bucket and minecart are bare items here, without the game's
     * own item classes or their use actions.
     */
    public static final Item field_151068_bn = register(373, "potion", plain().func_77625_d(1));
    public static final Item field_151064_bs = register(378, "magma_cream", plain());
    public static final Item field_151164_bB = register(387, "written_book", plain().func_77625_d(1));
    public static final Item field_151166_bC = register(388, "emerald", plain());
    public static final Item field_151144_bL = register(397, "skull", plain());
    public static final Item field_151156_bN = register(399, "nether_star", plain());
    public static final Item field_151128_bU = register(406, "quartz", plain());
    public static final Item field_151058_ca = register(420, "lead", plain());
    public static final Item potionitem = field_151068_bn;

    private static Item plain() { return new Item(); }
    private static Item register(int id, String name, Item item) {
        // The unlocalized name here equals the registry name, unlike the game's, such as
        // "pickaxeIron".
        item.func_77655_b(name);
        Item.field_150901_e.func_148756_a(id, name, item);
        return item;
    }
}
