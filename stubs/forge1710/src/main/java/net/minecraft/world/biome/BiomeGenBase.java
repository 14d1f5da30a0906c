// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.biome;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.util.WeightedRandom;

public abstract class BiomeGenBase {
    private static final BiomeGenBase[] biomeList = new BiomeGenBase[256];
    /**
     * Only ten of the game's biomes are registered here, so func_150568_d gives null for the ids
     * of the others.
     */
    public static final BiomeGenBase field_76771_b = new BiomeGenPlain(0).name("Ocean").depth(-1.0F);
    public static final BiomeGenBase field_76772_c = new BiomeGenPlain(1).name("Plains");
    public static final BiomeGenBase field_76769_d = new BiomeGenPlain(2).name("Desert");
    public static final BiomeGenBase field_76767_f = new BiomeGenForest(4, 0).name("Forest");
    public static final BiomeGenBase field_76780_h = new BiomeGenPlain(6).name("Swampland");
    public static final BiomeGenBase field_76781_i = new BiomeGenPlain(7).name("River");
    public static final BiomeGenBase field_76786_s = new BiomeGenPlain(17).name("DesertHills");
    public static final BiomeGenBase field_76785_t = new BiomeGenForest(18, 0).name("ForestHills");
    public static final BiomeGenBase field_150575_M = new BiomeGenPlain(24).name("Deep Ocean").depth(-1.8F);
    public static final BiomeGenBase field_150585_R = new BiomeGenForest(29, 3).name("Roofed Forest");

    public final int field_76756_M;
    public String field_76791_y;
    public float field_76748_D = 0.1F;
    public float field_76750_F = 0.5F, field_76751_G = 0.5F;
    public Block field_76752_A = Blocks.field_150349_c, field_76753_B = Blocks.field_150346_d;
    /**
     * These spawn lists start empty here; the game's constructor fills them with its default
     * animals, monsters, squid and bats.
     */
    protected List field_76761_J = new ArrayList(), field_76762_K = new ArrayList(), field_76755_L = new ArrayList(), field_82914_M = new ArrayList();

    protected BiomeGenBase(int id) { field_76756_M = id; biomeList[id] = this; }

    protected BiomeGenBase name(String n) { field_76791_y = n; return this; }
    /** How far the ground lies above (positive) or below (negative) the sea: -1 an ocean's floor, -1.8 a deep ocean's. */
    protected BiomeGenBase depth(float root) { field_76748_D = root; return this; }
    public BiomeGenBase func_76735_a(String n) { return name(n); }
    public static BiomeGenBase[] func_150565_n() { return biomeList; }
    public static BiomeGenBase func_150568_d(int id) { return id >= 0 && id < biomeList.length ? biomeList[id] : null; }

    public List func_76747_a(EnumCreatureType type) {
        switch (type) {
            case monster: return field_76761_J;
            case creature: return field_76762_K;
            case waterCreature: return field_76755_L;
            default: return field_82914_M;
        }
    }

    public static class SpawnListEntry extends WeightedRandom.Item {
        public Class field_76300_b;
        public int field_76301_c, field_76299_d;

        public SpawnListEntry(Class cls, int weight, int min, int max) {
            super(weight);
            field_76300_b = cls; field_76301_c = min; field_76299_d = max;
        }
        public String toString() { return field_76300_b.getSimpleName() + "*(" + field_76301_c + "-" + field_76299_d + "):" + field_76292_a; }
    }
}
