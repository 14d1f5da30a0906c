/*
 * Classifies blocks for a blast: plain terrain, construction barriers, the cost of destroying each
 * block, whether it can be removed without its own breakBlock logic, and whether it rests on a
 * given neighbour. cost and summaryCost share early checks built on ordinaryTerrain,
 * constructionBarrier and weak; summaryCost returns -1 where only the resistance lookup could
 * decide. progressive caches its reflective answers per stair instance and per vanilla class.
 * attachedTo decodes metadata into the position a block is supported from.
 */
package com.selnera.explosion;

import com.selnera.blocks.BlockBase;
import com.selnera.blocks.BlockCrop;
import com.selnera.blocks.IRadResistantBlock;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.generic.BlockDeadPlant;
import com.selnera.blocks.generic.BlockDirt;
import com.selnera.blocks.generic.BlockGeneric;
import com.selnera.blocks.generic.BlockNTMFlower;
import com.selnera.blocks.generic.BlockOreOutgas;
import com.selnera.blocks.generic.BlockOutgas;
import com.selnera.blocks.generic.BlockTallPlant;
import com.selnera.blocks.generic.WasteEarth;
import com.selnera.blocks.generic.WasteLeaves;
import com.selnera.blocks.generic.WasteLog;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBasePressurePlate;
import net.minecraft.block.BlockBush;
import net.minecraft.block.BlockButton;
import net.minecraft.block.BlockCactus;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockOre;
import net.minecraft.block.BlockRailBase;
import net.minecraft.block.BlockRedstoneOre;
import net.minecraft.block.BlockReed;
import net.minecraft.block.BlockStairs;
import net.minecraft.block.BlockTorch;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.util.Direction;
import net.minecraft.world.World;

final class NuclearBlockBehavior {
    /**
     * Caches per vanilla class whether breakBlock is inherited unchanged from Block.
     */
    private static final Map<Class<?>, Boolean> nativeBaseRemoval = new HashMap<Class<?>, Boolean>();
    private static final Map<Block, Boolean> stairRemoval = new IdentityHashMap<Block, Boolean>();
    /**
     * Resolved once, at class load, from either of two method names, so that progressive can look
     * up the same method on any block class.
     */
    private static final String BREAK_METHOD = ReflectionHelper.findMethod(Block.class, null,
            new String[] {"breakBlock", "func_149749_a"}, World.class, int.class, int.class, int.class,
            Block.class, int.class).getName();

    private NuclearBlockBehavior() {}

    /**
     * Identity checks on specific blocks come first; subtype checks then admit whole ore, dirt and
     * waste-earth families. BlockOutgas counts only as its exact class and never as ancient_scrap.
     */
    static boolean ordinaryTerrain(Block b) {

        if (b == null) return false;
        return b == ModBlocks.stone_gneiss || b == ModBlocks.scorched_stone
                || b == ModBlocks.ore_gneiss_iron || b == ModBlocks.ore_gneiss_gold
                || b == ModBlocks.ore_gneiss_copper
                || b == ModBlocks.ore_gneiss_lithium
                || b == ModBlocks.ore_gneiss_schrabidium
                || b == ModBlocks.ore_gneiss_rare
                || b == ModBlocks.ore_gneiss_gas || b == ModBlocks.ore_coal_oil
                || b == ModBlocks.ore_coal_oil_burning || b == Blocks.field_150348_b || b == Blocks.field_150346_d
                || b == Blocks.field_150349_c || b == Blocks.field_150354_m || b == Blocks.field_150351_n
                || b == Blocks.field_150322_A || b == Blocks.field_150435_aG || b == Blocks.field_150405_ch
                || b == Blocks.field_150406_ce || b == Blocks.field_150424_aL || b == Blocks.field_150377_bs
                || b == Blocks.field_150391_bh || b == Blocks.field_150425_aM
                || b == ModBlocks.stone_porous
                || b instanceof BlockOre || b instanceof BlockRedstoneOre
                || b instanceof com.selnera.blocks.generic.BlockOre
                || b instanceof BlockOreOutgas
                || (b.getClass() == BlockOutgas.class && b != ModBlocks.ancient_scrap)
                || b instanceof BlockDirt || b instanceof WasteEarth;
    }

    static boolean constructionBarrier(Block b) {

        String name = Block.field_149771_c.func_148750_c(b);
        // Any IRadResistantBlock qualifies; otherwise a substring match applies, so a registry
        // name such as one containing concrete anywhere counts, and a block with no name cannot
        // qualify through it.
        return b instanceof IRadResistantBlock || name != null && (name.contains("concrete")
                || name.contains("ducrete") || name.contains("reinforced")
                || name.contains("blast_door") || name.contains("vault_door")
                || name.contains("airlock") || name.contains("seal_door")
                || name.contains("brick_slab") || name.contains("brick_double_slab"));
    }

    static boolean ordinaryExcavation(World world, Block b, int x, int y, int z) {

        // A barrier never takes the weak route, even when its material is in weak's list.
        if (ordinaryTerrain(b) || !constructionBarrier(b) && weak(b)) return true;
        // Only the low three metadata bits count: metadata 9 gives 1 and passes, while metadata 3
        // fails.
        if (b == Blocks.field_150333_U || b == Blocks.field_150334_T) return (world.func_72805_g(x, y, z) & 7) <= 1;
        return b == Blocks.field_150372_bz;
    }

    static boolean weak(Block b) {

        Material m = b.func_149688_o();
        return m == Material.field_151575_d || m == Material.field_151592_s || m == Material.field_151584_j
                || m == Material.field_151585_k || m == Material.field_151582_l
                || m == Material.field_151580_n || m == Material.field_151594_q
                || m == Material.field_151572_C || m == Material.field_151597_y
                || m == Material.field_151596_z || b == Blocks.field_150458_ak;
    }

    /** Cost of destroying a block; zero for air, infinite for unbreakable or
     * overly resistant blocks. */
    static float cost(World world, Block b, int x, int y, int z, double sx, double sy, double sz) {
        // The checks run in order (air, unbreakable or negative func_149712_f, func_76224_d
        // material, terrain, and the fixed 19 for field_150343_Z), and all of them settle before
        // any barrier or resistance test.
        if (b == Blocks.field_150350_a || b.isAir(world, x, y, z)) return 0.0F;
        if (b == Blocks.field_150357_h || b.func_149712_f(world, x, y, z) < 0.0F) return Float.POSITIVE_INFINITY;
        if (b.func_149688_o().func_76224_d()) return 2.0F;
        if (ordinaryTerrain(b)) return 1.0F;
        if (b == Blocks.field_150343_Z) return 19.0F;
        // Non-barrier weak blocks cost 5 when their material is field_151575_d and 1 otherwise.
        if (!constructionBarrier(b) && weak(b)) return b.func_149688_o() == Material.field_151575_d ? 5.0F : 1.0F;
        float r = b.getExplosionResistance(null, world, x, y, z, sx, sy, sz);
        // Barriers keep a finite cost for resistance below 2000, other blocks only below 200.
        // Resistance 500 costs 501 for a barrier but is infinite otherwise, 30 costs 31, and 0 is
        // raised to the floor of 1.
        if (!Float.isFinite(r) || r < 0.0F || r >= (constructionBarrier(b) ? 2000.0F : 200.0F)) return Float.POSITIVE_INFINITY;
        return Math.max(1.0F, r + 1.0F);
    }

    /** Variant of {@link #cost} without the resistance lookup; returns -1 when
     * the block needs the full cost. */
    static float summaryCost(World world, Block b, int x, int y, int z) {
        // Has no field_150343_Z case, so that block goes on to the later checks here instead of
        // receiving the fixed 19.
        if (b == Blocks.field_150350_a || b.isAir(world, x, y, z)) return 0.0F;
        if (b == Blocks.field_150357_h || b.func_149712_f(world, x, y, z) < 0.0F) return Float.POSITIVE_INFINITY;
        if (b.func_149688_o().func_76224_d()) return 2.0F;
        if (ordinaryTerrain(b)) return 1.0F;
        if (!constructionBarrier(b) && weak(b))
            return b.func_149688_o() == Material.field_151575_d ? 5.0F : 1.0F;
        // No real cost is negative, so callers can take -1 as the signal to call cost.
        return -1.0F;
    }

    /**
     * Whether a block can be removed directly: known plain block types and
     * vanilla blocks that do not override breakBlock. Other types fail closed.
     */
    static boolean progressive(Block block) {
        // Types are matched by exact class, so a subclass of a listed type that lies outside
        // net.minecraft.block is refused.
        Class<?> type = block.getClass();
        if (type == BlockStairs.class) {
            Boolean safe = stairRemoval.get(block);
            if (safe == null) {
                // A stair takes the verdict of its private field_150149_b model, which is cached
                // only after the recursive check returns.
                Block model = (Block) ReflectionHelper.getPrivateValue(BlockStairs.class,
                        (BlockStairs) block, "field_150149_b");
                // a stair modelled on itself would otherwise recurse forever
                safe = model != block && progressive(model);
                stairRemoval.put(block, safe);
            }
            return safe;
        }
        if (type == com.selnera.blocks.generic.BlockOre.class || type == BlockOreOutgas.class || type == BlockDirt.class
                || type == BlockNTMFlower.class || type == BlockTallPlant.class
                || type == BlockDeadPlant.class || type == BlockCrop.class
                || type == WasteEarth.class || type == WasteLog.class || type == WasteLeaves.class
                || type == BlockGeneric.class || type == BlockBase.class) return true;
        if (type == BlockOutgas.class) return block != ModBlocks.ancient_scrap;
        if (type == Block.class) return true;
        // Any other class outside the vanilla block package is refused.
        if (!type.getName().startsWith("net.minecraft.block.")) return false;
        Boolean safe = nativeBaseRemoval.get(type);
        if (safe == null) {
            try {
                // getMethod finds the public method through the hierarchy, so an override anywhere
                // below Block changes the declaring class and the block is refused; a lookup
                // failure is also refused and cached the same way.
                safe = type.getMethod(BREAK_METHOD, World.class, int.class, int.class, int.class,
                        Block.class, int.class).getDeclaringClass() == Block.class;
            } catch (ReflectiveOperationException failure) { safe = false; }
            nativeBaseRemoval.put(type, safe); // each vanilla block's resolution is fixed
        }
        return safe;
    }

    /**
     * BlockBush admits its subclasses too, while the three mod plant types match only by exact
     * class.
     */
    static boolean fragilePlant(Block block) {
        Class<?> type = block.getClass();
        return block instanceof BlockBush || type == BlockNTMFlower.class
                || type == BlockTallPlant.class || type == BlockDeadPlant.class;
    }

    static boolean pressureTarget(Block block) {
        if (constructionBarrier(block)) return true;
        Material m = block.func_149688_o();
    return m == Material.field_151575_d || m == Material.field_151592_s
            || m == Material.field_151584_j || m == Material.field_151585_k
            || m == Material.field_151582_l || m == Material.field_151580_n
            || m == Material.field_151594_q || m == Material.field_151572_C
            || block == Blocks.field_150458_ak || block == Blocks.field_150336_V
            || block == Blocks.field_150347_e || block == Blocks.field_150417_aV
            || block instanceof BlockStairs;
}

/**
 * Air and blocks for which func_149662_c is true never count as attached; every other case decodes
 * the supporting side from metadata.
 */
static boolean attachedTo(World world, int x, int y, int z, int sx, int sy, int sz) {
    Block b = world.func_147439_a(x, y, z);
    if (b == Blocks.field_150350_a || b.func_149662_c()) return false;
    int m = world.func_72805_g(x, y, z);
    // Metadata 1 to 4 name a horizontal neighbour and 5 the block below: metadata 3 at (10, 64,
    // 10) rests on (10, 64, 9), and any other value matches nothing.
    if (b instanceof BlockTorch) return m == 1 && sx == x-1 && sy == y && sz == z
                || m == 2 && sx == x+1 && sy == y && sz == z || m == 3 && sz == z-1 && sx == x && sy == y
                || m == 4 && sz == z+1 && sx == x && sy == y || m == 5 && sx == x && sz == z && sy == y-1;
    // Metadata 2 points to z+1 and 3 to z-1, the reverse of the torch mapping.
    if (b == Blocks.field_150468_ap || b == Blocks.field_150444_as) return sy == y && (
                m == 2 && sx == x && sz == z+1 || m == 3 && sx == x && sz == z-1
                || m == 4 && sx == x+1 && sz == z || m == 5 && sx == x-1 && sz == z);
    // The low two metadata bits index Direction's x and z offset tables.
    if (b == Blocks.field_150375_by) return sy == y && sx == x + Direction.field_71583_a[m & 3]
            && sz == z + Direction.field_71581_b[m & 3];
    if (b instanceof BlockTrapDoor) {
        int face = m & 3;
        return sy == y && (face == 0 && sx == x && sz == z+1 || face == 1 && sx == x && sz == z-1
                || face == 2 && sx == x+1 && sz == z || face == 3 && sx == x-1 && sz == z);
    }
    if (b == Blocks.field_150479_bC) {
        int face = m & 3;
        // Faces 0 and 2 map to z-1 and z+1, opposite to the trapdoor mapping above.
        return sy == y && (face == 0 && sx == x && sz == z-1 || face == 2 && sx == x && sz == z+1
                || face == 1 && sx == x+1 && sz == z || face == 3 && sx == x-1 && sz == z);
    }
    if (b == Blocks.field_150395_bd) {
        if (sy == y+1 && sx == x && sz == z) return m == 0;
        // Each side maps to one metadata bit, and the block is attached only when that bit is its
        // sole bit and any same block above lacks it: metadata 2 against (x-1, y, z) fails if the
        // block above is field_150395_bd with bit 2 set.
        int bit = sx == x && sz == z+1 ? 1 : sx == x-1 && sz == z ? 2
            : sx == x && sz == z-1 ? 4 : sx == x+1 && sz == z ? 8 : 0;
        return sy == y && bit != 0 && m == bit && (world.func_147439_a(x, y+1, z)
            != Blocks.field_150395_bd || (world.func_72805_g(x, y+1, z) & bit) == 0);
    }
    if (b instanceof BlockButton || b == Blocks.field_150442_at) {
        // Faces 1 to 4 are horizontal neighbours, 5 and 6 mean the block below, and 0 and 7 the
        // block above.
        int face = m & 7;
        return face == 1 && sx == x-1 && sy == y && sz == z || face == 2 && sx == x+1 && sy == y && sz == z
                || face == 3 && sz == z-1 && sx == x && sy == y || face == 4 && sz == z+1 && sx == x && sy == y
                || (face == 5 || face == 6) && sx == x && sz == z && sy == y-1
                || (face == 0 || face == 7) && sx == x && sz == z && sy == y+1;
    }
    // All remaining types count as attached only to the block directly beneath, and only when they
    // are listed here.
    return sx == x && sz == z && sy == y-1 && (fragilePlant(b) || b instanceof BlockReed || b instanceof BlockCactus
            || b instanceof BlockDoor || b instanceof BlockRailBase || b instanceof BlockBasePressurePlate
            || b == Blocks.field_150488_af || b == Blocks.field_150472_an
            || b == Blocks.field_150431_aC || b == Blocks.field_150457_bL);
}
}
