/*
 * Carries a whole NBT compound of stapler state to the client for StaplerClient.accept.
 */
package com.selnera.packet.toclient;

import com.selnera.world.squirrelstapler.StaplerClient;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.NBTTagCompound;

public final class StaplerStatePacket implements IMessage{
    private NBTTagCompound state;public StaplerStatePacket(){}public StaplerStatePacket(NBTTagCompound state){this.state=state;}
    @Override public void fromBytes(ByteBuf b){state=ByteBufUtils.readTag(b);}@Override public void toBytes(ByteBuf b){ByteBufUtils.writeTag(b,state);}
    /**
     * Unlike the other handlers, only the connection and a non-null tag are checked; field_71441_e
     * is read when the Runnable runs and passed on with no null, replacement or dimension check.
     */
    public static final class Handler implements IMessageHandler<StaplerStatePacket,IMessage>{@SideOnly(Side.CLIENT)@Override public IMessage onMessage(StaplerStatePacket m,MessageContext c){Minecraft mc=Minecraft.func_71410_x();mc.func_152344_a(new Runnable(){@Override public void run(){if(mc.func_147114_u()==c.getClientHandler()&&m.state!=null)StaplerClient.accept(mc.field_71441_e,m.state);}});return null;}}
}
