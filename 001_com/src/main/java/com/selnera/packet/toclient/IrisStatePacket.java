/*
 * Carries a whole NBT compound of Iris state to the client, where the Handler passes it with the
 * world to IrisClient.accept.
 */
package com.selnera.packet.toclient;

import com.selnera.render.world.IrisClient;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.nbt.NBTTagCompound;

/**
 * The handler captures field_71441_e at receipt and drops the state if that is null or has been
 * replaced, if func_147114_u is not the arriving handler, or if the decoded tag is null; no
 * dimension check is made.
 */
public final class IrisStatePacket implements IMessage{public IrisStatePacket(){}public IrisStatePacket(NBTTagCompound state){this.state=state;}@Override public void fromBytes(ByteBuf buf){state=ByteBufUtils.readTag(buf);}@Override public void toBytes(ByteBuf buf){ByteBufUtils.writeTag(buf,state);}private NBTTagCompound state;public static final class Handler implements IMessageHandler<IrisStatePacket,IMessage>{@SideOnly(Side.CLIENT)@Override public IMessage onMessage(IrisStatePacket message,MessageContext ctx){Minecraft mc=Minecraft.func_71410_x();WorldClient world=mc.field_71441_e;mc.func_152344_a(new Runnable(){@Override public void run(){if(world==null||mc.field_71441_e!=world||mc.func_147114_u()!=ctx.getClientHandler()||message.state==null)return;IrisClient.accept(world,message.state);}});return null;}}}
