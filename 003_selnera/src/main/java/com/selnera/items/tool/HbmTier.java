/*
 * Defines a fixed set of tool tiers as named constants, each built once by register, which
 * constructs the tier and files it in a concurrent name-keyed table that byKey reads. The
 * constructor turns the integer harvest level into a vanilla incorrect-for-drops block tag right
 * away. The repair material is kept as text and resolved against the item registry only when
 * getRepairIngredient is called. Equality is by instance, so each constant is distinct even where
 * its numbers match another's.
 */
package com.selnera.items.tool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * HbmTier — HBM 工具阶 ({@link Tier} 实现), 以命名常量提供, 并按名称登记在静态表中.
 *
 * <p>字段映射:
 *
 * <pre>
 *  字段                        Tier 等价
 * -------------------------    --------------------------------------------------
 *  harvestLevel       int        incorrectBlocksForDrops TagKey<Block>
 *  uses               int        Tier.getUses
 *  speed              float      Tier.getSpeed
 *  attackDamageBonus  float      Tier.getAttackDamageBonus
 *  enchantmentValue   int        Tier.getEnchantmentValue
 *  repairItemId       String     repairIngredient (Ingredient from Item key)
 * </pre>
 */
public final class HbmTier implements Tier {
    // ---- 字段定义 -------------------------------------------------------------

    private final int harvestLevel;
    private final int uses;
    private final float speed;
    private final float attackDamageBonus;
    private final int enchantmentValue;
    private final String repairItemId;     // 注册名 (e.g. "hbm:ingot_schrabidium"), null 表示无修复材料
    private final TagKey<Block> incorrectBlocks;

    /**
     * Private, so tiers can only come from register, which also records each one in the table.
     */
    private HbmTier(int harvestLevel, int uses, float speed, float attackDamageBonus,
                    int enchantmentValue, String repairItemId) {
        this.harvestLevel = harvestLevel;
        this.uses = uses;
        this.speed = speed;
        this.attackDamageBonus = attackDamageBonus;
        this.enchantmentValue = enchantmentValue;
        this.repairItemId = repairItemId;
        // Derived once here; getIncorrectBlocksForDrops hands back this same tag without
        // recomputing it.
        this.incorrectBlocks = incorrectTagForLevel(harvestLevel);
    }

    /**
     * Levels 0 to 3 map to the wooden through diamond tags. Every other value, including negatives
     * and anything above 4, falls to the netherite tag, so level 4 and level 9 behave alike.
     */
    private static TagKey<Block> incorrectTagForLevel(int level) {
        // 按 harvestLevel 选择标准 vanilla tier tag; 4 及以上按下界合金处理.
        return switch (level) {
            case 0 -> BlockTags.INCORRECT_FOR_WOODEN_TOOL;
            case 1 -> BlockTags.INCORRECT_FOR_STONE_TOOL;
            case 2 -> BlockTags.INCORRECT_FOR_IRON_TOOL;
            case 3 -> BlockTags.INCORRECT_FOR_DIAMOND_TOOL;
            default -> BlockTags.INCORRECT_FOR_NETHERITE_TOOL;
        };
    }

    // ---- Tier 接口 ------------------------------------------------------------

    @Override public int getUses()              { return uses; }
    @Override public float getSpeed()             { return speed; }
    @Override public float getAttackDamageBonus() { return attackDamageBonus; }
    @Override public TagKey<Block> getIncorrectBlocksForDrops() { return incorrectBlocks; }
    @Override public int getEnchantmentValue()    { return enchantmentValue; }

    @Override
    public Ingredient getRepairIngredient() {
        // A null id means no repair material, giving the empty ingredient without touching the
        // registry.
        if (repairItemId == null) return Ingredient.EMPTY;
        // tryParse gives null for text that is not a valid resource location, and the null check
        // below then skips the tag attempt.
        ResourceLocation loc = ResourceLocation.tryParse(repairItemId);
        // Resolved on every call, not cached, so the result follows whatever the registry holds at
        // that moment.
        Item it = BuiltInRegistries.ITEM.get(loc);
        // The item registry falls back to air for an unknown id; such an id is then tried as an
        // item tag, and a name that is neither yields an empty ingredient rather than an air one.
        if ((it == null || it == Blocks.AIR.asItem()) && loc != null) {
            // For example WOOD's "minecraft:planks" names no item but is an item tag, so it
            // becomes a tag ingredient matching any plank; only a tag the registry reports as
            // present is accepted.
            TagKey<Item> tag = TagKey.create(Registries.ITEM, loc);
            if (BuiltInRegistries.ITEM.getTag(tag).isPresent()) return Ingredient.of(tag);
        }
        // Reached both when the item resolved and when the tag lookup failed; air is turned into
        // the empty ingredient here too.
        return it == null || it == Blocks.AIR.asItem()
                ? Ingredient.EMPTY
                : Ingredient.of(it);
    }

    // ---- 静态 tier 注册表 -----------------------------------------------------

    /** 名称 -> Tier. */
    private static final Map<String, HbmTier> TABLE = new ConcurrentHashMap<>();

    /**
     * TABLE is declared above the constants because static initializers run in textual order;
     * placed below them it would still be null when the first register call runs. A repeated key
     * would replace the earlier table entry, while the earlier constant keeps its own instance.
     */
    private static HbmTier register(String key, int level, int durability, float miningSpeed,
                                     float damage, int enchantability, String repairId) {
        HbmTier t = new HbmTier(level, durability, miningSpeed, damage, enchantability, repairId);
        TABLE.put(key, t);
        return t;
    }

    // ---- 静态常量 -------------------------------------------------------------

    public static final HbmTier SCHRABIDIUM = register("schrabidium", 4, 10000, 50f,  100f, 200, "hbm:ingot_schrabidium");
    /**
     * A uses value of 0, as here and on several tiers below, makes HbmToolAttributes.decorate skip
     * the tier's durability unless a positive override is passed.
     */
    public static final HbmTier HAMMER         = register("hammer",         3, 0,     50f,  1_000_000_000f, 200, "hbm:block_schrabidium");
    public static final HbmTier CHAINSAW       = register("chainsaw",       3, 1500,  50f,  22f,   0, "hbm:ingot_steel");
    public static final HbmTier STEEL          = register("steel",          3, 750,   8f,    2f,   10, "hbm:ingot_steel");
    public static final HbmTier TITANIUM       = register("titanium",       3, 1000,  9f,    2.5f, 15, "hbm:ingot_titanium");
    public static final HbmTier ALLOY          = register("alloy",          3, 2000,  15f,   5f,   5,  null);
    public static final HbmTier CMB            = register("cmb",            4, 8500,  40f,   55f,  100, "hbm:ingot_combine_steel");
    public static final HbmTier ELEC           = register("elec",           2, 0,     30f,   12f,   2,  null);
    public static final HbmTier DESH           = register("desh",           2, 0,     7.5f,  2f,    10, "hbm:ingot_desh");
    public static final HbmTier COBALT         = register("cobalt",         4, 750,   9f,    2.5f, 15, null);
    public static final HbmTier SAW            = register("saw",            2, 750,   2f,    3.5f, 25, null);
    public static final HbmTier BAT            = register("bat",            0, 500,   1.5f,  3f,   25, null);
    public static final HbmTier BAT_NAIL       = register("bat_nail",       0, 450,   1f,    4f,   25, null);
    public static final HbmTier GOLF_CLUB      = register("golf_club",      1, 1000,  2f,    5f,   25, null);
    public static final HbmTier PIPE_RUSTY     = register("pipe_rusty",     1, 350,   1.5f,  4.5f, 25, null);
    public static final HbmTier PIPE_LEAD      = register("pipe_lead",      1, 250,   1.5f,  5.5f, 25, null);
    public static final HbmTier OPENER         = register("opener",         1, 250,   1.5f,  0.5f, 200, "hbm:plate_steel");
    public static final HbmTier SLEDGE         = register("sledge",         1, 0,     25f,   26f,   200, null);
    public static final HbmTier MULTITOOL      = register("multitool",      3, 5000,  25f,   5.5f, 25, null);
    public static final HbmTier METEORITE      = register("meteorite",      4, 0,     50f,   0f,    200, "hbm:plate_paa");
    public static final HbmTier CRUCIBLE       = register("crucible",       3, 10000, 50f,   100f,  200, null);
    public static final HbmTier DEC_COBALT     = register("dec_cobalt",     3, 2500,  15f,   2.5f, 75, "hbm:ingot_cobalt");
    public static final HbmTier STARMETAL      = register("starmetal",      3, 3000,  20f,   2.5f, 100, "hbm:ingot_starmetal");

    /**
     * BISMUTH_TOOL and VOLCANIC take identical arguments yet stay unequal, since equals compares
     * identity.
     */
    public static final HbmTier BISMUTH_TOOL   = register("bismuth_tool",   4, 0,     50f,   0f,   200, "hbm:ingot_bismuth");
    public static final HbmTier VOLCANIC       = register("volcanic",       4, 0,     50f,   0f,   200, "hbm:ingot_bismuth");
    public static final HbmTier CHLOROPHYTE    = register("chlorophyte",    4, 0,     75f,   0f,   200, "hbm:powder_chlorophyte");
    public static final HbmTier MESE_GAVEL     = register("mese_gavel",     4, 0,     50f,   0f,   200, "hbm:plate_paa");
    public static final HbmTier MESE           = register("mese",           4, 0,     100f,  0f,   200, "hbm:plate_paa");

    public static final HbmTier DWARF          = register("dwarf",          2, 0,     4f,    0f,   10,  "hbm:ingot_copper");

    public static final HbmTier ELECTERRA      = register("electerra",      4, 0,     20f,   12f,  2, null);

    public static final HbmTier STONE          = register("stone",          1, 131,   4f,    1f,   5,  "minecraft:stone");
    public static final HbmTier WOOD           = register("wood",           0, 59,    2f,    0f,   15, "minecraft:planks");
    public static final HbmTier DIAMOND        = register("diamond",        3, 1561,  8f,    3f,   10, "minecraft:diamond");

    // ---- 注册表查询 -----------------------------------------------------------

    /** 按名称取阶, 未登记时返回 null. */
    public static HbmTier byKey(String key) {
        // Calling this triggers class initialization, so every constant is registered before the
        // lookup; a null key throws NullPointerException because ConcurrentHashMap rejects null
        // keys.
        return TABLE.get(key);
    }

    /** 本阶耐久 (同 getUses). */
    public int durability() { return uses; }

    /** 本阶维修材料的注册名. */
    public String repairItemId() { return repairItemId; }

    // ---- 按实例身份比较 -------------------------------------------------------

    @Override public boolean equals(Object o)   { return this == o; }
    /**
     * Identity hash pairs with the identity equals, keeping the two consistent when tiers are used
     * in sets or as map keys.
     */
    @Override public int hashCode()             { return System.identityHashCode(this); }
}
