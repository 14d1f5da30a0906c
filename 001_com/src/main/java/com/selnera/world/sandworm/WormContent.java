/*
 * Creates and registers the sandworm blocks, fluids, bait item and two recipes through register,
 * which must run before any of the static fields are used. The flesh and guts walls are
 * unbreakable, a tumor turns into acid splash when a player touches it, and the exit block passes
 * player contact on to WormEncounters. Fluid blocks share WormFluid, whose numeric kind selects
 * colour, light, damage and slowing, and whose splash variants vanish after a delay.
 */
package com.selnera.world.sandworm;

import com.selnera.config.SandwormConfig;
import com.selnera.entity.mob.sandworm.EntityTick;
import com.selnera.items.ModItems;

import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.fluids.BlockFluidClassic;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;

public final class WormContent {
	public static Block flesh, guts, tumor, blood, acid, saliva, gas, exit, bloodSplash, acidSplash;
	public static Item bait;

	private WormContent() { }

	@SuppressWarnings("deprecation")
	public static void register() {
		flesh = solid("worm_flesh");
		guts = solid("worm_guts");
		tumor = new Block(Material.field_151571_B) {
			@Override public boolean func_149662_c() { return false; }
			@Override public boolean func_149686_d() { return false; }
			@Override public int func_149660_a(World w, int x, int y, int z, int side, float hx, float hy, float hz, int meta) { return side; }
			@Override public void func_149670_a(World w, int x, int y, int z, Entity e) {
				// Non-creative players only; flag 3 updates neighbours and clients.
				if (!w.field_72995_K && e instanceof EntityPlayer && !((EntityPlayer) e).field_71075_bZ.field_75098_d) w.func_147465_d(x, y, z, acidSplash, 0, 3);
			}
		}.func_149711_c(10.0F).func_149752_b(30.0F);
		// The inset bounds let a player's box overlap the block's cell so the contact hook above
		// can fire.
		tumor.func_149676_a(1.0F / 16.0F, 0.0F, 1.0F / 16.0F, 15.0F / 16.0F, 15.0F / 16.0F, 15.0F / 16.0F);
		register(tumor, "worm_tumor");
		blood = fluid("worm_blood", 0, false);
		acid = fluid("worm_acid", 1, false);
		saliva = fluid("worm_saliva", 2, false);
		gas = fluid("worm_gas", 3, false);
		bloodSplash = fluid("worm_blood_splash", 0, true);
		acidSplash = fluid("worm_acid_splash", 1, true);
		exit = new Block(Material.field_151576_e) {
			@Override
			public void func_149670_a(World w, int x, int y, int z, Entity e) {
				// Throttled to every tenth tick of the player's age, so a player standing on the
				// exit requests it only twice a second.
				if (!w.field_72995_K && e instanceof EntityPlayer && e.field_70173_aa % 10 == 0)
					WormEncounters.get(w).requestExit((EntityPlayer) e, x, z);
			}
		}.func_149722_s().func_149752_b(6_000_000.0F).func_149715_a(0.8F);
		// The lowered top lets a player standing on the block overlap it so the contact hook runs.
		exit.func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 7.0F / 8.0F, 1.0F);
		register(exit, "worm_exit");
		bait = new Item() {
			@Override
			@SuppressWarnings("unchecked")
			public ItemStack func_77659_a(ItemStack stack, World w, EntityPlayer p) {
				if (!w.field_72995_K) {
					// Thrown from eye height along the look direction at 0.7 speed with a 0.2
					// upward boost; a 40-tick pickup delay keeps the thrower from grabbing it
					// straight back.
					EntityItem drop = new EntityItem(w, p.field_70165_t, p.field_70163_u + p.func_70047_e(), p.field_70161_v, new ItemStack(this));
					drop.field_70159_w = p.func_70040_Z().field_72450_a * 0.7D;
					drop.field_70181_x = p.func_70040_Z().field_72448_b * 0.7D + 0.2D;
					drop.field_70179_y = p.func_70040_Z().field_72449_c * 0.7D;
					drop.field_145804_b = 40;
					// One bait is used up only if the drop actually spawned and the player is not
					// in creative mode.
					if (w.func_72838_d(drop) && !p.field_71075_bZ.field_75098_d) stack.field_77994_a--;
				}
				return stack;
			}
		}.func_77655_b("worm_bait").func_111206_d("hbm:worm_bait").func_77637_a(CreativeTabs.field_78026_f);
		GameRegistry.registerItem(bait, "worm_bait");
		GameRegistry.addShapelessRecipe(new ItemStack(bait, 2), Items.field_151078_bh, Items.field_151123_aH);
		GameRegistry.addShapelessRecipe(new ItemStack(ModItems.biomass_compressed, 4), tumor);
	}

	@SuppressWarnings("deprecation")
	private static Block solid(String name) {
		Block b = new Block(Material.field_151571_B) { };
		// Unbreakable, with blast resistance high enough to survive explosions.
		b.func_149722_s().func_149752_b(6_000_000.0F).func_149672_a(Block.field_149767_g);
		register(b, name);
		return b;
	}

	private static void register(Block block, String name) {
		block.func_149663_c(name).func_149658_d("hbm:" + name).func_149647_a(CreativeTabs.field_78030_b);
		GameRegistry.registerBlock(block, name);
	}

	private static Block fluid(String name, int kind, boolean temporary) {
		// Kind 3 is the gas: negative density and gaseous; all others share density 1100 and
		// viscosity 1800.
		Fluid f = new Fluid("rnt_" + name).setDensity(kind == 3 ? -100 : 1100).setViscosity(1800).setGaseous(kind == 3);
		// A name already registered aborts startup instead of silently sharing another mod's
		// fluid.
		if (!FluidRegistry.registerFluid(f)) throw new IllegalStateException("Duplicate Sandworm fluid " + name);
		Block b = new WormFluid(f, kind, temporary);
		register(b, name);
		return b;
	}

	private static final class WormFluid extends BlockFluidClassic {
		private final int kind;
		private final boolean temporary;

		WormFluid(Fluid f, int kind, boolean temporary) {
			super(f, Material.field_151586_h);
			this.kind = kind;
			this.temporary = temporary;
			setQuantaPerBlock(4);
			func_149713_g(0);
			// Acid emits full light and saliva about half; blood and gas emit none.
			if (kind == 1 || kind == 2) func_149715_a(kind == 1 ? 1.0F : 0.46666667F);
		}

		@Override public int func_149741_i(int meta) { return kind == 0 ? 0xB32939 : kind == 1 ? 0xB8D742 : kind == 2 ? 0xE0DBB4 : 0xA2AD62; }
		@SideOnly(Side.CLIENT) @Override public void func_149651_a(IIconRegister icons) { super.func_149651_a(icons); getFluid().setIcons(field_149761_L); }
		/**
		 * Splashes schedule their removal 100 ticks after placement instead of flowing.
		 */
		@Override public void func_149726_b(World w, int x, int y, int z) { if (temporary) w.func_147464_a(x, y, z, this, 100); else super.func_149726_b(w, x, y, z); }
		/**
		 * Splashes ignore neighbour changes, so they never spread.
		 */
		@Override public void func_149695_a(World w, int x, int y, int z, Block neighbor) { if (!temporary) super.func_149695_a(w, x, y, z, neighbor); }
		@Override public void func_149674_a(World w, int x, int y, int z, Random random) {
			// In the sandworm dimension, any worm fluid where WormEncounters reports retirement is
			// cleared to air with flag 2, which skips neighbour updates.
			if (!w.field_72995_K && w.field_73011_w.field_76574_g == SandwormConfig.dimension && WormEncounters.get(w).retiringAt(x, z)) {
				w.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2);
				return;
			}
			if (temporary) w.func_147468_f(x, y, z);
			else super.func_149674_a(w, x, y, z, random);
		}
		@Override public void func_149670_a(World w, int x, int y, int z, Entity e) {
			// Blood and acid slow horizontal movement. The client moves the player, so this runs on both sides.
			if (kind < 2 && e instanceof EntityPlayer) { e.field_70159_w *= 0.4D; e.field_70179_y *= 0.4D; }
			if (w.field_72995_K) return;
			if (kind == 0 && e instanceof EntityTick) ((EntityTick) e).growFromBlood();
			if (e instanceof EntityPlayer) {
				// Damage lands once a second by the entity's age; saliva (kind 2) never hurts.
				if (e.field_70173_aa % 20 == 0 && kind != 2) e.func_70097_a(DamageSource.field_76377_j,
						kind == 0 ? SandwormConfig.bloodDamage : kind == 1 ? (float) SandwormConfig.acidDamage : SandwormConfig.gasDamage);
			}
		}
	}
}
