package com.selnera.blocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * A block that fills a box of cells around one core. The core's metadata is its facing plus 10
 * (12 to 15) and it alone holds the tile entity; every other cell holds the direction from the
 * neighbouring cell it hangs off (0 to 5, or 6 to 11 with an extra flag), so following the opposite
 * directions leads back to the core. Removing any cell removes the whole structure.
 */
public abstract class BlockDummyable extends BlockContainer implements ICustomBlockHighlight {

	public static final int CORE_OFFSET = 10;
	/** While set, changing a cell leaves the rest of its structure standing. */
	public static boolean safeRem = false;
	/** The structure's boxes around the core's centre at the bottom, unrotated (facing north), in blocks. */
	protected List<AxisAlignedBB> bounding = new ArrayList<AxisAlignedBB>();

	/** Facing of a placed structure by the placer's yaw quarter: the way the placer looks. */
	private static final ForgeDirection[] FACINGS = { ForgeDirection.SOUTH, ForgeDirection.WEST, ForgeDirection.NORTH, ForgeDirection.EAST };
	private static final ForgeDirection[] LEFTS = { ForgeDirection.EAST, ForgeDirection.SOUTH, ForgeDirection.WEST, ForgeDirection.NORTH };

	public BlockDummyable(Material material) {
		super(material);
	}

	/** Cells around the core: up, down, ahead (along the facing), behind, left and right. */
	public abstract int[] getDimensions();

	/** How many blocks ahead of the placed position the core goes. */
	public abstract int getOffset();

	@Override public boolean func_149662_c() { return false; }
	@Override public boolean func_149686_d() { return false; }
	@Override public int func_149645_b() { return -1; }

	/** The core's position, found by walking the cells back; null if the walk leaves the structure. */
	public int[] findCore(IBlockAccess world, int x, int y, int z) {
		for(int steps = 0; steps < 256 && world.func_147439_a(x, y, z) == this; steps++) {
			int meta = world.func_72805_g(x, y, z);
			if(meta >= 12) return new int[] { x, y, z };
			ForgeDirection back = ForgeDirection.getOrientation(meta % 6).getOpposite();
			x += back.offsetX;
			y += back.offsetY;
			z += back.offsetZ;
		}
		return null;
	}

	@Override
	public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
		if(world.field_72995_K) return;
		int quarter = MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
		ForgeDirection dir = FACINGS[quarter], left = LEFTS[quarter];
		int[] dim = getDimensions();
		int cx = x + dir.offsetX * getOffset(), cz = z + dir.offsetZ * getOffset();
		boolean free = y - dim[1] >= 0 && y + dim[0] < 256;
		for(int u = -dim[1]; free && u <= dim[0]; u++) for(int f = -dim[3]; free && f <= dim[2]; f++) for(int s = -dim[5]; free && s <= dim[4]; s++) {
			int bx = cx + dir.offsetX * f + left.offsetX * s, by = y + u, bz = cz + dir.offsetZ * f + left.offsetZ * s;
			free = bx == x && by == y && bz == z || world.func_147439_a(bx, by, bz).isReplaceable(world, bx, by, bz);
		}
		boolean previous = safeRem;
		safeRem = true;
		if(!free) {
			// the placed cell goes and its item is given back
			world.func_147468_f(x, y, z);
			if(!(placer instanceof EntityPlayer) || !((EntityPlayer) placer).field_71075_bZ.field_75098_d) stack.field_77994_a++;
			safeRem = previous;
			return;
		}
		world.func_147465_d(cx, y, cz, this, dir.ordinal() + CORE_OFFSET, 3);
		for(int u = -dim[1]; u <= dim[0]; u++) for(int f = -dim[3]; f <= dim[2]; f++) for(int s = -dim[5]; s <= dim[4]; s++) {
			if(u == 0 && f == 0 && s == 0) continue;
			// the parent is one step toward the core's level, then toward the middle row, then toward the core
			ForgeDirection from = u != 0 ? (u > 0 ? ForgeDirection.UP : ForgeDirection.DOWN)
					: s != 0 ? (s > 0 ? left : left.getOpposite()) : f > 0 ? dir : dir.getOpposite();
			world.func_147465_d(cx + dir.offsetX * f + left.offsetX * s, y + u, cz + dir.offsetZ * f + left.offsetZ * s, this, from.ordinal(), 3);
		}
		safeRem = previous;
	}

	/** A removed cell takes the cell it hangs off with it, and so on up to the core. */
	@Override
	public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
		if(!safeRem && meta < 12) {
			ForgeDirection back = ForgeDirection.getOrientation(meta % 6).getOpposite();
			if(world.func_147439_a(x + back.offsetX, y + back.offsetY, z + back.offsetZ) == this)
				world.func_147468_f(x + back.offsetX, y + back.offsetY, z + back.offsetZ);
		}
		super.func_149749_a(world, x, y, z, block, meta);
	}

	/** A cell whose parent is gone removes itself, so a removed core takes every cell with it. */
	@Override
	public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
		if(world.field_72995_K || safeRem) return;
		int meta = world.func_72805_g(x, y, z);
		if(meta >= 12) return;
		ForgeDirection back = ForgeDirection.getOrientation(meta % 6).getOpposite();
		if(world.func_147439_a(x + back.offsetX, y + back.offsetY, z + back.offsetZ) != this) world.func_147468_f(x, y, z);
	}

	/**
	 * The box turned about the vertical axis from facing north to the given facing (as the model is
	 * turned), then moved by x, y, z.
	 */
	public static AxisAlignedBB getAABBRotationOffset(AxisAlignedBB box, double x, double y, double z, ForgeDirection dir) {
		double minX = box.field_72340_a, minZ = box.field_72339_c, maxX = box.field_72336_d, maxZ = box.field_72334_f;
		switch(dir) {
		case SOUTH: return AxisAlignedBB.func_72330_a(-maxX + x, box.field_72338_b + y, -maxZ + z, -minX + x, box.field_72337_e + y, -minZ + z);
		case WEST: return AxisAlignedBB.func_72330_a(minZ + x, box.field_72338_b + y, -maxX + z, maxZ + x, box.field_72337_e + y, -minX + z);
		case EAST: return AxisAlignedBB.func_72330_a(-maxZ + x, box.field_72338_b + y, minX + z, -minZ + x, box.field_72337_e + y, maxX + z);
		default: return box.func_72325_c(x, y, z);
		}
	}
}
