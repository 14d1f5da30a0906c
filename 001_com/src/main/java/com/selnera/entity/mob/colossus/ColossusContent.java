/*
 * Creates and registers the colossus blocks, items, core tile entity and two recipes in one static
 * call. register has to run before anything reads the public static fields, which stay null until
 * then. The prismarine block is tinted with a fixed colour, and the temple core is a
 * BlockOceanTempleCore. The spawn egg lets creative-mode players spawn the colossus, subject to
 * the same encounter and safety checks as the temple.
 */
package com.selnera.entity.mob.colossus;

import com.selnera.blocks.generic.BlockGeneric;
import com.selnera.config.ColossusConfig;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.StatCollector;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** Registers the colossus blocks, items and recipes. */
public final class ColossusContent {

    public static Item gauntlet, shard, egg;
    public static Block prismarine, seaLantern, templeCore;

    /**
     * A static holder only; it is never instantiated.
     */
    private ColossusContent() {}

    public static void register() {
        prismarine = new BlockGeneric(Material.field_151576_e) {
            // The per-meta colour and the per-position colour both return 0x86E9CD, so the block
            // is tinted the same in inventory and in the world.
            @Override public int func_149741_i(int meta) { return 0x86E9CD; }
            @Override public int func_149720_d(IBlockAccess world, int x, int y, int z) { return func_149741_i(0); }
        }.func_149663_c("temple_prismarine_brick").func_149658_d("hbm:gneiss_brick")
                .func_149711_c(2F).func_149752_b(10F);

        seaLantern = new BlockGeneric(Material.field_151592_s).func_149663_c("temple_sea_lantern")
                .func_149658_d("hbm:lamp_tritium_blue_on").func_149672_a(Block.field_149778_k).func_149711_c(.5F).func_149715_a(1F);

        templeCore = new BlockOceanTempleCore();

        GameRegistry.registerBlock(prismarine, "temple_prismarine_brick");
        GameRegistry.registerBlock(seaLantern, "temple_sea_lantern");
        GameRegistry.registerBlock(templeCore, "ocean_temple_core");
        // Stored core tiles are saved under this id, so changing it would orphan tiles in existing
        // worlds.
        GameRegistry.registerTileEntity(BlockOceanTempleCore.Tile.class, "rntOceanTempleCore");

        gauntlet = new ItemSword(Item.ToolMaterial.EMERALD) {
            @Override public boolean func_77662_d() { return true; }
            @SuppressWarnings({"rawtypes", "unchecked"})
            @Override public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
                // The tooltip appends a single translated line.
                lines.add(StatCollector.func_74838_a("colossus.gauntlet.tip"));
            }
        }.func_77655_b("prismarine_gauntlet").func_111206_d("hbm:prismarine_gauntlet").func_77637_a(CreativeTabs.field_78037_j);

        shard = new Item().func_77655_b("colossus_prismarine_shard").func_111206_d("hbm:colossus_prismarine_shard")
                .func_77637_a(CreativeTabs.field_78035_l);

        egg = new Item() {
            @Override
            public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hx, float hy, float hz) {
                // The client reports success without spawning, and the server does the work.
                if (world.field_72995_K) return true;
                // Players not in creative mode cannot use the egg.
                if (!player.field_71075_bZ.field_75098_d) return false;
                EntityPrismarineColossus boss = new EntityPrismarineColossus(world);
                // The boss is centred one block above the clicked block and faces the player's
                // yaw.
                boss.func_70012_b(x + .5D, y + 1, z + .5D, player.field_70177_z, 0F);
                // The egg skips the progression and temple-structure checks that the core uses,
                // but still needs the colossus enabled, a free encounter slot and a safe spot.
                if (!ColossusConfig.enabled || !ColossusEncounters.get(world).room() || !boss.safeSpawn()) {
                    player.func_145747_a(new ChatComponentTranslation("colossus.spawn.unsafe")); return false;
                }
                // A refused spawn marks the boss dead without a chat message.
                if (!world.func_72838_d(boss)) { boss.func_70106_y(); return false; }
                return true;
            }
        }.func_77655_b("colossus_spawn_egg").func_111206_d("hbm:colossus_spawn_egg").func_77637_a(CreativeTabs.field_78026_f);

        GameRegistry.registerItem(gauntlet, "prismarine_gauntlet");
        GameRegistry.registerItem(shard, "colossus_prismarine_shard");
        GameRegistry.registerItem(egg, "colossus_spawn_egg");

        // The gauntlet recipe has D, E, D across the top, G, P, G in the middle and a single G at
        // the bottom centre.
        GameRegistry.addRecipe(new ItemStack(gauntlet), "DED", "GPG", " G ",
                'D', Items.field_151045_i, 'E', Items.field_151166_bC,
                'G', Items.field_151043_k, 'P', Items.field_151079_bi);
        // One shard plus one Blocks.field_150354_m makes four of Items.field_151128_bU.
        GameRegistry.addShapelessRecipe(new ItemStack(Items.field_151128_bU, 4), new ItemStack(shard), Blocks.field_150354_m);
    }
}
