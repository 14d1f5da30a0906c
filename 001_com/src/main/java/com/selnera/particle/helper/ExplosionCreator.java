package com.selnera.particle.helper;

import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.AuxParticlePacketNT;

import cpw.mods.fml.common.network.NetworkRegistry.TargetPoint;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * The look of an explosion for the players around it: a cloud of smoke rolling out from the centre
 * and sparks of debris thrown up, in three sizes. Sent from the server to every player within 200
 * blocks.
 */
public final class ExplosionCreator {

	private ExplosionCreator() { }

	public static void composeEffectLarge(World world, double x, double y, double z) {
		composeEffect(world, x, y, z, 40, 4F, 30);
	}

	public static void composeEffectStandard(World world, double x, double y, double z) {
		composeEffect(world, x, y, z, 25, 3F, 20);
	}

	public static void composeEffectSmall(World world, double x, double y, double z) {
		composeEffect(world, x, y, z, 15, 2F, 10);
	}

	private static void composeEffect(World world, double x, double y, double z, int cloudCount, float cloudScale, int debrisCount) {
		NBTTagCompound data = new NBTTagCompound();
		data.func_74778_a("type", "explosionLarge");
		data.func_74768_a("cloudCount", cloudCount);
		data.func_74776_a("cloudScale", cloudScale);
		data.func_74768_a("debris", debrisCount);
		PacketDispatcher.wrapper.sendToAllAround(new AuxParticlePacketNT(data, x, y, z), new TargetPoint(world.field_73011_w.field_76574_g, x, y, z, 200));
	}
}
