// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.init;

import net.minecraft.block.*;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.tileentity.TileEntitySkull;
import net.minecraft.world.World;

/** The vanilla blocks the mod names, registered under their ids and names (each with its ItemBlock). */
public class Blocks {
    /**
     * Every block here is built and registered while this class loads, in the order written, which
     * fixes its id and name. The game's Blocks builds none and only looks up, by name, the blocks
     * that its bootstrap has already put in the block registry.
     */
    public static final BlockAir field_150350_a = (BlockAir) register(0, "air", new BlockAir());
    public static final Block field_150348_b = (Block) register(1, "stone", plain(Material.field_151576_e, 1.5F, 10.0F));
    public static final Block field_150349_c = (Block) register(2, "grass", plain(Material.field_151577_b, 0.6F, 0.0F));
    public static final Block field_150346_d = (Block) register(3, "dirt", plain(Material.field_151578_c, 0.5F, 0.0F));
    public static final Block field_150347_e = (Block) register(4, "cobblestone", plain(Material.field_151576_e, 2.0F, 10.0F));
    public static final Block field_150344_f = (Block) register(5, "planks", plain(Material.field_151575_d, 2.0F, 5.0F));
    public static final Block field_150357_h = (Block) register(7, "bedrock", plain(Material.field_151576_e, -1.0F, 6000000.0F));
    public static final BlockLiquid field_150355_j = (BlockLiquid) register(9, "water", new BlockLiquid(Material.field_151586_h) { });
    public static final BlockLiquid field_150353_l = (BlockLiquid) register(11, "lava", new BlockLiquid(Material.field_151587_i) { });
    public static final BlockFalling field_150354_m = (BlockFalling) register(12, "sand", new BlockFalling(Material.field_151595_p));
    public static final BlockFalling field_150351_n = (BlockFalling) register(13, "gravel", new BlockFalling(Material.field_151595_p));
    public static final Block field_150352_o = (Block) register(14, "gold_ore", new BlockOre(Material.field_151576_e) { });
    public static final Block field_150366_p = (Block) register(15, "iron_ore", new BlockOre(Material.field_151576_e) { });
    public static final Block field_150365_q = (Block) register(16, "coal_ore", new BlockOre(Material.field_151576_e) { });
    public static final Block field_150364_r = (Block) register(17, "log", new BlockOldLog());
    public static final BlockLeaves field_150362_t = (BlockLeaves) register(18, "leaves", new BlockOldLeaf());
    public static final Block field_150359_w = (Block) register(20, "glass", plain(Material.field_151592_s, 0.3F, 0.0F));
    public static final Block field_150369_x = (Block) register(21, "lapis_ore", new BlockOre(Material.field_151576_e) { });
    public static final Block field_150322_A = (Block) register(24, "sandstone", plain(Material.field_151576_e, 0.8F, 0.0F));
    public static final Block field_150324_C = (Block) register(26, "bed", new BlockBed());
    public static final Block field_150321_G = (Block) register(30, "web", plain(Material.field_151585_k, 4.0F, 0.0F));
    public static final Block field_150329_H = (Block) register(31, "tallgrass", new BlockBush(Material.field_151582_l) { });
    public static final Block field_150325_L = (Block) register(35, "wool", plain(Material.field_151580_n, 0.8F, 0.0F));
    public static final Block field_150327_N = (Block) register(37, "yellow_flower", new BlockBush(Material.field_151585_k) { });
    public static final Block field_150328_O = (Block) register(38, "red_flower", new BlockBush(Material.field_151585_k) { });
    public static final Block field_150338_P = (Block) register(39, "brown_mushroom", new BlockBush(Material.field_151585_k) { });
    public static final Block field_150337_Q = (Block) register(40, "red_mushroom", new BlockBush(Material.field_151585_k) { });
    public static final BlockSlab field_150334_T = (BlockSlab) register(43, "double_stone_slab", new BlockSlab(Material.field_151576_e) { });
    public static final BlockSlab field_150333_U = (BlockSlab) register(44, "stone_slab", new BlockSlab(Material.field_151576_e) { });
    public static final Block field_150336_V = (Block) register(45, "brick_block", plain(Material.field_151576_e, 2.0F, 10.0F));
    /**
     * TNT is a bare block here, as are fire, redstone wire, the crafting table, the lever and the
     * other entries made with plain. Each has only a material, hardness, resistance and sometimes
     * light, and none of the game's own block behaviour: TNT does not ignite, fire does not spread
     * and wire carries no power.
     */
    public static final Block field_150335_W = (Block) register(46, "tnt", plain(Material.field_151590_u, 0.0F, 0.0F));
    public static final Block field_150342_X = (Block) register(47, "bookshelf", plain(Material.field_151575_d, 1.5F, 0.0F));
    public static final Block field_150341_Y = (Block) register(48, "mossy_cobblestone", plain(Material.field_151576_e, 2.0F, 10.0F));
    public static final Block field_150343_Z = (Block) register(49, "obsidian", plain(Material.field_151576_e, 50.0F, 2000.0F));
    public static final Block field_150478_aa = (Block) register(50, "torch", new BlockTorch(Material.field_151594_q) { }.func_149715_a(0.9375F));
    public static final Block field_150480_ab = (Block) register(51, "fire", plain(Material.field_151581_o, 0.0F, 0.0F).func_149715_a(1.0F));
    public static final Block field_150476_ad = (Block) register(53, "oak_stairs", new BlockStairs(field_150344_f, 0) { });
    /**
     * The chest, furnace and skull are bare containers here, with hardness only. Each makes its
     * tile entity through the no-argument constructor and has none of the game's chest, furnace or
     * skull block logic.
     */
    public static final Block field_150486_ae = (Block) register(54, "chest", tile(Material.field_151575_d, 2.5F, TileEntityChest.class));
    public static final Block field_150488_af = (Block) register(55, "redstone_wire", plain(Material.field_151594_q, 0.0F, 0.0F));
    public static final Block field_150482_ag = (Block) register(56, "diamond_ore", new BlockOre(Material.field_151576_e) { });
    public static final Block field_150462_ai = (Block) register(58, "crafting_table", plain(Material.field_151575_d, 2.5F, 0.0F));
    public static final Block field_150464_aj = (Block) register(59, "wheat", new BlockCrops() { });
    public static final Block field_150458_ak = (Block) register(60, "farmland", plain(Material.field_151578_c, 0.6F, 0.0F));
    public static final Block field_150460_al = (Block) register(61, "furnace", tile(Material.field_151576_e, 3.5F, TileEntityFurnace.class));
    public static final Block field_150472_an = (Block) register(63, "standing_sign", new BlockSign(TileEntitySign.class, true));
    public static final Block field_150466_ao = (Block) register(64, "wooden_door", new BlockDoor(Material.field_151575_d) { });
    public static final Block field_150468_ap = (Block) register(65, "ladder", new BlockLadder(Material.field_151594_q) { });
    public static final Block field_150444_as = (Block) register(68, "wall_sign", new BlockSign(TileEntitySign.class, false));
    public static final Block field_150442_at = (Block) register(69, "lever", plain(Material.field_151594_q, 0.5F, 0.0F));
    public static final Block field_150456_au = (Block) register(70, "stone_pressure_plate", new BlockPressurePlate());
    public static final Block field_150454_av = (Block) register(71, "iron_door", new BlockDoor(Material.field_151573_f) { });
    public static final Block field_150450_ax = (Block) register(73, "redstone_ore", new BlockRedstoneOre(Material.field_151576_e) { });
    public static final Block field_150439_ay = (Block) register(74, "lit_redstone_ore", new BlockRedstoneOre(Material.field_151576_e) { }.func_149715_a(0.625F));
    public static final Block field_150429_aA = (Block) register(76, "redstone_torch", new BlockTorch(Material.field_151594_q) { }.func_149715_a(0.5F));
    public static final Block field_150430_aB = (Block) register(77, "stone_button", new BlockButton(Material.field_151594_q) { });
    public static final Block field_150431_aC = (Block) register(78, "snow_layer", plain(Material.field_151597_y, 0.1F, 0.0F));
    public static final Block field_150433_aE = (Block) register(80, "snow", plain(Material.field_151596_z, 0.2F, 0.0F));
    public static final Block field_150434_aF = (Block) register(81, "cactus", new BlockCactus(Material.field_151585_k) { });
    public static final Block field_150435_aG = (Block) register(82, "clay", plain(Material.field_151571_B, 0.6F, 0.0F));
    public static final Block field_150436_aH = (Block) register(83, "reeds", new BlockReed(Material.field_151585_k) { });
    public static final Block field_150421_aI = (Block) register(84, "jukebox", plain(Material.field_151575_d, 2.0F, 10.0F));
    public static final Block field_150422_aJ = (Block) register(85, "fence", new BlockFence(Material.field_151575_d) { });
    public static final Block field_150423_aK = (Block) register(86, "pumpkin", plain(Material.field_151572_C, 1.0F, 0.0F));
    public static final Block field_150424_aL = (Block) register(87, "netherrack", plain(Material.field_151576_e, 0.4F, 0.0F));
    public static final Block field_150425_aM = (Block) register(88, "soul_sand", plain(Material.field_151595_p, 0.5F, 0.0F));
    public static final Block field_150426_aN = (Block) register(89, "glowstone", plain(Material.field_151592_s, 0.3F, 0.0F).func_149715_a(1.0F));
    public static final Block field_150427_aO = (Block) register(90, "portal", plain(Material.field_151567_E, -1.0F, 0.0F).func_149715_a(0.75F));
    public static final Block field_150417_aV = (Block) register(98, "stonebrick", plain(Material.field_151576_e, 1.5F, 10.0F));
    public static final Block field_150410_aZ = (Block) register(102, "glass_pane", plain(Material.field_151592_s, 0.3F, 0.0F));
    public static final Block field_150440_ba = (Block) register(103, "melon_block", plain(Material.field_151572_C, 1.0F, 0.0F));
    public static final Block field_150395_bd = (Block) register(106, "vine", plain(Material.field_151582_l, 0.2F, 0.0F));
    public static final Block field_150396_be = (Block) register(107, "fence_gate", plain(Material.field_151575_d, 2.0F, 5.0F));
    public static final Block field_150389_bf = (Block) register(108, "brick_stairs", new BlockStairs(field_150336_V, 0) { });
    public static final Block field_150391_bh = (Block) register(110, "mycelium", plain(Material.field_151577_b, 0.6F, 0.0F));
    public static final Block field_150385_bj = (Block) register(112, "nether_brick", plain(Material.field_151576_e, 2.0F, 10.0F));
    public static final Block field_150386_bk = (Block) register(113, "nether_brick_fence", new BlockFence(Material.field_151576_e) { });
    public static final Block field_150383_bp = (Block) register(118, "cauldron", plain(Material.field_151573_f, 2.0F, 0.0F));
    public static final Block field_150384_bq = (Block) register(119, "end_portal", plain(Material.field_151567_E, -1.0F, 6000000.0F));
    public static final Block field_150378_br = (Block) register(120, "end_portal_frame", plain(Material.field_151576_e, -1.0F, 6000000.0F));
    public static final Block field_150377_bs = (Block) register(121, "end_stone", plain(Material.field_151576_e, 3.0F, 15.0F));
    public static final Block field_150379_bu = (Block) register(123, "redstone_lamp", plain(Material.field_151591_t, 0.3F, 0.0F));
    public static final BlockSlab field_150376_bx = (BlockSlab) register(126, "wooden_slab", new BlockSlab(Material.field_151575_d) { });
    public static final Block field_150375_by = (Block) register(127, "cocoa", plain(Material.field_151585_k, 0.2F, 5.0F));
    public static final Block field_150372_bz = (Block) register(128, "sandstone_stairs", new BlockStairs(field_150322_A, 0) { });
    public static final Block field_150412_bA = (Block) register(129, "emerald_ore", new BlockOre(Material.field_151576_e) { });
    public static final Block field_150479_bC = (Block) register(131, "tripwire_hook", plain(Material.field_151594_q, 0.0F, 0.0F));
    public static final Block field_150485_bF = (Block) register(134, "spruce_stairs", new BlockStairs(field_150344_f, 1) { });
    public static final Block field_150483_bI = (Block) register(137, "command_block", plain(Material.field_151573_f, -1.0F, 6000000.0F));
    public static final Block field_150457_bL = (Block) register(140, "flower_pot", plain(Material.field_151594_q, 0.0F, 0.0F));
    public static final Block field_150459_bM = (Block) register(141, "carrots", new BlockBush(Material.field_151585_k) { });
    public static final Block field_150469_bN = (Block) register(142, "potatoes", new BlockBush(Material.field_151585_k) { });
    public static final Block field_150465_bP = (Block) register(144, "skull", tile(Material.field_151594_q, 1.0F, TileEntitySkull.class));
    public static final Block field_150451_bX = (Block) register(152, "redstone_block", new Block(Material.field_151573_f) {
        public int func_149709_b(net.minecraft.world.IBlockAccess world, int x, int y, int z, int side) { return 15; }
    }.func_149711_c(5.0F).func_149752_b(10.0F));
    public static final Block field_150371_ca = (Block) register(155, "quartz_block", plain(Material.field_151576_e, 0.8F, 0.0F));
    public static final Block field_150370_cb = (Block) register(156, "quartz_stairs", new BlockStairs(field_150371_ca, 0) { });
    public static final Block field_150406_ce = (Block) register(159, "stained_hardened_clay", plain(Material.field_151576_e, 1.25F, 7.0F));
    public static final BlockLeaves field_150361_u = (BlockLeaves) register(161, "leaves2", new BlockNewLeaf());
    public static final Block field_150363_s = (Block) register(162, "log2", new BlockNewLog());
    public static final Block field_150407_cf = (Block) register(170, "hay_block", plain(Material.field_151577_b, 0.5F, 0.0F));
    public static final Block field_150404_cg = (Block) register(171, "carpet", new BlockCarpet(Material.field_151593_r) { });
    public static final Block field_150405_ch = (Block) register(172, "hardened_clay", plain(Material.field_151576_e, 1.25F, 7.0F));
    public static final Block field_150402_ci = (Block) register(173, "coal_block", plain(Material.field_151576_e, 5.0F, 10.0F));
    public static final Block field_150403_cj = (Block) register(174, "packed_ice", plain(Material.field_151598_x, 0.5F, 0.0F));
    public static final BlockAir air = (BlockAir) field_150350_a;

    private static Block plain(Material m, float hardness, float resistance) { return new Block(m) { }.func_149711_c(hardness).func_149752_b(resistance); }
    private static Block tile(Material m, float hardness, final Class<? extends TileEntity> type) {
        return new BlockContainer(m) {
            public TileEntity func_149915_a(World world, int meta) {
                try { return type.getDeclaredConstructor().newInstance(); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
            }
        }.func_149711_c(hardness);
    }
    private static Block register(int id, String name, Block block) {
        // The registry name doubles as the unlocalized name here. Many game blocks carry a
        // different one, such as planks, whose name is "wood".
        block.func_149663_c(name);
        Block.field_149771_c.func_148756_a(id, name, block);
        // Every block except air also gets an ItemBlock under its own id here. In the game, blocks
        // such as bed, wheat, standing_sign, wooden_door, reeds and skull have no ItemBlock, and
        // their items are separate items with other ids.
        if (id != 0) Item.field_150901_e.func_148756_a(id, name, new ItemBlock(block));
        return block;
    }
}
