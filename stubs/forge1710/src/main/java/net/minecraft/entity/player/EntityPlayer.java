// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.stats.StatBase;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;

public abstract class EntityPlayer extends EntityLivingBase implements ICommandSender {
    public InventoryPlayer field_71071_by = new InventoryPlayer(this), inventory = field_71071_by;
    public Container field_71069_bz, field_71070_bA;
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities(), capabilities = field_71075_bZ;
    public ChunkCoordinates field_71081_bT;
    protected boolean field_71083_bS;
    private int sleepTimer;
    private ItemStack itemInUse;
    private int itemInUseCount;
    private final GameProfile field_146106_i;

    public EntityPlayer(World world, GameProfile profile) {
        super(world);
        field_146106_i = profile;
        field_71069_bz = field_71070_bA = new ContainerPlayer(field_71071_by, !world.field_72995_K, this);
        field_70129_M = 1.62F;
        ChunkCoordinates spawn = world.func_72861_E();
        func_70012_b(spawn.field_71574_a + 0.5D, spawn.field_71572_b + 1, spawn.field_71573_c + 0.5D, 0.0F, 0.0F);
        syncToNames();
    }

    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e).func_111128_a(1.0D);
    }

    public GameProfile func_146103_bH() { return field_146106_i; }
    public String func_70005_c_() { return field_146106_i.getName(); }
    public World func_130014_f_() { return field_70170_p; }
    public void addChatMessage(net.minecraft.util.IChatComponent message) { func_145747_a(message); }
    public void func_146105_b(net.minecraft.util.IChatComponent message) { func_145747_a(message); }
    public void openGui(Object mod, int id, World world, int x, int y, int z) { cpw.mods.fml.common.network.internal.FMLNetworkHandler.openGui(this, mod, id, world, x, y, z); }
    public ChunkCoordinates getBedLocation(int dimension) { return field_71081_bT; }
    public ChunkCoordinates func_82114_b() { return new ChunkCoordinates(MathHelper.func_76128_c(field_70165_t + 0.5D), MathHelper.func_76128_c(field_70163_u + 0.5D), MathHelper.func_76128_c(field_70161_v + 0.5D)); }
    public float func_70047_e() { return 0.12F; }
    public boolean func_82238_cc() { return false; }
    /**
     * Always true here, whereas the game class refuses when both players share a team that
     * disallows friendly fire.
     */
    public boolean func_96122_a(EntityPlayer other) { return true; }
    /**
     * Position, side and stack are ignored; when editing is not allowed, the game class still lets
     * through a held stack that can edit blocks.
     */
    public boolean func_82247_a(int x, int y, int z, int side, ItemStack stack) { return field_71075_bZ.field_75099_e; }
    public void func_71064_a(StatBase stat, int amount) { }

    // ---- items ----
    public ItemStack func_70694_bm() { return field_71071_by.func_70448_g(); }
    public ItemStack getHeldItem() { return func_70694_bm(); }
    public ItemStack func_71045_bC() { return field_71071_by.func_70448_g(); }
    public ItemStack func_71124_b(int slot) { return slot == 0 ? field_71071_by.func_70448_g() : field_71071_by.field_70460_b[slot - 1]; }
    public ItemStack func_82169_q(int slot) { return field_71071_by.func_70440_f(slot); }
    public void func_70062_b(int slot, ItemStack stack) { if (slot == 0) field_71071_by.field_70462_a[field_71071_by.field_70461_c] = stack; else field_71071_by.field_70460_b[slot - 1] = stack; }
    public void func_71008_a(ItemStack stack, int duration) {
        if (stack != func_70694_bm() || MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerUseItemEvent.Start(this, stack))) return;
        itemInUse = stack;
        itemInUseCount = duration;
    }
    public boolean func_71039_bw() { return itemInUse != null; }
    public boolean isUsingItem() { return func_71039_bw(); }
    public void stopUsingItem() { func_71034_by(); }
    public void func_71034_by() { func_71041_bz(); }
    public void func_71041_bz() { itemInUse = null; itemInUseCount = 0; }
    public EntityItem func_71019_a(ItemStack stack, boolean all) { return func_146097_a(stack, false, all); }
    /** Throws one held item, or the whole held stack. */
    public EntityItem func_71040_bB(boolean all) {
        ItemStack held = field_71071_by.func_70448_g();
        // Forge's class runs the item's drop check and posts a toss event before throwing; this
        // stub does neither.
        return held == null ? null : func_146097_a(field_71071_by.func_70298_a(field_71071_by.field_70461_c, all ? held.field_77994_a : 1), false, true);
    }
    public EntityItem dropPlayerItemWithRandomChoice(ItemStack stack, boolean all) { return func_71019_a(stack, all); }
    /** Throws the stack from the eyes in the look direction (or scattered around, if asked). */
    public EntityItem func_146097_a(ItemStack stack, boolean scatter, boolean thrower) {
        if (stack == null || stack.field_77994_a == 0) return null;
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u - 0.30000001192092896D + func_70047_e(), field_70161_v, stack);
        item.field_145804_b = 40;
        if (scatter) {
            float f = field_70146_Z.nextFloat() * 0.5F, a = field_70146_Z.nextFloat() * (float) Math.PI * 2.0F;
            item.field_70159_w = -MathHelper.func_76126_a(a) * f; item.field_70179_y = MathHelper.func_76134_b(a) * f; item.field_70181_x = 0.2D;
        } else {
            // No random jitter is added to the throw and the thrower flag is ignored, while the
            // game class adds a small random spread and records the thrower's name.
            float yaw = field_70177_z / 180.0F * (float) Math.PI, pitch = field_70125_A / 180.0F * (float) Math.PI;
            item.field_70159_w = -MathHelper.func_76126_a(yaw) * MathHelper.func_76134_b(pitch) * 0.3F;
            item.field_70179_y = MathHelper.func_76134_b(yaw) * MathHelper.func_76134_b(pitch) * 0.3F;
            item.field_70181_x = -MathHelper.func_76126_a(pitch) * 0.3F + 0.1F;
        }
        field_70170_p.func_72838_d(item);
        return item;
    }

    // ---- attacking and interacting ----
    /** Hits the entity with the held item (or the fist) for the player's attack damage, unless a listener cancels the attack. A used-up held stack leaves the slot. */
    public void func_71059_n(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AttackEntityEvent(this, target)) || !target.func_70075_an()) return;
        // Only the attack damage attribute counts; the game class also adds enchantment bonus,
        // critical hits, knockback and fire aspect.
        float damage = (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        if (damage <= 0.0F || !target.func_70097_a(DamageSource.func_76365_a(this), damage)) return;
        func_130011_c(target);
        ItemStack held = func_71045_bC();
        if (held != null && target instanceof EntityLivingBase) held.func_77961_a((EntityLivingBase) target, this);
        if (held != null && held == func_71045_bC() && held.syncSize() <= 0) field_71071_by.func_70299_a(field_71071_by.field_70461_c, null);
    }
    /** Right-clicks the entity: the interact event, then the entity's own answer, then the held item's; true if either took it. A used-up held stack leaves the slot. */
    public boolean func_70998_m(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.EntityInteractEvent(this, target))) return false;
        ItemStack held = func_71045_bC();
        boolean taken = target.func_130002_c(this)
            || held != null && target instanceof EntityLivingBase && held.func_77973_b().func_111207_a(held, this, (EntityLivingBase) target);
        if (held != null && held == func_71045_bC() && held.syncSize() <= 0) field_71071_by.func_70299_a(field_71071_by.field_70461_c, null);
        return taken;
    }

    // ---- sleeping ----
    /** Lies down in the bed at x,y,z unless a listener of the sleep event answers otherwise or it is not night. */
    public EnumStatus func_71018_a(int x, int y, int z) {
        net.minecraftforge.event.entity.player.PlayerSleepInBedEvent event = new net.minecraftforge.event.entity.player.PlayerSleepInBedEvent(this, x, y, z);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.result != null) return event.result;
        if (func_70608_bn() || !func_70089_S()) return EnumStatus.OTHER_PROBLEM;
        // The game class's checks for bed distance, nearby monsters and dimension are skipped, and
        // this enum lacks their results.
        if (field_70170_p.func_72935_r()) return EnumStatus.NOT_POSSIBLE_NOW;
        func_70105_a(0.2F, 0.2F);
        field_70129_M = 0.2F;
        func_70107_b(x + 0.5F, y + 0.9375F, z + 0.5F);
        field_71083_bS = true;
        sleepTimer = 0;
        field_71081_bT = new ChunkCoordinates(x, y, z);
        field_70159_w = field_70179_y = field_70181_x = 0.0D;
        return EnumStatus.OK;
    }
    public boolean func_70608_bn() { return field_71083_bS; }
    public boolean func_71026_bH() { return field_71083_bS && sleepTimer >= 100; }
    public void func_70999_a(boolean immediately, boolean updateWorld, boolean setSpawn) {
        func_70105_a(0.6F, 1.8F);
        field_70129_M = 1.62F;
        if (field_71081_bT != null) func_70107_b(field_71081_bT.field_71574_a + 0.5F, field_71081_bT.field_71572_b + 0.6F, field_71081_bT.field_71573_c + 0.5F);
        field_71083_bS = false;
        sleepTimer = immediately ? 0 : 100;
    }

    // ---- ticking ----
    public void func_70071_h_() {
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.TickEvent.PlayerTickEvent(cpw.mods.fml.common.gameevent.TickEvent.Phase.START, this));
        if (itemInUse != null) {
            if (itemInUse != field_71071_by.func_70448_g()) func_71041_bz();
            else if (--itemInUseCount <= 0 && !field_70170_p.field_72995_K) {
                ItemStack result = itemInUse.func_77950_b(field_70170_p, this);
                if (result != itemInUse || result != null && result.field_77994_a != itemInUse.field_77994_a)
                    field_71071_by.field_70462_a[field_71071_by.field_70461_c] = result != null && result.field_77994_a == 0 ? null : result;
                func_71041_bz();
            }
        }
        for (int i = 0; i < field_71071_by.func_70302_i_(); i++) {
            ItemStack s = field_71071_by.func_70301_a(i);
            if (s != null && s.syncSize() <= 0) field_71071_by.func_70299_a(i, null);
            else if (s != null && i < field_71071_by.field_70462_a.length) s.func_77945_a(field_70170_p, this, i, i == field_71071_by.field_70461_c);
        }
        // Nothing here wakes the player at daybreak or when out of bed, as the game class's tick
        // does.
        if (field_71083_bS && sleepTimer < 100) ++sleepTimer;
        super.func_70071_h_();
        if (!field_70170_p.field_72995_K && field_71070_bA != null && !field_71070_bA.func_75145_c(this)) {
            func_71053_j();
            field_71070_bA = field_71069_bz;
        }
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.TickEvent.PlayerTickEvent(cpw.mods.fml.common.gameevent.TickEvent.Phase.END, this));
    }
    /** Lets the entities the player touches react (items are picked up). */
    public void func_70636_d() {
        super.func_70636_d();
        if (func_110143_aJ() <= 0.0F) return;
        for (Object o : field_70170_p.func_72839_b(this, field_70121_D.func_72314_b(1.0D, 0.5D, 1.0D)))
            if (!((Entity) o).field_70128_L) ((Entity) o).func_70100_b_(this);
    }
    public void func_71053_j() { field_71070_bA = field_71069_bz; }
    /** This player replaces the old one (after its death, its dropped inventory stays behind): the mods carry over what they keep. */
    public void func_71049_a(EntityPlayer old, boolean death) {
        // Copies nothing itself, unlike the game class, which carries over the ender chest and,
        // when allowed, inventory and experience.
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(this, old, death));
    }
    protected boolean func_70650_aV() { return false; }

    // ---- damage ----
    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_85032_ar() || field_71075_bZ.field_75102_a && !source.func_76357_e()) return false;
        if (func_70608_bn() && !field_70170_p.field_72995_K) func_70999_a(true, true, false);
        // Damage is not scaled by difficulty here, unlike the game class for difficulty-scaled
        // sources.
        return amount != 0.0F && super.func_70097_a(source, amount);
    }
    public void func_70645_a(DamageSource source) {
        super.func_70645_a(source);
        func_70105_a(0.2F, 0.2F);
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
        field_70181_x = 0.10000000149011612D;
        // Always drops everything; the game class keeps the inventory when the keepInventory rule
        // is on.
        for (int i = 0; i < field_71071_by.func_70302_i_(); i++) {
            ItemStack s = field_71071_by.func_70304_b(i);
            if (s != null) func_146097_a(s, true, false);
        }
    }

    // ---- saving ----
    public void func_70037_a(NBTTagCompound tag) {
        // Reads only inventory, selected slot and abilities, not experience, food, spawn point or
        // ender chest as the game class does.
        super.func_70037_a(tag);
        field_71071_by.func_70443_b(tag.func_150295_c("Inventory", 10));
        field_71071_by.field_70461_c = tag.func_74762_e("SelectedItemSlot");
        field_71075_bZ.func_75095_b(tag);
    }
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74782_a("Inventory", field_71071_by.func_70442_a(new NBTTagList()));
        tag.func_74768_a("SelectedItemSlot", field_71071_by.field_70461_c);
        field_71075_bZ.func_75091_a(tag);
    }

    public enum EnumStatus { OK, NOT_POSSIBLE_NOW, OTHER_PROBLEM }
}
