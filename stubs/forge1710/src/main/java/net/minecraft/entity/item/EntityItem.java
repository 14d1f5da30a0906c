// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * Keeps its stack in a plain field, not in the data watcher.
 */
public class EntityItem extends Entity {
    public int field_70292_b;
    public int field_145804_b;
    private int field_70291_e = 5;
    public int lifespan = 6000;
    private ItemStack item;

    public EntityItem(World world) { super(world); func_70105_a(0.25F, 0.25F); field_70129_M = field_70131_O / 2.0F; }
    public EntityItem(World world, double x, double y, double z) {
        this(world);
        func_70107_b(x, y, z);
        field_70177_z = (float) (Math.random() * 360.0D);
        field_70159_w = (float) (Math.random() * 0.20000000298023224D - 0.10000000149011612D);
        field_70181_x = 0.20000000298023224D;
        field_70179_y = (float) (Math.random() * 0.20000000298023224D - 0.10000000149011612D);
        syncToNames();
    }
    public EntityItem(World world, double x, double y, double z, ItemStack stack) { this(world, x, y, z); func_92058_a(stack); }

    protected void func_70088_a() { }
    public ItemStack func_92059_d() { return item; }
    public void func_92058_a(ItemStack stack) { item = stack; }
    public boolean func_70041_e_() { return false; }

    /** Falls, slides, ages and vanishes when empty or too old. */
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_145804_b > 0) --field_145804_b;
        field_70181_x -= 0.03999999910593033D;
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        float friction = 0.98F;
        if (field_70122_E) friction = field_70170_p.func_147439_a(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70121_D.field_72338_b) - 1, MathHelper.func_76128_c(field_70161_v)).field_149765_K * 0.98F;
        field_70159_w *= friction; field_70181_x *= 0.9800000190734863D; field_70179_y *= friction;
        if (field_70122_E) field_70181_x *= -0.5D;
        ++field_70292_b;
        // The item is removed once its age reaches lifespan; unlike Forge, no item-expire event is
        // fired that could extend the lifespan.
        if (!field_70170_p.field_72995_K && (field_70292_b >= lifespan || item == null || item.syncSize() <= 0)) func_70106_y();
    }
    public boolean func_70097_a(DamageSource source, float amount) {
        // Unlike the game, a nether star is not spared from explosion damage.
        if (func_85032_ar()) return false;
        func_70018_K();
        field_70291_e = (int) (field_70291_e - amount);
        if (field_70291_e <= 0) func_70106_y();
        return false;
    }
    /** A player that touches the item picks up what fits in the inventory; a whole pick-up is told to the mods. */
    public void func_70100_b_(EntityPlayer player) {
        if (field_70170_p.field_72995_K || field_145804_b > 0 || item == null) return;
        if (!player.field_71071_by.func_70441_a(item) && item.syncSize() > 0) return;
        // Unlike Forge, no item pick-up event is fired before this and no pick-up sound plays.
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.PlayerEvent.ItemPickupEvent(player, this));
        func_70106_y();
    }
    public void func_70014_b(NBTTagCompound tag) {
        tag.func_74777_a("Health", (short) field_70291_e);
        tag.func_74777_a("Age", (short) field_70292_b);
        tag.func_74768_a("Lifespan", lifespan);
        if (item != null) tag.func_74782_a("Item", item.func_77955_b(new NBTTagCompound()));
    }
    public void func_70037_a(NBTTagCompound tag) {
        field_70291_e = tag.func_74765_d("Health") & 255;
        field_70292_b = tag.func_74765_d("Age");
        if (tag.func_74764_b("Lifespan")) lifespan = tag.func_74762_e("Lifespan");
        item = ItemStack.func_77949_a(tag.func_74775_l("Item"));
        if (item == null) func_70106_y();
    }
}
