/*
 * Replaces the vanilla block search with its own ray cast and entity damage. explode sets the fire
 * flag from the attributes and stops if field_72995_K is set or the start event cancels. Otherwise
 * it gathers blocks, hurts entities, wears the gathered blocks away for ERRODE, and then calls the
 * inherited func_77279_a. Attributes and resolution are read during explode, so they must be set
 * before it.
 */
package com.selnera.explosion;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * An explosion cast with as many rays per cube edge as its resolution (16 like vanilla unless set),
 * with attributes that change what it does to the blocks it reaches.
 */
public class ExplosionNT extends Explosion {

	/** ERRODE: the blocks it reaches are worn away and drop nothing. FIRE: it sets fires. */
	public enum ExAttrib {
		ERRODE, FIRE
	}

	private final World world;
	private final EnumSet<ExAttrib> attributes = EnumSet.noneOf(ExAttrib.class);
	private int resolution = 16;

	public ExplosionNT(World world, Entity exploder, double x, double y, double z, float strength) {
		super(world, exploder, x, y, z, strength);
		this.world = world;
	}

	public ExplosionNT addAttrib(ExAttrib attrib) {
		attributes.add(attrib);
		return this;
	}

	public ExplosionNT addAllAttrib(ExAttrib... attribs) {
		for(ExAttrib attrib : attribs) attributes.add(attrib);
		return this;
	}

	public ExplosionNT setResolution(int resolution) {
		// The floor of 2 keeps last = resolution - 1 above 0 in collectBlocks' divisions.
		this.resolution = Math.max(2, resolution);
		return this;
	}

	public void explode() {
		// The flag is set before the early return, so it holds even when the explosion is
		// cancelled.
		field_77286_a = attributes.contains(ExAttrib.FIRE);
		if(world.field_72995_K || ForgeEventFactory.onExplosionStart(world, this)) return;
		collectBlocks();
		hurtEntities();
		if(attributes.contains(ExAttrib.ERRODE)) {
			for(Object o : field_77281_g) {
				ChunkPosition pos = (ChunkPosition) o;
				Block block = world.func_147439_a(pos.field_151329_a, pos.field_151327_b, pos.field_151328_c);
				if(block.isAir(world, pos.field_151329_a, pos.field_151327_b, pos.field_151328_c)) continue;
				world.func_147465_d(pos.field_151329_a, pos.field_151327_b, pos.field_151328_c, Blocks.field_150350_a, 0, 3);
				block.func_149723_a(world, pos.field_151329_a, pos.field_151327_b, pos.field_151328_c, this);
			}
			// After the list is emptied, func_77279_a(true) finds none of the worn-away blocks.
			field_77281_g.clear();
		}
		func_77279_a(true);
	}

	/** Casts a ray through every point on the surface of the cube; each block a ray reaches with strength left is taken. */
	private void collectBlocks() {
		Set<ChunkPosition> hit = new HashSet<ChunkPosition>();
		int last = resolution - 1;
		for(int i = 0; i < resolution; i++) for(int j = 0; j < resolution; j++) for(int k = 0; k < resolution; k++) {
			// Only points on the cube's surface are kept: at resolution 16, that is 4096 - 2744 =
			// 1352 rays.
			if(i != 0 && i != last && j != 0 && j != last && k != 0 && k != last) continue;
			double dx = i / (double) last * 2D - 1D, dy = j / (double) last * 2D - 1D, dz = k / (double) last * 2D - 1D;
			double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
			dx /= length; dy /= length; dz /= length;
			// Each ray starts with a random share, from 0.7 to 1.3, of field_77280_f. It loses
			// 0.225 per 0.3-block step, plus (resistance + 0.3) × 0.3 at each non-air block. At
			// strength 4 in open air, that is 18 steps, or 5.4 blocks.
			float strength = field_77280_f * (0.7F + world.field_73012_v.nextFloat() * 0.6F);
			double x = field_77284_b, y = field_77285_c, z = field_77282_d;
			for(; strength > 0F; strength -= 0.225F) {
				int bx = MathHelper.func_76128_c(x), by = MathHelper.func_76128_c(y), bz = MathHelper.func_76128_c(z);
				Block block = world.func_147439_a(bx, by, bz);
				if(!block.isAir(world, bx, by, bz)) strength -= (block.getExplosionResistance(field_77283_e, world, bx, by, bz, field_77284_b, field_77285_c, field_77282_d) + 0.3F) * 0.3F;
				// A block is taken only if the ray still has strength after paying for it. The set
				// keeps one entry per position, however many rays reach it.
				if(strength > 0F && !block.isAir(world, bx, by, bz)) hit.add(new ChunkPosition(bx, by, bz));
				x += dx * 0.3D; y += dy * 0.3D; z += dz * 0.3D;
			}
		}
		field_77281_g.addAll(hit);
	}

	/** Hurts and pushes what is within twice the strength, less the farther it is. */
	private void hurtEntities() {
		double reach = field_77280_f * 2D;
		List list = world.func_72839_b(field_77283_e, AxisAlignedBB.func_72330_a(field_77284_b - reach - 1, field_77285_c - reach - 1, field_77282_d - reach - 1, field_77284_b + reach + 1, field_77285_c + reach + 1, field_77282_d + reach + 1));
		ForgeEventFactory.onExplosionDetonate(world, this, list, reach);
		for(Object o : list) {
			Entity entity = (Entity) o;
			double distance = entity.func_70011_f(field_77284_b, field_77285_c, field_77282_d) / reach;
			// An entity exactly at the centre is skipped because the push below divides by its
			// distance.
			if(distance > 1D || distance == 0D) continue;
			double impact = 1D - distance;
			// Example: strength 4 gives a reach of 8. An entity 4 blocks away has impact 0.5 and
			// takes (0.25 + 0.5) / 2 × 8 × 8 + 1 = 25.
			entity.func_70097_a(DamageSource.func_94539_a(this), (float) ((impact * impact + impact) / 2D * 8D * reach + 1D));
			// distance × reach is the actual distance, so this gives a unit vector away from the
			// centre and the push equals impact in size.
			double dx = (entity.field_70165_t - field_77284_b) / (distance * reach), dy = (entity.field_70163_u - field_77285_c) / (distance * reach), dz = (entity.field_70161_v - field_77282_d) / (distance * reach);
			entity.field_70159_w += dx * impact;
			entity.field_70181_x += dy * impact;
			entity.field_70179_y += dz * impact;
		}
	}
}
