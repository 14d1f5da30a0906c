// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.item;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFalling;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class EntityFallingBlock extends Entity {
    private Block field_145811_e;
    public int field_145814_a;
    public int field_145812_b;
    public boolean field_145813_c = true;

    public EntityFallingBlock(World world) { super(world); }
    public EntityFallingBlock(World world, double x, double y, double z, Block block, int meta) {
        super(world);
        field_145811_e = block;
        field_145814_a = meta;
        field_70156_m = true;
        func_70105_a(0.98F, 0.98F);
        field_70129_M = field_70131_O / 2.0F;
        func_70107_b(x, y, z);
        field_70169_q = x; field_70167_r = y; field_70166_s = z;
        syncToNames();
    }

    protected void func_70088_a() { }
    public Block func_145805_f() { return field_145811_e; }
    public boolean func_70067_L() { return !field_70128_L; }

    /** Falls until it lands, then sets its block there (or drops it as an item). */
    public void func_70071_h_() {
        if (field_145811_e == null || field_145811_e.func_149688_o() == net.minecraft.block.material.Material.field_151579_a) { func_70106_y(); return; }
        field_70169_q = field_70165_t; field_70167_r = field_70163_u; field_70166_s = field_70161_v;
        ++field_145812_b;
        field_70181_x -= 0.03999999910593033D;
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.9800000190734863D; field_70181_x *= 0.9800000190734863D; field_70179_y *= 0.9800000190734863D;
        if (field_70170_p.field_72995_K) return;
        int x = MathHelper.func_76128_c(field_70165_t), y = MathHelper.func_76128_c(field_70163_u), z = MathHelper.func_76128_c(field_70161_v);
        if (field_145812_b == 1) {
            if (field_70170_p.func_147439_a(x, y, z) != field_145811_e) { func_70106_y(); return; }
            field_70170_p.func_147468_f(x, y, z);
        }
        if (field_70122_E) {
            field_70159_w *= 0.699999988079071D; field_70179_y *= 0.699999988079071D; field_70181_x *= -0.5D;
            func_70106_y();
            // The game class also skips a moving piston here and checks placement with the world's
            // side test rather than a replaceable material. It then runs the block's landing hook,
            // and this stub does none of that.
            if (field_70170_p.func_147439_a(x, y, z).func_149688_o().func_76222_j() && !BlockFalling.func_149831_e(field_70170_p, x, y - 1, z) && field_70170_p.func_147465_d(x, y, z, field_145811_e, field_145814_a, 3)) return;
            if (field_145813_c) func_70099_a(new ItemStack(field_145811_e, 1, field_145811_e.func_149692_a(field_145814_a)), 0.0F);
        } else if (field_145812_b > 100 && (y < 1 || y > 256) || field_145812_b > 600) {
            if (field_145813_c) func_70099_a(new ItemStack(field_145811_e, 1, field_145811_e.func_149692_a(field_145814_a)), 0.0F);
            func_70106_y();
        }
    }
    protected void func_70014_b(NBTTagCompound tag) {
        tag.func_74768_a("TileID", Block.func_149682_b(field_145811_e));
        tag.func_74774_a("Data", (byte) field_145814_a);
        tag.func_74774_a("Time", (byte) field_145812_b);
        tag.func_74757_a("DropItem", field_145813_c);
    }
    /**
     * Only TileID is read here, while the game class falls back to a byte Tile key when TileID is
     * absent.
     */
    protected void func_70037_a(NBTTagCompound tag) {
        field_145811_e = Block.func_149729_e(tag.func_74762_e("TileID"));
        field_145814_a = tag.func_74771_c("Data") & 255;
        field_145812_b = tag.func_74771_c("Time") & 255;
        if (tag.func_74764_b("DropItem")) field_145813_c = tag.func_74767_n("DropItem");
        if (field_145811_e == null) field_145811_e = Blocks.field_150354_m;
    }
}
