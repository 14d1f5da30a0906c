/*
 * Switches the client copy of an entity's rabies frothing flag, held in its DiseaseHost, on or off
 * by entity id.
 */
package com.selnera.packet.toclient;

import com.selnera.handler.disease.DiseaseHost;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/**
 * When frothing turns on from off, nextRabiesFroth is set 1 to 20 ticks past field_70173_aa, so at
 * 100 it lands between 101 and 120; a repeated true keeps the existing schedule. Only an
 * EntityLivingBase is updated, with no dimension or type check, after the same world and
 * connection checks as the other handlers.
 */
public final class RabiesVisualPacket implements IMessage{public RabiesVisualPacket(){}public RabiesVisualPacket(int entityId,boolean frothing){this.entityId=entityId;this.frothing=frothing;}@Override public void fromBytes(ByteBuf buf){entityId=buf.readInt();frothing=buf.readBoolean();}@Override public void toBytes(ByteBuf buf){buf.writeInt(entityId);buf.writeBoolean(frothing);}private int entityId;private boolean frothing;public static final class Handler implements IMessageHandler<RabiesVisualPacket,IMessage>{@SideOnly(Side.CLIENT)@Override public IMessage onMessage(RabiesVisualPacket message,MessageContext ctx){Minecraft mc=Minecraft.func_71410_x();World world=mc.field_71441_e;mc.func_152344_a(new Runnable(){@Override public void run(){if(world==null||mc.field_71441_e!=world||mc.func_147114_u()!=ctx.getClientHandler())return;Entity entity=world.func_73045_a(message.entityId);if(entity instanceof EntityLivingBase){DiseaseHost data=DiseaseHost.get((EntityLivingBase)entity);if(message.frothing&&!data.rabiesFrothing)data.nextRabiesFroth=entity.field_70173_aa+1+world.field_73012_v.nextInt(20);data.rabiesFrothing=message.frothing;}}});return null;}}}
