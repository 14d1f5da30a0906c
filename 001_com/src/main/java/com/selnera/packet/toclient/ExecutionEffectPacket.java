/*
 * Sends an execution device effect cue with its origin, rotation, channels, intensity and the
 * sender's effect limits to the client, where the Handler passes them all to
 * ExecutionEffectsClient.emit. The limits travel in the packet, taken from the Values given to the
 * constructor.
 */
package com.selnera.packet.toclient;

import com.selnera.config.ExecutionEffectsConfig;
import com.selnera.handler.restraint.ExecutionDeviceEffects;
import com.selnera.particle.ExecutionEffectsClient;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.util.Vec3;

public final class ExecutionEffectPacket implements IMessage{
    private ExecutionDeviceEffects.Cue cue;private double x,y,z;private int dimension,rotation,channels,maxParticles,maxDecals,decalTicks,distance;private float intensity;
    public ExecutionEffectPacket(){}
    public ExecutionEffectPacket(ExecutionDeviceEffects.Cue cue,int dimension,Vec3 origin,int rot,int channels,float intensity,ExecutionEffectsConfig.Values v){this.cue=cue;this.dimension=dimension;x=origin.field_72450_a;y=origin.field_72448_b;z=origin.field_72449_c;rotation=rot;this.channels=channels;this.intensity=intensity;maxParticles=v.maxParticles;maxDecals=v.maxDecals;decalTicks=v.decalTicks;distance=v.distance;}
    /**
     * The wire layout is 42 bytes: cue byte, dimension int, three doubles, rotation and channels
     * bytes, intensity float, three shorts and a distance byte. Limits above 65535 keep only their
     * low 16 bits, so 70000 arrives as 4464.
     */
    @Override public void toBytes(ByteBuf b){b.writeByte(cue.ordinal()).writeInt(dimension).writeDouble(x).writeDouble(y).writeDouble(z);b.writeByte(rotation).writeByte(channels).writeFloat(intensity);b.writeShort(maxParticles).writeShort(maxDecals).writeShort(decalTicks).writeByte(distance);}
    /**
     * Rotation is masked to 0 to 3, so 6 decodes as 2; if Cue.fromId yields null the Handler drops
     * the packet.
     */
    @Override public void fromBytes(ByteBuf b){cue=ExecutionDeviceEffects.Cue.fromId(b.readUnsignedByte());dimension=b.readInt();x=b.readDouble();y=b.readDouble();z=b.readDouble();rotation=b.readUnsignedByte()&3;channels=b.readUnsignedByte();intensity=b.readFloat();maxParticles=b.readUnsignedShort();maxDecals=b.readUnsignedShort();decalTicks=b.readUnsignedShort();distance=b.readUnsignedByte();}
    /**
     * The connection is captured at receipt; the effect is skipped unless field_71441_e is
     * non-null and unchanged, that connection is still current and the dimension matches.
     */
    public static final class Handler implements IMessageHandler<ExecutionEffectPacket,IMessage>{@SideOnly(Side.CLIENT)@Override public IMessage onMessage(ExecutionEffectPacket packet,MessageContext ctx){Minecraft mc=Minecraft.func_71410_x();WorldClient world=mc.field_71441_e;NetHandlerPlayClient connection=ctx.getClientHandler();mc.func_152344_a(()->{if(world==null||world!=mc.field_71441_e||mc.func_147114_u()!=connection||world.field_73011_w.field_76574_g!=packet.dimension||packet.cue==null)return;ExecutionEffectsClient.emit(mc,world,packet.cue,packet.x,packet.y,packet.z,packet.rotation,packet.channels,packet.intensity,packet.maxParticles,packet.maxDecals,packet.decalTicks,packet.distance);});return null;}}
}
