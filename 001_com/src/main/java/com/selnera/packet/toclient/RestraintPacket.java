/*
 * Copies an entity's RestraintState, including stunTicks, from server to client as NBT, keyed by
 * entity id, dimension and a type string.
 */
package com.selnera.packet.toclient;

import com.selnera.handler.restraint.RestraintState;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * The constructor adds stunTicks under the key "stunTicks" to the compound from write(). Players
 * are typed by the EntityPlayer class name and others by their runtime class, and the handler
 * recomputes the same string to reject an id now held by a different kind of entity. It also
 * requires a matching dimension, a non-null tag and the same world and connection checks as the
 * other handlers, then reads the tag and clamps stunTicks at 0, so -5 becomes 0.
 */
public final class RestraintPacket implements IMessage{private int id,dimension;private String type;private NBTTagCompound state;public RestraintPacket(){}public RestraintPacket(EntityLivingBase e){id=e.func_145782_y();dimension=e.field_70170_p.field_73011_w.field_76574_g;type=e instanceof EntityPlayer?EntityPlayer.class.getName():e.getClass().getName();RestraintState s=RestraintState.get(e);state=s.write();state.func_74768_a("stunTicks",s.stunTicks);}@Override public void toBytes(ByteBuf b){b.writeInt(id);b.writeInt(dimension);ByteBufUtils.writeUTF8String(b,type);ByteBufUtils.writeTag(b,state);}@Override public void fromBytes(ByteBuf b){id=b.readInt();dimension=b.readInt();type=ByteBufUtils.readUTF8String(b);state=ByteBufUtils.readTag(b);}public static final class Handler implements IMessageHandler<RestraintPacket,IMessage>{@SideOnly(Side.CLIENT)@Override public IMessage onMessage(RestraintPacket p,MessageContext ctx){Minecraft mc=Minecraft.func_71410_x();World world=mc.field_71441_e;mc.func_152344_a(new Runnable(){public void run(){if(world==null||mc.field_71441_e!=world||mc.func_147114_u()!=ctx.getClientHandler()||p.state==null)return;Entity e=world.func_73045_a(p.id);if(world.field_73011_w.field_76574_g==p.dimension&&e instanceof EntityLivingBase&&(e instanceof EntityPlayer?EntityPlayer.class.getName():e.getClass().getName()).equals(p.type)){RestraintState s=RestraintState.get((EntityLivingBase)e);s.read(p.state);s.stunTicks=Math.max(0,p.state.func_74762_e("stunTicks"));}}});return null;}}}
