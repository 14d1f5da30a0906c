package com.selnera.explosion;

import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.AuxParticlePacketNT;

import cpw.mods.fml.common.network.NetworkRegistry;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/** The smoke and the flying fragments of a large blast. */
public class ExplosionLarge {

	public static final DamageSource shrapnel = new DamageSource("shrapnel");

	/** Sends the clients within 250 blocks a burst of that many smoke puffs around the point. */
	public static void spawnParticles(World world, double x, double y, double z, int count) {
		NBTTagCompound data = new NBTTagCompound();
		data.func_74778_a("type", "smoke");
		data.func_74778_a("mode", "radial");
		data.func_74768_a("count", count);
		PacketDispatcher.wrapper.sendToAllAround(new AuxParticlePacketNT(data, x, y, z), new NetworkRegistry.TargetPoint(world.field_73011_w.field_76574_g, x, y, z, 250));
	}

	/**
	 * Throws that many fragments in random directions. Each flies up to 16 blocks, stops at the
	 * first block, and hurts the first living thing on its way by 4.
	 */
	public static void spawnShrapnels(World world, double x, double y, double z, int count) {
		for(int i = 0; i < count; i++) {
			Vec3 start = Vec3.func_72443_a(x, y, z);
			Vec3 dir = Vec3.func_72443_a(world.field_73012_v.nextGaussian(), Math.abs(world.field_73012_v.nextGaussian()), world.field_73012_v.nextGaussian()).func_72432_b();
			Vec3 end = Vec3.func_72443_a(x + dir.field_72450_a * 16D, y + dir.field_72448_b * 16D, z + dir.field_72449_c * 16D);
			MovingObjectPosition block = world.func_72933_a(start, end);
			if(block != null) end = block.field_72307_f;
			Entity hit = null;
			double best = Double.MAX_VALUE;
			List list = world.func_72839_b(null, AxisAlignedBB.func_72330_a(Math.min(x, end.field_72450_a), Math.min(y, end.field_72448_b), Math.min(z, end.field_72449_c),
					Math.max(x, end.field_72450_a), Math.max(y, end.field_72448_b), Math.max(z, end.field_72449_c)).func_72314_b(1D, 1D, 1D));
			for(Object o : list) {
				Entity entity = (Entity) o;
				if(!entity.func_70067_L()) continue;
				MovingObjectPosition intercept = entity.field_70121_D.func_72327_a(start, end);
				if(intercept == null) continue;
				double distance = start.func_72438_d(intercept.field_72307_f);
				if(distance < best) { best = distance; hit = entity; }
			}
			if(hit != null) hit.func_70097_a(shrapnel, 4F);
		}
	}
}
