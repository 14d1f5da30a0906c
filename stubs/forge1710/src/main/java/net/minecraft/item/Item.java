// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IIcon;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public class Item {
    public static final RegistryNamespaced field_150901_e = new RegistryNamespaced(null);
    static { net.minecraft.init.Bootstrap.func_151354_b(); }
    /** The id of the attack-damage modifier a held weapon or tool puts on its holder. */
    protected static final UUID field_111210_e = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");

    protected int field_77777_bU = 64;
    private int maxDamage;
    protected boolean field_77789_bW;
    protected boolean field_77787_bX;
    private String unlocalizedName;
    protected IIcon field_77791_bV;
    private boolean canRepair = true;

    public static int func_150891_b(Item item) { return item == null ? 0 : field_150901_e.func_148757_b(item); }
    public static Item func_150899_d(int id) { return (Item) field_150901_e.func_148754_a(id); }
    /** The item that stands for the block (its ItemBlock), or null. */
    public static Item func_150898_a(Block block) {
        for (Object o : field_150901_e) if (o instanceof ItemBlock && ((ItemBlock) o).field_150939_a == block) return (Item) o;
        return null;
    }

    public Item func_77625_d(int size) { field_77777_bU = size; return this; }
    public Item func_77656_e(int damage) { maxDamage = damage; return this; }
    public Item func_77627_a(boolean subtypes) { field_77787_bX = subtypes; return this; }
    public Item func_77655_b(String name) { unlocalizedName = name; return this; }
    /**
     * Ignores the texture name in this stub; the game keeps it as the name the item's icon is
     * registered from.
     */
    public Item func_111206_d(String texture) { return this; }
    /**
     * Ignores the tab in this stub; the game stores it so the item is listed in that creative tab.
     */
    public Item func_77637_a(CreativeTabs tab) { return this; }
    public Item func_77664_n() { field_77789_bW = true; return this; }
    public Item setNoRepair() { canRepair = false; return this; }

    public int func_77639_j() { return field_77777_bU; }
    public int func_77612_l() { return maxDamage; }
    public boolean func_77614_k() { return field_77787_bX; }
    public boolean func_77662_d() { return field_77789_bW; }
    public String func_77658_a() { return "item." + unlocalizedName; }
    public String func_77667_c(ItemStack stack) { return func_77658_a(); }
    public String func_77653_i(ItemStack stack) { return StatCollector.func_74838_a(func_77667_c(stack) + ".name").trim(); }
    public IIcon func_77617_a(int damage) { return field_77791_bV; }
    public int func_82790_a(ItemStack stack, int pass) { return 16777215; }

    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hx, float hy, float hz) { return false; }
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) { return stack; }
    public ItemStack func_77654_b(ItemStack stack, World world, EntityPlayer player) { return stack; }
    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean held) { }
    public boolean func_77644_a(ItemStack stack, EntityLivingBase target, EntityLivingBase user) { return false; }
    public boolean func_111207_a(ItemStack stack, EntityPlayer player, EntityLivingBase target) { return false; }
    /** The block the player looks at within reach (5 blocks), hitting liquids if asked. */
    protected net.minecraft.util.MovingObjectPosition func_77621_a(World world, EntityPlayer player, boolean liquids) {
        net.minecraft.util.Vec3 eye = net.minecraft.util.Vec3.func_72443_a(player.field_70165_t, player.field_70163_u + player.func_70047_e() - player.field_70129_M, player.field_70161_v);
        net.minecraft.util.Vec3 look = player.func_70676_i(1.0F);
        // Reach is fixed at 5 blocks here, where Forge's game code uses the server player's block
        // reach distance for a server-side player.
        return world.func_147447_a(eye, eye.func_72441_c(look.field_72450_a * 5.0D, look.field_72448_b * 5.0D, look.field_72449_c * 5.0D), liquids, !liquids, false);
    }
    public boolean hasContainerItem(ItemStack stack) { return false; }
    public boolean onItemUseFirst(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hx, float hy, float hz) { return false; }
    public double getDurabilityForDisplay(ItemStack stack) { return (double) stack.func_77960_j() / (double) stack.func_77958_k(); }
    public float func_150893_a(ItemStack stack, net.minecraft.block.Block block) { return 1.0F; }
    /** The modifiers the item puts on its holder's attributes while held or worn, by attribute name (none by default). */
    public Map<String, AttributeModifier> func_111205_h() { return new HashMap<String, AttributeModifier>(); }
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) { }
    public void func_150895_a(Item item, CreativeTabs tab, List list) { list.add(new ItemStack(item, 1, 0)); }

    public String toString() { String n = field_150901_e.func_148750_c(this); return n == null ? getClass().getSimpleName() : n; }

    public enum ToolMaterial {
        /**
         * Uses, speed and damage match the game's materials; the harvest level and enchantability
         * the game also gives each one are left out.
         */
        WOOD(59, 2.0F, 0.0F), STONE(131, 4.0F, 1.0F), IRON(250, 6.0F, 2.0F), EMERALD(1561, 8.0F, 3.0F), GOLD(32, 12.0F, 0.0F);

        private final int maxUses;
        private final float efficiency, damage;

        ToolMaterial(int uses, float efficiency, float damage) { maxUses = uses; this.efficiency = efficiency; this.damage = damage; }

        public int func_77997_a() { return maxUses; }
        /** How fast a tool of it digs the blocks the tool is for. */
        public float func_77998_b() { return efficiency; }
        /** What a weapon or tool of it adds to the hit. */
        public float func_78000_c() { return damage; }
    }
}
