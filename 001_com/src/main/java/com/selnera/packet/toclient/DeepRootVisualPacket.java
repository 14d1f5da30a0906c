/*
 * Mirrors an entity's deep root visual stage and spasm flag from its DiseaseHost on the server
 * onto the matching DiseaseHost on the client. The packet also names the entity by id, dimension
 * and a type string, and the Handler writes only when all three still match a living entity in the
 * current world.
 */
package com.selnera.packet.toclient;

import com.selnera.handler.disease.DiseaseHost;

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
import net.minecraft.world.World;

/**
 * Sends the compact deep root visual state of an entity to the client: one stage byte plus a spasm flag.
 */
public final class DeepRootVisualPacket implements IMessage {

    public DeepRootVisualPacket() {}

    private int entityId,dimension,stage;
    private String type;
    private boolean spasm;

    public DeepRootVisualPacket(EntityLivingBase host){this(host,DiseaseHost.get(host).deepRootVisualStage,DiseaseHost.get(host).deepRootSpasm);}
    /**
     * Any player gets the type "player"; every other entity gets its runtime class name, which the
     * client compares exactly.
     */
    public DeepRootVisualPacket(EntityLivingBase host,int stage,boolean spasm){entityId=host.func_145782_y();dimension=host.field_70170_p.field_73011_w.field_76574_g;type=host instanceof EntityPlayer?"player":host.getClass().getName();this.stage=stage;this.spasm=spasm;}
    @Override public void toBytes(ByteBuf buf){buf.writeInt(entityId);buf.writeInt(dimension);ByteBufUtils.writeUTF8String(buf,type);buf.writeByte(stage);buf.writeBoolean(spasm);}
    /**
     * Stage is one unsigned byte, and anything above 6 becomes 0, so 9 decodes as stage 0.
     */
    @Override public void fromBytes(ByteBuf buf){entityId=buf.readInt();dimension=buf.readInt();type=ByteBufUtils.readUTF8String(buf);stage=buf.readUnsignedByte();spasm=buf.readBoolean();if(stage>6)stage=0;}

    /**
     * Spasm is stored only when the stage is above 0, so stage 0 with spasm true leaves
     * deepRootSpasm false. The update is also dropped if field_71441_e was null or replaced, or
     * func_147114_u differs from the handler the message arrived on.
     */
    public static final class Handler implements IMessageHandler<DeepRootVisualPacket,IMessage>{@SideOnly(Side.CLIENT)@Override public IMessage onMessage(DeepRootVisualPacket message,MessageContext ctx){final Minecraft mc=Minecraft.func_71410_x();final World world=mc.field_71441_e;mc.func_152344_a(new Runnable(){@Override public void run(){if(world==null||mc.field_71441_e!=world||mc.func_147114_u()!=ctx.getClientHandler()||world.field_73011_w.field_76574_g!=message.dimension)return;Entity entity=world.func_73045_a(message.entityId);boolean player=entity instanceof EntityPlayer&&"player".equals(message.type);if(entity instanceof EntityLivingBase&&(player||entity.getClass().getName().equals(message.type))){DiseaseHost data=DiseaseHost.get((EntityLivingBase)entity);data.deepRootVisualStage=message.stage;data.deepRootSpasm=message.stage>0&&message.spasm;}}});return null;}}
}
