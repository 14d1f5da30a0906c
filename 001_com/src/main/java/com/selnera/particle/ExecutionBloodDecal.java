/*
 * Client-only blood decal that lies flat on a block face hit by a ray. project checks the chunks,
 * casts the segment and accepts only a solid full-cube face with an exposed neighbour. It then
 * places the particle just off the face with a random radius and two rotated in-plane axes. Each
 * tick the decal removes itself when its lifetime ends, when gore is off in ClientConfig, or when
 * the block, its metadata or the open face changes. Rendering draws three quads along those axes.
 */
package com.selnera.particle;

import com.selnera.config.ClientConfig;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

@SideOnly(Side.CLIENT)
final class ExecutionBloodDecal extends EntityFX {
	private final Block support;
	private final ForgeDirection face;
	private final int blockX, blockY, blockZ, metadata, distanceSq;
	private final double ax, ay, az, bx, by, bz, radius;

	/**
	 * Returns null unless the segment hits a face that can hold a decal. lifetime becomes the tick
	 * limit and distanceSq the squared draw distance.
	 */
	static ExecutionBloodDecal project(WorldClient world, Vec3 start, Vec3 end, int lifetime, int distanceSq) {
		// skip rays that pass through chunks which are not loaded yet
		int minX = MathHelper.func_76128_c(Math.min(start.field_72450_a, end.field_72450_a)) >> 4;
		int maxX = MathHelper.func_76128_c(Math.max(start.field_72450_a, end.field_72450_a)) >> 4;
		int minZ = MathHelper.func_76128_c(Math.min(start.field_72449_c, end.field_72449_c)) >> 4;
		int maxZ = MathHelper.func_76128_c(Math.max(start.field_72449_c, end.field_72449_c)) >> 4;
		for (int x = minX; x <= maxX; x++)
			for (int z = minZ; z <= maxZ; z++) if (world.func_72964_e(x, z).func_76621_g()) return null;
		MovingObjectPosition hit = world.func_147447_a(start, end, false, true, false);
		if (hit == null || hit.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) return null;
		ForgeDirection face = ForgeDirection.getOrientation(hit.field_72310_e);
		// getOrientation yields UNKNOWN for a side index outside 0 to 5, so such hits are dropped.
		if (face == ForgeDirection.UNKNOWN) return null;
		int x = hit.field_72311_b, y = hit.field_72312_c, z = hit.field_72309_d;
		if (!world.func_72899_e(x, y, z) || !exposed(world, x, y, z, face)) return null;
		Block block = world.func_147439_a(x, y, z);
		if (!block.func_149662_c() || !block.func_149686_d() || !block.isSideSolid(world, x, y, z, face)) return null;
		// only full cubes carry a decal
		AxisAlignedBB bounds = block.func_149668_a(world, x, y, z);
		// Bounds must equal the unit cube exactly; a block whose box tops out at y + 0.5 fails.
		if (bounds == null || bounds.field_72340_a != x || bounds.field_72336_d != x + 1.0D || bounds.field_72338_b != y || bounds.field_72337_e != y + 1.0D || bounds.field_72339_c != z
				|| bounds.field_72334_f != z + 1.0D) return null;
		// Radius lies in [0.09, 0.22) and the margin is 1.8 × radius, so a radius of 0.2 keeps the
		// centre at least 0.36 from each face edge.
		double radius = 0.09D + world.field_73012_v.nextDouble() * 0.13D;
		double margin = radius * 1.8D;
		return new ExecutionBloodDecal(world, block, hit, face, radius,
				onFace(hit.field_72307_f.field_72450_a, x, face.offsetX, margin),
				onFace(hit.field_72307_f.field_72448_b, y, face.offsetY, margin),
				onFace(hit.field_72307_f.field_72449_c, z, face.offsetZ, margin), lifetime, distanceSq);
	}

	private ExecutionBloodDecal(World world, Block support, MovingObjectPosition hit, ForgeDirection face, double radius,
			double x, double y, double z, int lifetime, int distanceSq) {
		super(world, x, y, z);
		this.support = support;
		this.face = face;
		this.radius = radius;
		this.distanceSq = distanceSq;
		blockX = hit.field_72311_b;
		blockY = hit.field_72312_c;
		blockZ = hit.field_72309_d;
		metadata = world.func_72805_g(blockX, blockY, blockZ);
		field_70547_e = lifetime;
		func_70536_a(3 + field_70146_Z.nextInt(4));
		func_70538_b(0.3F + field_70146_Z.nextFloat() * 0.14F, 0.034F, 0.03F);
		func_82338_g(0.82F);
		// two in-plane axes of the hit face, rotated by a random angle
		Vec3 normal = Vec3.func_72443_a(face.offsetX, face.offsetY, face.offsetZ);
		// The tangent must not be parallel to the normal, so side faces use Y while top and bottom
		// faces use X.
		Vec3 tangent = face.offsetY == 0 ? Vec3.func_72443_a(0, 1, 0) : Vec3.func_72443_a(1, 0, 0);
		Vec3 bitangent = normal.func_72431_c(tangent);
		double angle = field_70146_Z.nextDouble() * Math.PI * 2.0D;
		double cos = Math.cos(angle), sin = Math.sin(angle);
		// a and b are the tangent and bitangent turned by one random angle, so the splat's
		// orientation on the face varies per decal.
		ax = tangent.field_72450_a * cos + bitangent.field_72450_a * sin;
		ay = tangent.field_72448_b * cos + bitangent.field_72448_b * sin;
		az = tangent.field_72449_c * cos + bitangent.field_72449_c * sin;
		bx = bitangent.field_72450_a * cos - tangent.field_72450_a * sin;
		by = bitangent.field_72448_b * cos - tangent.field_72448_b * sin;
		bz = bitangent.field_72449_c * cos - tangent.field_72449_c * sin;
	}

	private static double onFace(double hit, int block, int normal, double margin) {
		// On the normal axis the point sits on the face plane, 0.003 outward: block 5 gives 6.003
		// on +X and 4.997 on −X. Other axes clamp the hit into [block + margin, block + 1 −
		// margin].
		if (normal != 0) return block + (normal > 0 ? 1 : 0) + normal * 0.003D;
		return Math.max(block + margin, Math.min(block + 1 - margin, hit));
	}

	private static boolean exposed(World world, int x, int y, int z, ForgeDirection face) {
		x += face.offsetX;
		y += face.offsetY;
		z += face.offsetZ;
		return world.func_72899_e(x, y, z) && !world.func_72938_d(x, z).func_76621_g() && world.func_147437_c(x, y, z);
	}

	@Override
	public void func_70071_h_() {
		// The counter runs up to the constructor's lifetime, and the block checks repeat those in
		// project, so the decal goes once its support block, metadata or exposed neighbour
		// changes.
		if (++field_70546_d >= field_70547_e || !ClientConfig.EXECUTION_DEVICE_GORE.get() || !field_70170_p.func_72899_e(blockX, blockY, blockZ)
				|| field_70170_p.func_147439_a(blockX, blockY, blockZ) != support || field_70170_p.func_72805_g(blockX, blockY, blockZ) != metadata
				|| !exposed(field_70170_p, blockX, blockY, blockZ, face)) {
			func_70106_y();
			return;
		}
		// Alpha holds at 0.82 until 40 ticks remain, then falls linearly: with 20 ticks left it is
		// 0.82 × 0.5 = 0.41.
		func_82338_g(0.82F * Math.min(1.0F, (field_70547_e - field_70546_d) / 40.0F));
	}

	@Override
	public void func_70539_a(Tessellator t, float partial, float viewX, float viewXZ, float viewZ, float viewYZ, float viewXY) {
		if (field_70128_L || !ClientConfig.EXECUTION_DEVICE_GORE.get()) return;
		double x = field_70165_t - field_70556_an, y = field_70163_u - field_70554_ao, z = field_70161_v - field_70555_ap;
		// Comparing the squared length avoids a square root; a distanceSq of 1024 stops drawing
		// beyond 32 blocks.
		if (x * x + y * y + z * z > distanceSq) return;
		t.func_78369_a(field_70552_h, field_70553_i, field_70551_j, field_82339_as);
		// One splat is three stamps: the main oval, a small blob one radius along a, and a smaller
		// one one radius against b.
		stamp(t, x, y, z, radius, radius * 0.79D);
		stamp(t, x + ax * radius, y + ay * radius, z + az * radius, radius * 0.31D, radius * 0.25D);
		stamp(t, x - bx * radius, y - by * radius, z - bz * radius, radius * 0.22D, radius * 0.18D);
	}

	private void stamp(Tessellator t, double x, double y, double z, double width, double height) {
		double u = field_94054_b / 16.0D, v = field_94055_c / 16.0D, extent = 0.0624375D;
		double ux = ax * width, uy = ay * width, uz = az * width;
		double vx = bx * height, vy = by * height, vz = bz * height;
		// Corners run −a−b, +a−b, +a+b, −a+b, scaled by width along a and height along b, so each
		// stamp is an oriented rectangle in the face plane.
		t.func_78374_a(x - ux - vx, y - uy - vy, z - uz - vz, u, v + extent);
		t.func_78374_a(x + ux - vx, y + uy - vy, z + uz - vz, u + extent, v + extent);
		t.func_78374_a(x + ux + vx, y + uy + vy, z + uz + vz, u + extent, v);
		t.func_78374_a(x - ux + vx, y - uy + vy, z - uz + vz, u, v);
	}
}
