// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.Vec3;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class Block {
    public static final RegistryNamespaced field_149771_c = new RegistryNamespaced("minecraft:air");
    public static final SoundType field_149769_e = new SoundType("stone", 1.0F, 1.0F);
    public static final SoundType field_149766_f = new SoundType("wood", 1.0F, 1.0F);
    public static final SoundType field_149767_g = new SoundType("gravel", 1.0F, 1.0F);
    public static final SoundType field_149777_j = new SoundType("stone", 1.0F, 1.5F);
    public static final SoundType field_149778_k = new SoundType("stone", 1.0F, 1.0F);

    static { net.minecraft.init.Bootstrap.func_151354_b(); }

    protected int field_149786_r;
    protected int field_149784_t;
    protected float field_149782_v, field_149781_w;
    protected boolean field_149789_z;
    protected double field_149759_B, field_149760_C, field_149754_D, field_149755_E = 1.0D, field_149756_F = 1.0D, field_149757_G = 1.0D;
    public SoundType field_149762_H = field_149769_e, stepSound = field_149762_H;
    protected final Material field_149764_J;
    public float field_149765_K = 0.6F;
    private String field_149770_b;
    protected String field_149768_d;
    protected IIcon field_149761_L;

    public Block(Material material) {
        field_149764_J = material;
        field_149786_r = func_149662_c() ? 255 : 0;
    }

    // ---- registry ----
    public static int func_149682_b(Block b) { return field_149771_c.func_148757_b(b); }
    public static int getIdFromBlock(Block b) { return func_149682_b(b); }
    public static Block func_149729_e(int id) { return (Block) field_149771_c.func_148754_a(id); }
    public static Block func_149634_a(Item item) { return item instanceof net.minecraft.item.ItemBlock ? ((net.minecraft.item.ItemBlock) item).field_150939_a : null; }
    public static Block func_149684_b(String name) {
        if (field_149771_c.func_148741_d(name)) return (Block) field_149771_c.func_82594_a(name);
        try { return (Block) field_149771_c.func_148754_a(Integer.parseInt(name)); } catch (NumberFormatException e) { return null; }
    }

    // ---- settings ----
    public Block func_149672_a(SoundType s) { field_149762_H = stepSound = s; return this; }
    public Block func_149713_g(int opacity) { field_149786_r = opacity; return this; }
    public Block func_149715_a(float level) { field_149784_t = (int) (15.0F * level); return this; }
    public Block func_149752_b(float resistance) { field_149781_w = resistance * 3.0F; return this; }
    public Block func_149711_c(float hardness) { field_149782_v = hardness; if (field_149781_w < hardness * 5.0F) field_149781_w = hardness * 5.0F; return this; }
    public Block func_149722_s() { func_149711_c(-1.0F); return this; }
    public Block func_149675_a(boolean tick) { field_149789_z = tick; return this; }
    public Block func_149663_c(String name) { field_149770_b = name; return this; }
    public Block func_149658_d(String name) { field_149768_d = name; return this; }
    /**
     * The texture name goes through even when unset, unlike Minecraft, which then registers a
     * MISSING_ICON_BLOCK name built from the id and unlocalized name.
     */
    public void func_149651_a(net.minecraft.client.renderer.texture.IIconRegister register) { field_149761_L = register.func_94245_a(field_149768_d); }
    /**
     * The tab is ignored in this stub, unlike Minecraft, which stores it as the block's creative
     * tab.
     */
    public Block func_149647_a(CreativeTabs tab) { return this; }
    public String func_149739_a() { return "tile." + field_149770_b; }
    public String func_149732_F() { return net.minecraft.util.StatCollector.func_74838_a(func_149739_a() + ".name"); }

    // ---- properties ----
    public Material func_149688_o() { return field_149764_J; }
    public Material getMaterial() { return func_149688_o(); }
    public boolean func_149662_c() { return true; }
    public boolean func_149686_d() { return true; }
    /**
     * The power check is left out here, unlike Minecraft, which also requires that the block
     * cannot provide power.
     */
    public boolean func_149721_r() { return field_149764_J.func_76218_k() && func_149686_d(); }
    public int func_149645_b() { return 0; }
    public boolean func_149653_t() { return field_149789_z; }
    public int func_149717_k() { return field_149786_r; }
    public int func_149750_m() { return field_149784_t; }
    public float func_149712_f(World world, int x, int y, int z) { return field_149782_v; }
    public float getBlockHardness(World world, int x, int y, int z) { return func_149712_f(world, x, y, z); }
    public float func_149638_a(Entity e) { return field_149781_w / 5.0F; }
    public int func_149741_i(int meta) { return 16777215; }
    public int func_149709_b(IBlockAccess world, int x, int y, int z, int side) { return 0; }
    public int func_149748_c(IBlockAccess world, int x, int y, int z, int side) { return 0; }
    public int func_149720_d(IBlockAccess world, int x, int y, int z) { return 16777215; }
    public IIcon func_149691_a(int side, int meta) { return field_149761_L; }
    public boolean func_149678_a(int meta, boolean hitLiquids) { return true; }
    public boolean func_149655_b(IBlockAccess world, int x, int y, int z) { return !field_149764_J.func_76230_c(); }

    // ---- bounds ----
    public final void func_149676_a(float x1, float y1, float z1, float x2, float y2, float z2) {
        field_149759_B = x1; field_149760_C = y1; field_149754_D = z1; field_149755_E = x2; field_149756_F = y2; field_149757_G = z2;
    }
    public void func_149719_a(IBlockAccess world, int x, int y, int z) { }
    public final double func_149704_x() { return field_149759_B; }
    public final double func_149753_y() { return field_149755_E; }
    public final double func_149665_z() { return field_149760_C; }
    public final double func_149669_A() { return field_149756_F; }
    public final double func_149706_B() { return field_149754_D; }
    public final double func_149693_C() { return field_149757_G; }
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        return AxisAlignedBB.func_72330_a(x + field_149759_B, y + field_149760_C, z + field_149754_D, x + field_149755_E, y + field_149756_F, z + field_149757_G);
    }
    /**
     * The selection box follows any override of the collision box, so a block with no collision
     * box has no selection box here; Minecraft builds the selection box from the bounds alone.
     */
    public AxisAlignedBB func_149633_g(World world, int x, int y, int z) { return func_149668_a(world, x, y, z); }
    public void func_149743_a(World world, int x, int y, int z, AxisAlignedBB mask, List list, Entity e) {
        AxisAlignedBB box = func_149668_a(world, x, y, z);
        if (box != null && mask.func_72326_a(box)) list.add(box);
    }
    /** Where the segment enters the block's bounds, as a hit on this block. */
    public MovingObjectPosition func_149731_a(World world, int x, int y, int z, Vec3 from, Vec3 to) {
        func_149719_a(world, x, y, z);
        AxisAlignedBB box = AxisAlignedBB.func_72330_a(x + field_149759_B, y + field_149760_C, z + field_149754_D, x + field_149755_E, y + field_149756_F, z + field_149757_G);
        MovingObjectPosition hit = box.func_72327_a(from, to);
        return hit == null ? null : new MovingObjectPosition(x, y, z, hit.field_72310_e, hit.field_72307_f);
    }

    // ---- events ----
    public void func_149674_a(World world, int x, int y, int z, Random rand) { }
    public void func_149695_a(World world, int x, int y, int z, Block neighbor) { }
    public void func_149726_b(World world, int x, int y, int z) { }
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) { if (hasTileEntity(meta)) world.func_147475_p(x, y, z); }
    public void func_149670_a(World world, int x, int y, int z, Entity e) { }
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) { }
    public int func_149660_a(World world, int x, int y, int z, int side, float hx, float hy, float hz, int meta) { return meta; }
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) { return false; }
    public boolean func_149742_c(World world, int x, int y, int z) { return world.func_147439_a(x, y, z).field_149764_J.func_76222_j(); }
    public boolean func_149707_d(World world, int x, int y, int z, int side) { return func_149742_c(world, x, y, z); }
    public boolean func_149718_j(World world, int x, int y, int z) { return true; }
    public void func_149723_a(World world, int x, int y, int z, Explosion explosion) { }
    public boolean func_149659_a(Explosion explosion) { return true; }

    // ---- drops ----
    public Item func_149650_a(int meta, Random rand, int fortune) { return Item.func_150898_a(this); }
    public int func_149745_a(Random rand) { return 1; }
    public int func_149692_a(int meta) { return 0; }
    public void func_149697_b(World world, int x, int y, int z, int meta, int fortune) { func_149690_a(world, x, y, z, meta, 1.0F, fortune); }
    public void func_149690_a(World world, int x, int y, int z, int meta, float chance, int fortune) {
        if (world.field_72995_K) return;
        ArrayList<ItemStack> drops = getDrops(world, x, y, z, meta, fortune);
        // The harvester is always null here, unlike Forge, which passes the player breaking the
        // block.
        net.minecraftforge.event.world.BlockEvent.HarvestDropsEvent event = new net.minecraftforge.event.world.BlockEvent.HarvestDropsEvent(x, y, z, world, this, meta, chance, drops, null);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        for (ItemStack s : drops) if (world.field_73012_v.nextFloat() <= event.dropChance) func_149642_a(world, x, y, z, s);
    }
    public ArrayList<ItemStack> getDrops(World world, int x, int y, int z, int meta, int fortune) {
        ArrayList<ItemStack> out = new ArrayList<ItemStack>();
        // The count comes from func_149745_a alone, unlike Forge, which asks a meta- and
        // fortune-aware count.
        int n = func_149745_a(world.field_73012_v);
        for (int i = 0; i < n; i++) {
            Item item = func_149650_a(meta, world.field_73012_v, fortune);
            if (item != null) out.add(new ItemStack(item, 1, func_149692_a(meta)));
        }
        return out;
    }
    protected void func_149642_a(World world, int x, int y, int z, ItemStack stack) {
        if (world.field_72995_K || !world.func_82736_K().func_82766_b("doTileDrops")) return;
        float f = 0.7F;
        EntityItem e = new EntityItem(world, x + world.field_73012_v.nextFloat() * f + (1.0F - f) * 0.5D, y + world.field_73012_v.nextFloat() * f + (1.0F - f) * 0.5D, z + world.field_73012_v.nextFloat() * f + (1.0F - f) * 0.5D, stack);
        e.field_145804_b = 10;
        world.func_72838_d(e);
    }

    // ---- Forge additions ----
    public boolean isAir(IBlockAccess world, int x, int y, int z) { return field_149764_J == Material.field_151579_a; }
    public boolean isLeaves(IBlockAccess world, int x, int y, int z) { return field_149764_J == Material.field_151584_j; }
    public boolean isWood(IBlockAccess world, int x, int y, int z) { return false; }
    public boolean isFoliage(IBlockAccess world, int x, int y, int z) { return false; }
    public boolean isLadder(IBlockAccess world, int x, int y, int z, EntityLivingBase e) { return false; }
    public int getLightValue(IBlockAccess world, int x, int y, int z) { return func_149750_m(); }
    public int getLightOpacity(IBlockAccess world, int x, int y, int z) { return func_149717_k(); }
    /**
     * Any ITileEntityProvider counts here, unlike Forge, which answers from a flag that only
     * BlockContainer sets.
     */
    public boolean hasTileEntity(int meta) { return this instanceof ITileEntityProvider; }
    public TileEntity createTileEntity(World world, int meta) { return this instanceof ITileEntityProvider ? ((ITileEntityProvider) this).func_149915_a(world, meta) : null; }
    public boolean shouldCheckWeakPower(IBlockAccess world, int x, int y, int z, int side) { return func_149721_r(); }
    public boolean isSideSolid(IBlockAccess world, int x, int y, int z, ForgeDirection side) { return func_149721_r(); }
    /**
     * Every entity may destroy the block here, unlike Forge, which limits the wither and the ender
     * dragon.
     */
    public boolean canEntityDestroy(IBlockAccess world, int x, int y, int z, Entity e) { return true; }
    public float getExplosionResistance(Entity e, World world, int x, int y, int z, double ex, double ey, double ez) { return func_149638_a(e); }
    /**
     * Only the material is looked at and the plant is ignored, unlike Forge, which decides by the
     * plant's type and the block.
     */
    public boolean canSustainPlant(IBlockAccess world, int x, int y, int z, ForgeDirection direction, net.minecraftforge.common.IPlantable plant) { return field_149764_J == Material.field_151577_b || field_149764_J == Material.field_151578_c; }
    /**
     * Burning follows the material here, unlike Forge, which asks the fire block's flammability
     * for this block and face.
     */
    public boolean isFlammable(IBlockAccess world, int x, int y, int z, ForgeDirection face) { return field_149764_J.func_76217_h(); }
    public boolean isReplaceable(IBlockAccess world, int x, int y, int z) { return field_149764_J.func_76222_j(); }

    public String toString() { String n = field_149771_c.func_148750_c(this); return n == null ? getClass().getSimpleName() : n; }

    public static class SoundType {
        public final String field_150501_a;
        public final float field_150499_b, field_150500_c;

        public SoundType(String name, float volume, float pitch) { field_150501_a = name; field_150499_b = volume; field_150500_c = pitch; }

        public float func_150497_c() { return field_150499_b; }
        public float func_150494_d() { return field_150500_c; }
        public String func_150498_e() { return "step." + field_150501_a; }
        public String getStepResourcePath() { return func_150498_e(); }
    }
}
