package com.selnera.entity.effect;

import com.selnera.entity.item.EntityFallingBlockNT;
import com.selnera.explosion.ExplosionNukeRayBatched;
import com.selnera.explosion.FalloutCollapseManager;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBush;
import net.minecraft.block.BlockLeaves;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/**
 * Fallout settling over the land around a nuclear blast, one chunk per tick row by row across the
 * square that holds its radius (synced in watcher slot 16). In each column within the radius,
 * grass on top is scorched to dirt and leaves or plants on top are stripped. Inside the crater it
 * was told about, blocks left hanging over air collapse as falling blocks, as many as the collapse
 * manager admits; a chunk waits until all of its hanging blocks have fallen. When the last chunk is
 * done, the explosion learns that its fallout has finished.
 */
public class EntityFalloutRain extends Entity {

	private int chunkIndex;
	private int column;
	private boolean cleanup;
	private int craterX;
	private int craterZ;
	private double craterRadius;
	private double craterDepth;
	private double craterUpper;
	private double craterCenterY;

	public EntityFalloutRain(World world) {
		super(world);
		this.field_70158_ak = true;
		this.func_70105_a(4F, 20F);
	}

	@Override
	protected void func_70088_a() {
		this.field_70180_af.func_75682_a(16, 0);
	}

	public int getScale() {
		return this.field_70180_af.func_75679_c(16);
	}

	public void setScale(int scale) {
		this.field_70180_af.func_75692_b(16, Math.max(1, scale));
	}

	public void setCraterCleanup(int x, int z, double radius, double depth, double upper, double centerY) {
		this.cleanup = true;
		this.craterX = x;
		this.craterZ = z;
		this.craterRadius = radius;
		this.craterDepth = depth;
		this.craterUpper = upper;
		this.craterCenterY = centerY;
	}

	private int extent() {
		return (getScale() >> 4) + 1;
	}

	private int centerChunkX() {
		return (int) Math.floor(field_70165_t) >> 4;
	}

	private int centerChunkZ() {
		return (int) Math.floor(field_70161_v) >> 4;
	}

	/** A chunk is settled once the fallout has passed over it, or if it lies outside the fallout's square. */
	public boolean isChunkSettled(int cx, int cz) {
		int extent = extent();
		int dx = cx - centerChunkX(), dz = cz - centerChunkZ();
		if(Math.abs(dx) > extent || Math.abs(dz) > extent) return true;
		return (dz + extent) * (2 * extent + 1) + dx + extent < chunkIndex;
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		if(field_70170_p.field_72995_K) return;
		int extent = extent();
		int side = 2 * extent + 1;
		if(chunkIndex >= side * side) {
			ExplosionNukeRayBatched.falloutFinished(field_70170_p, func_110124_au());
			func_70106_y();
			return;
		}
		int cx = centerChunkX() + chunkIndex % side - extent;
		int cz = centerChunkZ() + chunkIndex / side - extent;
		if(!field_70170_p.func_72863_F().func_73149_a(cx, cz) || settle(field_70170_p.func_72964_e(cx, cz))) {
			chunkIndex++;
			column = 0;
		}
	}

	/** Works through the chunk's columns from where it left off; true once all of them are done. */
	private boolean settle(Chunk chunk) {
		double scale = getScale();
		for(; column < 256; column++) {
			int x = (chunk.field_76635_g << 4) + (column & 15);
			int z = (chunk.field_76647_h << 4) + (column >> 4);
			double dx = x + 0.5D - field_70165_t, dz = z + 0.5D - field_70161_v;
			if(dx * dx + dz * dz > scale * scale) continue;
			if(cleanup && !collapse(x, z)) return false;
			stain(x, z);
		}
		return true;
	}

	private void stain(int x, int z) {
		int y = field_70170_p.func_72976_f(x, z) - 1;
		if(y < 0) return;
		Block top = field_70170_p.func_147439_a(x, y, z);
		if(top == Blocks.field_150349_c) field_70170_p.func_147449_b(x, y, z, Blocks.field_150346_d);
		else if(top instanceof BlockLeaves || top instanceof BlockBush) field_70170_p.func_147468_f(x, y, z);
	}

	/** Lets the column's hanging blocks inside the crater fall; false if the manager admits no more this tick. */
	private boolean collapse(int x, int z) {
		double cx = x - craterX, cz = z - craterZ;
		double horizontal = (cx * cx + cz * cz) / (craterRadius * craterRadius);
		if(craterRadius <= 0D || horizontal > 1D) return true;
		double shell = Math.sqrt(1D - horizontal);
		int bottom = Math.max(1, (int) Math.floor(craterCenterY - craterDepth * shell));
		int top = Math.min(255, (int) Math.ceil(craterCenterY + craterUpper * shell) + 16);
		// A block resting on one that was just let fall hangs as well.
		boolean falling = false;
		for(int y = bottom; y <= top; y++) {
			Block block = field_70170_p.func_147439_a(x, y, z);
			if(block.isAir(field_70170_p, x, y, z) || block.func_149712_f(field_70170_p, x, y, z) < 0F || block.func_149688_o().func_76224_d()
					|| !falling && !field_70170_p.func_147437_c(x, y - 1, z)) { falling = false; continue; }
			if(!FalloutCollapseManager.canSpawn(field_70170_p.func_82737_E())) return false;
			EntityFallingBlockNT entity = new EntityFallingBlockNT(field_70170_p, x + 0.5D, y + 0.5D, z + 0.5D, block, field_70170_p.func_72805_g(x, y, z), true);
			falling = field_70170_p.func_72838_d(entity);
			if(falling) FalloutCollapseManager.spawned(entity);
		}
		return true;
	}

	@Override
	protected void func_70037_a(NBTTagCompound nbt) {
		setScale(nbt.func_74762_e("scale"));
		chunkIndex = nbt.func_74762_e("chunkIndex");
		column = nbt.func_74762_e("column");
		cleanup = nbt.func_74767_n("cleanup");
		craterX = nbt.func_74762_e("craterX");
		craterZ = nbt.func_74762_e("craterZ");
		craterRadius = nbt.func_74769_h("craterRadius");
		craterDepth = nbt.func_74769_h("craterDepth");
		craterUpper = nbt.func_74769_h("craterUpper");
		craterCenterY = nbt.func_74769_h("craterCenterY");
	}

	@Override
	protected void func_70014_b(NBTTagCompound nbt) {
		nbt.func_74768_a("scale", getScale());
		nbt.func_74768_a("chunkIndex", chunkIndex);
		nbt.func_74768_a("column", column);
		nbt.func_74757_a("cleanup", cleanup);
		nbt.func_74768_a("craterX", craterX);
		nbt.func_74768_a("craterZ", craterZ);
		nbt.func_74780_a("craterRadius", craterRadius);
		nbt.func_74780_a("craterDepth", craterDepth);
		nbt.func_74780_a("craterUpper", craterUpper);
		nbt.func_74780_a("craterCenterY", craterCenterY);
	}
}
