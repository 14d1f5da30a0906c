/*
 * Carries a Colossus attachment update to the client: boss and passenger ids, progress, a grabbed
 * flag and a side, with a grab token, required count and anchor appended only when grabbed is
 * true. fromBytes accepts exactly the sizes toBytes produces, and the Handler passes the result to
 * ColossusClient.accept.
 */
package com.selnera.packet.toclient;

import com.selnera.render.entity.mob.ColossusClient;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class ColossusAttachmentPacket implements IMessage{

    public int boss;
    public int passenger;
    public float progress;
    public boolean grabbed;
    /**
     * Written as one byte and read back signed, so only -128 to 127 arrive unchanged.
     */
    public int side;
    //Grab fields; only sent when grabbed
    public int token;
    public int required;
    public float anchorX;
    public float anchorY;
    public float anchorZ;

    public ColossusAttachmentPacket(){}

    public ColossusAttachmentPacket(final int boss,final int passenger,final float progress,final boolean grabbed,final int side){
        this.boss=boss;
        this.passenger=passenger;
        this.progress=progress;
        this.grabbed=grabbed;
        this.side=side;
    }

    /**
     * Forces grabbed to true so the grab fields get written; the int progress widens to float and
     * the anchor doubles narrow to float.
     */
    public ColossusAttachmentPacket(final int boss,final int passenger,final int progress,final int side,final int token,final int required,final Vec3 anchor){
        this(boss,passenger,progress,true,side);
        this.token=token;
        this.required=required;
        anchorX=(float)anchor.field_72450_a;
        anchorY=(float)anchor.field_72448_b;
        anchorZ=(float)anchor.field_72449_c;
    }

    @Override
    public void toBytes(final ByteBuf b){
        b.writeInt(boss);
        b.writeInt(passenger);
        b.writeFloat(progress);
        b.writeBoolean(grabbed);
        b.writeByte(side);
        if(grabbed){
            b.writeInt(token);
            b.writeByte(required);
            b.writeFloat(anchorX);
            b.writeFloat(anchorY);
            b.writeFloat(anchorZ);
        }
    }

    @Override
    public void fromBytes(final ByteBuf b){
        // The header is 4+4+4+1+1 = 14 bytes.
        if(b.readableBytes()<14)throw new IllegalArgumentException("Invalid Colossus attachment");
        boss=b.readInt();
        passenger=b.readInt();
        progress=b.readFloat();
        grabbed=b.readBoolean();
        side=b.readByte();
        // Exactly 17 more bytes (int, byte, three floats) must follow when grabbed and none
        // otherwise, so truncated or trailing data is rejected.
        if(b.readableBytes()!=(grabbed?17:0))throw new IllegalArgumentException("Invalid Colossus attachment payload");
        if(grabbed){
            token=b.readInt();
            // Read unsigned, so required arrives as 0 to 255; 300 written as a byte comes back as
            // 44.
            required=b.readUnsignedByte();
            anchorX=b.readFloat();
            anchorY=b.readFloat();
            anchorZ=b.readFloat();
        }
    }

    /**
     * Inside the Runnable the update is dropped if the captured field_71441_e is null or has been
     * replaced, or if func_147114_u no longer returns the handler the message came on; there is no
     * dimension check here.
     */
    public static final class Handler implements IMessageHandler<ColossusAttachmentPacket,IMessage>{@SideOnly(Side.CLIENT)@Override public IMessage onMessage(final ColossusAttachmentPacket message,final MessageContext ctx){final Minecraft mc=Minecraft.func_71410_x();final World world=mc.field_71441_e;mc.func_152344_a(new Runnable(){@Override public void run(){if(world==null||mc.field_71441_e!=world||mc.func_147114_u()!=ctx.getClientHandler())return;ColossusClient.accept(message,world);}});return null;}}
}
