// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.ForgeEventFactory;

public final class ItemStack {
    /**
     * Two separate count fields stand in for the game's single one: field_77994_a is what this
     * class reads and writes, and a write to stackSize only counts once syncSize copies it across.
     */
    public int field_77994_a, stackSize;
    public NBTTagCompound field_77990_d;
    private Item field_151002_e;
    private int itemDamage;
    private int shownSize;

    public ItemStack(Block block) { this(block, 1); }
    public ItemStack(Block block, int size) { this(block, size, 0); }
    public ItemStack(Block block, int size, int damage) { this(Item.func_150898_a(block), size, damage); }
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int size) { this(item, size, 0); }
    public ItemStack(Item item, int size, int damage) {
        field_151002_e = item;
        field_77994_a = stackSize = shownSize = size;
        itemDamage = damage < 0 ? 0 : damage;
    }
    private ItemStack() { }

    public static ItemStack func_77949_a(NBTTagCompound tag) {
        ItemStack s = new ItemStack();
        s.func_77963_c(tag);
        return s.func_77973_b() != null ? s : null;
    }
    public NBTTagCompound func_77955_b(NBTTagCompound tag) {
        tag.func_74777_a("id", (short) Item.func_150891_b(field_151002_e));
        tag.func_74774_a("Count", (byte) field_77994_a);
        tag.func_74777_a("Damage", (short) itemDamage);
        if (field_77990_d != null) tag.func_74782_a("tag", field_77990_d);
        return tag;
    }
    public void func_77963_c(NBTTagCompound tag) {
        field_151002_e = Item.func_150899_d(tag.func_74765_d("id"));
        field_77994_a = stackSize = shownSize = tag.func_74771_c("Count");
        itemDamage = Math.max(0, tag.func_74765_d("Damage"));
        if (tag.func_150297_b("tag", 10)) field_77990_d = tag.func_74775_l("tag");
    }

    /** Takes over a size written under either name since the last call (the readable name wins a tie) and returns it. */
    public int syncSize() {
        if (stackSize != shownSize) field_77994_a = stackSize;
        stackSize = shownSize = field_77994_a;
        return field_77994_a;
    }

    public Item func_77973_b() { return field_151002_e; }
    public Item getItem() { return func_77973_b(); }
    public void func_150996_a(Item item) { field_151002_e = item; }
    public int func_77960_j() { return itemDamage; }
    public int getItemDamage() { return func_77960_j(); }
    public void func_77964_b(int damage) { itemDamage = damage < 0 ? 0 : damage; }
    public void setItemDamage(int damage) { func_77964_b(damage); }
    public int func_77976_d() { return field_151002_e.func_77639_j(); }
    public boolean func_77985_e() { return func_77976_d() > 1 && (!func_77984_f() || !func_77951_h()); }
    public boolean func_77984_f() { return field_151002_e.func_77612_l() > 0; }
    public boolean func_77981_g() { return field_151002_e.func_77614_k(); }
    public boolean func_77951_h() { return func_77984_f() && itemDamage > 0; }
    public int func_77958_k() { return field_151002_e.func_77612_l(); }

    public ItemStack func_77979_a(int n) {
        ItemStack s = new ItemStack(field_151002_e, n, itemDamage);
        if (field_77990_d != null) s.field_77990_d = (NBTTagCompound) field_77990_d.func_74737_b();
        field_77994_a -= n;
        stackSize = shownSize = field_77994_a;
        return s;
    }
    public ItemStack func_77946_l() {
        ItemStack s = new ItemStack(field_151002_e, field_77994_a, itemDamage);
        if (field_77990_d != null) s.field_77990_d = (NBTTagCompound) field_77990_d.func_74737_b();
        return s;
    }
    public static ItemStack func_77944_b(ItemStack s) { return s == null ? null : s.func_77946_l(); }

    public boolean func_77942_o() { return field_77990_d != null; }
    public NBTTagCompound func_77978_p() { return field_77990_d; }
    public void func_77982_d(NBTTagCompound tag) { field_77990_d = tag; }
    public void setTagCompound(NBTTagCompound tag) { func_77982_d(tag); }

    public boolean func_77969_a(ItemStack s) { return s != null && field_151002_e == s.field_151002_e && itemDamage == s.itemDamage; }
    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        if (a.field_77990_d == null) return b.field_77990_d == null;
        return a.field_77990_d.equals(b.field_77990_d);
    }
    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        return a.field_77994_a == b.field_77994_a && a.func_77969_a(b) && func_77970_a(a, b);
    }

    /** The lines its tooltip shows: its name, then what its item adds. */
    public java.util.List func_82840_a(EntityPlayer player, boolean advanced) {
        // The game's tooltip also shows ids in advanced mode, enchantments and attribute lines,
        // and passes through Forge's tooltip event; here it is only the name and the item's own
        // lines.
        java.util.List lines = new java.util.ArrayList();
        lines.add(func_82833_r());
        field_151002_e.func_77624_a(this, player, lines, advanced);
        return lines;
    }

    public String func_82833_r() {
        String name = field_151002_e.func_77653_i(this);
        if (field_77990_d != null && field_77990_d.func_150297_b("display", 10)) {
            NBTTagCompound display = field_77990_d.func_74775_l("display");
            if (display.func_150297_b("Name", 8)) name = display.func_74779_i("Name");
        }
        return name;
    }
    public ItemStack func_151001_c(String name) {
        if (field_77990_d == null) field_77990_d = new NBTTagCompound();
        if (!field_77990_d.func_150297_b("display", 10)) field_77990_d.func_74782_a("display", new NBTTagCompound());
        field_77990_d.func_74775_l("display").func_74778_a("Name", name);
        return this;
    }

    public float func_150997_a(Block block) { return field_151002_e.func_150893_a(this, block); }
    public ItemStack func_77950_b(World world, EntityPlayer player) { return field_151002_e.func_77654_b(this, world, player); }
    /** Uses the item on a block; the blocks it placed are told to the mods, and if one cancels, put back with the item kept. */
    public boolean func_77943_a(EntityPlayer player, World world, int x, int y, int z, int side, float hx, float hy, float hz) {
        // This runs on both sides and counts no use statistic, where the game gives server-side
        // placing to Forge's hook and counts a successful use.
        int size = syncSize(), damage = itemDamage;
        world.captureBlockSnapshots = true;
        boolean used = field_151002_e.func_77648_a(this, player, world, x, y, z, side, hx, hy, hz);
        world.captureBlockSnapshots = false;
        java.util.List<BlockSnapshot> placed = new java.util.ArrayList<>(world.capturedBlockSnapshots);
        world.capturedBlockSnapshots.clear();
        if (!used || placed.isEmpty() || !(placed.size() > 1 ? ForgeEventFactory.onPlayerMultiBlockPlace(player, placed, ForgeDirection.UNKNOWN)
            : ForgeEventFactory.onPlayerBlockPlace(player, placed.get(0), ForgeDirection.UNKNOWN)).isCanceled()) return used;
        for (int i = placed.size() - 1; i >= 0; i--) placed.get(i).restore(true, false);
        field_77994_a = stackSize = shownSize = size;
        itemDamage = damage;
        return false;
    }
    public ItemStack func_77957_a(World world, EntityPlayer player) { return field_151002_e.func_77659_a(this, world, player); }
    public void func_77945_a(World world, Entity e, int slot, boolean held) { field_151002_e.func_77663_a(this, world, e, slot, held); }
    public void func_77961_a(EntityLivingBase target, EntityPlayer player) { field_151002_e.func_77644_a(this, target, player); }

    /**
     * The game prints the item's unlocalized name here; this stub prints the item's toString, its
     * registry name.
     */
    public String toString() { return field_77994_a + "x" + field_151002_e + "@" + itemDamage; }
}
