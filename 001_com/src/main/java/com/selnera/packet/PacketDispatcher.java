/*
 * Creates the mod's FML network channel and registers each message type on it. Each message class
 * is paired with its nested Handler and with the side that handles it. Discriminators come from a
 * running counter in call order, so the sequence of registerMessage calls fixes every message's id
 * on the wire. Client and server must run the same list. Inserting, moving or deleting an entry
 * before the end shifts the id of every later message. Entries marked Side.CLIENT are handled on
 * the client, and entries marked Side.SERVER on the server.
 */
package com.selnera.packet;

import com.selnera.packet.toclient.AuxElectricityPacket;
import com.selnera.packet.toclient.AuxParticlePacket;
import com.selnera.packet.toclient.AuxParticlePacketNT;
import com.selnera.packet.toclient.BiomeSyncPacket;
import com.selnera.packet.toclient.BufPacket;
import com.selnera.packet.toclient.ColossusAttachmentPacket;
import com.selnera.packet.toclient.DeepRootVisualPacket;
import com.selnera.packet.toclient.ExecutionEffectPacket;
import com.selnera.packet.toclient.ExplosionKnockbackPacket;
import com.selnera.packet.toclient.ExplosionVanillaNewTechnologyCompressedAffectedBlockPositionDataForClientEffectsAndParticleHandlingPacket;
import com.selnera.packet.toclient.ExtPropPacket;
import com.selnera.packet.toclient.GeminiGripPacket;
import com.selnera.packet.toclient.GunAnimationPacket;
import com.selnera.packet.toclient.IrisStatePacket;
import com.selnera.packet.toclient.LoopedEntitySoundPacket;
import com.selnera.packet.toclient.LoopedSoundPacket;
import com.selnera.packet.toclient.NBTPacket;
import com.selnera.packet.toclient.NuclearSeismicPacket;
import com.selnera.packet.toclient.ParticleBurstPacket;
import com.selnera.packet.toclient.PermaSyncPacket;
import com.selnera.packet.toclient.PlayerInformPacket;
import com.selnera.packet.toclient.RabiesVisualPacket;
import com.selnera.packet.toclient.RestraintPacket;
import com.selnera.packet.toclient.SandwormPosePacket;
import com.selnera.packet.toclient.SatPanelPacket;
import com.selnera.packet.toclient.StaplerStatePacket;
import com.selnera.packet.toclient.TEDoorAnimationPacket;
import com.selnera.packet.toclient.TEFFPacket;
import com.selnera.packet.toclient.TEMissileMultipartPacket;
import com.selnera.packet.toclient.TESirenPacket;
import com.selnera.packet.toclient.TEVaultPacket;
import com.selnera.packet.toclient.WarheadCountsPacket;
import com.selnera.packet.toclient.WitherStormDebrisPacket;
import com.selnera.packet.toclient.WitherStormSoundPacket;
import com.selnera.packet.toclient.WretchAnatomyPacket;
import com.selnera.packet.toserver.AnvilCraftPacket;
import com.selnera.packet.toserver.AuxButtonPacket;
import com.selnera.packet.toserver.ColossusControlPacket;
import com.selnera.packet.toserver.GunButtonPacket;
import com.selnera.packet.toserver.ItemBobmazonPacket;
import com.selnera.packet.toserver.ItemDesignatorPacket;
import com.selnera.packet.toserver.ItemFolderPacket;
import com.selnera.packet.toserver.KeybindPacket;
import com.selnera.packet.toserver.MoltenSelectionPacket;
import com.selnera.packet.toserver.NBTControlPacket;
import com.selnera.packet.toserver.NBTItemControlPacket;
import com.selnera.packet.toserver.SatCoordPacket;
import com.selnera.packet.toserver.SatLaserPacket;
import com.selnera.packet.toserver.WoodcrawlerStrugglePacket;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

public class PacketDispatcher {
	
	/**
	 * This one wrapper is shared by all senders and receivers of these messages. It is built
	 * during class initialization under the channel name "hbm", which both ends have to use.
	 */
	public static final SimpleNetworkWrapper wrapper = NetworkRegistry.INSTANCE.newSimpleChannel("hbm");
	
	/**
	 * Has to run on both sides before any of these messages is sent, and only once. A second call
	 * would restart the counter at 0 and register every type again under the same ids.
	 */
	public static final void registerPackets() {
		// Next discriminator to hand out. Each registration takes the current value and then
		// increments it, so the first message gets 0 and each later one gets one more.
		int i = 0;
		
		// Takes discriminator 0. With 53 registrations in this method, the ids run from 0 to 52.
		wrapper.registerMessage(NuclearSeismicPacket.Handler.class, NuclearSeismicPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(LoopedSoundPacket.Handler.class, LoopedSoundPacket.class, i++, Side.CLIENT);
		// Server-bound: the handler runs on the server. Only the Side argument, not the package a
		// message class sits in, decides which side handles it.
		wrapper.registerMessage(ItemFolderPacket.Handler.class, ItemFolderPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(AuxElectricityPacket.Handler.class, AuxElectricityPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(TESirenPacket.Handler.class, TESirenPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(ItemDesignatorPacket.Handler.class, ItemDesignatorPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(SatLaserPacket.Handler.class, SatLaserPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(AuxButtonPacket.Handler.class, AuxButtonPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(TEVaultPacket.Handler.class, TEVaultPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(SatPanelPacket.Handler.class, SatPanelPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(ParticleBurstPacket.Handler.class, ParticleBurstPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(ExtPropPacket.Handler.class, ExtPropPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(LoopedEntitySoundPacket.Handler.class, LoopedEntitySoundPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(TEFFPacket.Handler.class, TEFFPacket.class, i++, Side.CLIENT);
		// Takes discriminator 14. Client-bound and server-bound entries share one counter, so
		// every entry above this one, whatever its side, shifts this id.
		wrapper.registerMessage(GunButtonPacket.Handler.class, GunButtonPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(AuxParticlePacket.Handler.class, AuxParticlePacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(ItemBobmazonPacket.Handler.class, ItemBobmazonPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(TEMissileMultipartPacket.Handler.class, TEMissileMultipartPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(AuxParticlePacketNT.Handler.class, AuxParticlePacketNT.class, i++, Side.CLIENT);
		wrapper.registerMessage(SatCoordPacket.Handler.class, SatCoordPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(GunAnimationPacket.Handler.class, GunAnimationPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(PlayerInformPacket.Handler.class, PlayerInformPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(KeybindPacket.Handler.class, KeybindPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(NBTControlPacket.Handler.class, NBTControlPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(AnvilCraftPacket.Handler.class, AnvilCraftPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(TEDoorAnimationPacket.Handler.class, TEDoorAnimationPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(ExplosionKnockbackPacket.Handler.class, ExplosionKnockbackPacket.class, i++, Side.CLIENT);
		// Takes discriminator 27. The class name stands as written. Renaming the class would not
		// change its id; only moving the call would.
		wrapper.registerMessage(ExplosionVanillaNewTechnologyCompressedAffectedBlockPositionDataForClientEffectsAndParticleHandlingPacket.Handler.class, ExplosionVanillaNewTechnologyCompressedAffectedBlockPositionDataForClientEffectsAndParticleHandlingPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(NBTItemControlPacket.Handler.class, NBTItemControlPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(PermaSyncPacket.Handler.class, PermaSyncPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(BiomeSyncPacket.Handler.class, BiomeSyncPacket.class, i++, Side.CLIENT);
		// Takes discriminator 31. This and the next four entries keep their ids only as long as
		// nothing is added above them.
		wrapper.registerMessage(TETurretPacket.Handler.class, TETurretPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(AuxGaugePacket.Handler.class, AuxGaugePacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(NBTPacket.Handler.class, NBTPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(BufPacket.Handler.class, BufPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(TransporterLinkerPacket.Handler.class, TransporterLinkerPacket.class, i++, Side.CLIENT);
		// Takes discriminator 36. This server-bound entry sits between client-bound ones, and its
		// position, not its side, decides its id.
		wrapper.registerMessage(GuiLayerPacket.Handler.class, GuiLayerPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(MoltenSelectionPacket.Handler.class, MoltenSelectionPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(RabiesVisualPacket.Handler.class, RabiesVisualPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(WitherStormDebrisPacket.Handler.class, WitherStormDebrisPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(SandwormPosePacket.Handler.class, SandwormPosePacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(ColossusAttachmentPacket.Handler.class, ColossusAttachmentPacket.class, i++, Side.CLIENT);
		// Takes discriminator 42. This is the server-bound partner of the client-bound entry just
		// above it, and the two have separate ids.
		wrapper.registerMessage(ColossusControlPacket.Handler.class, ColossusControlPacket.class, i++, Side.SERVER);
		wrapper.registerMessage(WitherStormSoundPacket.Handler.class, WitherStormSoundPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(RestraintPacket.Handler.class, RestraintPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(DeepRootVisualPacket.Handler.class, DeepRootVisualPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(WretchAnatomyPacket.Handler.class, WretchAnatomyPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(GeminiGripPacket.Handler.class, GeminiGripPacket.class, i++, Side.CLIENT);
		// Takes discriminator 48. This is the last server-bound registration in the list.
		wrapper.registerMessage(WoodcrawlerStrugglePacket.Handler.class, WoodcrawlerStrugglePacket.class, i++, Side.SERVER);
		wrapper.registerMessage(IrisStatePacket.Handler.class, IrisStatePacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(ExecutionEffectPacket.Handler.class, ExecutionEffectPacket.class, i++, Side.CLIENT);
		wrapper.registerMessage(StaplerStatePacket.Handler.class, StaplerStatePacket.class, i++, Side.CLIENT);
		// Last entry, discriminator 52. New message types go after it, so every existing id stays
		// the same on both sides.
		wrapper.registerMessage(WarheadCountsPacket.Handler.class, WarheadCountsPacket.class, i++, Side.CLIENT);
	}
}
