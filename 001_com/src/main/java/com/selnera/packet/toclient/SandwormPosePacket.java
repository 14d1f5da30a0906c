/*
 * Sends a sandworm's 11-by-5 pose array to the client, where the Handler hands it to acceptPose on
 * the EntitySandworm with that id.
 */
package com.selnera.packet.toclient;

import com.selnera.entity.mob.sandworm.EntitySandworm;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/**
 * The size check is 4+4+24+11*5*4 = 252 bytes. For the first three components of each segment
 * toBytes writes the offset from segment 0 rather than the absolute value, so segment 0 sends
 * zeros there and a root x of 1000.25 with a segment x of 1002.5 sends 2.25; the other two
 * components are absolute. Dimension is written before entity.
 */
public final class SandwormPosePacket implements IMessage{private int entity,dimension;private double[][]pose;public SandwormPosePacket(){}public SandwormPosePacket(EntitySandworm w){entity=w.func_145782_y();dimension=w.field_71093_bK;pose=new double[11][5];for(int i=0;i<11;i++)System.arraycopy(w.pose[i],0,pose[i],0,5);}@Override public void fromBytes(ByteBuf b){/*dimension and entity ints, root position doubles, 11 segments of 5 floats*/if(b.readableBytes()!=252)throw new IllegalArgumentException("Invalid Sandworm pose size");dimension=b.readInt();entity=b.readInt();pose=EntitySandworm.readPose(b);}@Override public void toBytes(ByteBuf b){b.writeInt(dimension);b.writeInt(entity);for(int j=0;j<3;j++)b.writeDouble(pose[0][j]);for(int i=0;i<11;i++)for(int j=0;j<5;j++)b.writeFloat((float)(j<3?pose[i][j]-pose[0][j]:pose[i][j]));}public static final class Handler implements IMessageHandler<SandwormPosePacket,IMessage>{@SideOnly(Side.CLIENT)@Override public IMessage onMessage(SandwormPosePacket packet,MessageContext ctx){Minecraft mc=Minecraft.func_71410_x();World world=mc.field_71441_e;mc.func_152344_a(new Runnable(){@Override public void run(){if(world==null||mc.field_71441_e!=world||mc.func_147114_u()!=ctx.getClientHandler()||world.field_73011_w.field_76574_g!=packet.dimension)return;Entity e=world.func_73045_a(packet.entity);if(e instanceof EntitySandworm)((EntitySandworm)e).acceptPose(packet.pose,false);}});return null;}}}
