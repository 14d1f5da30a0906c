/*
 * Sends the grip mode for an entity to the client and, when position is true, its x, z and the
 * feet value taken from field_72338_b of its field_70121_D. The Handler looks the entity up by id
 * and passes everything to GeminiCaptures.clientGrip; for an EntityBoat equal to field_70154_o of
 * field_71439_g it also calls func_70270_d with whether mode is nonzero.
 */
package com.selnera.packet.toclient;

import com.selnera.handler.GeminiCaptures;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityBoat;

/**
 * Updates the client state of a grip on an entity, optionally with its position.
 *
 * <p>A dimension mismatch, missing world or absent local player drops the packet.</p>
 */
public final class GeminiGripPacket implements IMessage {

    /**
     * mode travels as one byte and is read unsigned, so only 0 to 255 survive.
     */
    private int id, dimension, mode;
    private boolean position;
    private double x, feet, z;

    public GeminiGripPacket() {}
    public GeminiGripPacket(Entity victim, int mode, boolean position) {
        id = victim.func_145782_y(); dimension = victim.field_70170_p.field_73011_w.field_76574_g;
        this.mode = mode; this.position = position;
        // Without position the coordinates stay 0 and are neither written nor read, so the packet
        // is 10 bytes instead of 34.
        if (position) { x = victim.field_70165_t; feet = victim.field_70121_D.field_72338_b; z = victim.field_70161_v; }
    }
    @Override public void fromBytes(ByteBuf buf) { id = buf.readInt(); dimension = buf.readInt(); mode = buf.readUnsignedByte(); position = buf.readBoolean(); if (position) { x = buf.readDouble(); feet = buf.readDouble(); z = buf.readDouble(); } }
    @Override public void toBytes(ByteBuf buf) { buf.writeInt(id); buf.writeInt(dimension); buf.writeByte(mode); buf.writeBoolean(position); if (position) { buf.writeDouble(x); buf.writeDouble(feet); buf.writeDouble(z); } }

    public static final class Handler implements IMessageHandler<GeminiGripPacket, IMessage> {
        @SideOnly(Side.CLIENT) @Override public IMessage onMessage(GeminiGripPacket packet, MessageContext context) {
            Minecraft mc = Minecraft.func_71410_x();
            // The world is read when the Runnable runs rather than captured at receipt; the update
            // also stops if func_147114_u is not the arriving handler or the id finds no entity.
            mc.func_152344_a(() -> {
                if (mc.func_147114_u() != context.getClientHandler() || mc.field_71441_e == null || mc.field_71439_g == null
                    || mc.field_71441_e.field_73011_w.field_76574_g != packet.dimension) return;
                Entity victim = mc.field_71441_e.func_73045_a(packet.id);
                if (victim == null) return;
                GeminiCaptures.clientGrip(victim, packet.mode, packet.position, packet.x, packet.feet, packet.z);
                if (victim instanceof EntityBoat && mc.field_71439_g.field_70154_o == victim) ((EntityBoat)victim).func_70270_d(packet.mode != 0);
            });
            return null;
        }
    }
}
