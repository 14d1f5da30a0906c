/*
 * Keeps one record per passenger for colossus attachments on the client, filled by server
 * snapshots through accept. Each client tick eases every record toward the server's value, pins
 * the passenger to the computed point and reports the local player's input back to the server. The
 * static map and world reference are shared by accept, tick and overlay. A change of world clears
 * the map in either accept or tick, so records from an earlier world never carry into a new one.
 * While climbing, input goes out every third tick; while grabbed, only when the sneak key changes;
 * overlay reads the same record to draw the escape prompt.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.colossus.EntityPrismarineColossus;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.ColossusAttachmentPacket;
import com.selnera.packet.toserver.ColossusControlPacket;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

/** Predicted colossus attachment and the local climb HUD. */
@SideOnly(Side.CLIENT)
public final class ColossusClient {
    /**
     * World the map belongs to; compared by identity with the current world before any record is
     * used.
     */
    private static World world;
    /**
     * Keyed by passenger entity id, so a passenger has at most one record at a time.
     */
    private static final Map<Integer, Attachment> attached = new HashMap<>();

    /** Accepts a server snapshot for the current validated world. */
    public static void accept(ColossusAttachmentPacket packet, World currentWorld) {
        if (world != currentWorld) { attached.clear(); world = currentWorld; }
        // A boss id of zero is the detach signal: it drops the record and skips all validation
        // below.
        if (packet.boss == 0) { attached.remove(packet.passenger); return; }
        // Rejects NaN, infinite or negative progress and any side other than 1 or -1 before
        // anything is stored.
        if (!Float.isFinite(packet.progress) || packet.progress < 0f ||
                packet.side != 1 && packet.side != -1) return;
        // Grabbed snapshots must carry 1 to 16 required presses, progress no higher than that
        // count, and finite anchor coordinates; climb snapshots instead cap progress at 4.
        if (packet.grabbed) {
            if (packet.required < 1 || packet.required > 16 ||
                    packet.progress > packet.required ||
                    !Float.isFinite(packet.anchorX) ||
                    !Float.isFinite(packet.anchorY) ||
                    !Float.isFinite(packet.anchorZ)) return;
        } else if (packet.progress > 4f) return;
        Attachment attachment = attached.get(packet.passenger);
        // A new record starts when the boss, the grabbed phase or the token changes, and its
        // progress is set straight to the snapshot so the smoothing in tick never slides across
        // phases; otherwise only goal moves and progress eases toward it.
        if (attachment == null || attachment.boss != packet.boss ||
                attachment.grabbed != packet.grabbed || attachment.token != packet.token) {
            attachment = new Attachment();
            attachment.boss = packet.boss;
            attachment.progress = packet.progress;
            attached.put(packet.passenger, attachment);
        }
        attachment.goal = packet.progress;
        attachment.grabbed = packet.grabbed;
        attachment.side = packet.side;
        // Stamped with total world time; tick drops the record once more than 20 ticks pass
        // without a new snapshot.
        attachment.seen = currentWorld.func_82737_E();
        attachment.token = packet.token;
        attachment.required = packet.required;
        attachment.anchorX = packet.anchorX;
        attachment.anchorY = packet.anchorY;
        attachment.anchorZ = packet.anchorZ;
    }

    /** Smooths the predicted climb position and sends the local input intent. */
    @SubscribeEvent public void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        // On a world change the map is emptied and this tick does nothing more.
        if (mc.field_71441_e != world) { attached.clear(); world = mc.field_71441_e; return; }
        if (world == null || mc.func_147113_T()) return;
        Iterator<Map.Entry<Integer, Attachment>> iterator = attached.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Attachment> entry = iterator.next();
            Attachment attachment = entry.getValue();
            Entity root = world.func_73045_a(attachment.boss);
            Entity passenger = world.func_73045_a(entry.getKey());
            // Drops the record when the boss is missing, not a colossus, flagged dead or not
            // alive, when the passenger is missing, or when the snapshot is stale.
            if (!(root instanceof EntityPrismarineColossus) || root.field_70128_L || !root.func_70089_S() ||
                    passenger == null || world.func_82737_E() - attachment.seen > 20L) { iterator.remove(); continue; }
            EntityPrismarineColossus boss = (EntityPrismarineColossus) root;
            // A grabbed record is kept but left idle until the boss's state() returns 5 and its
            // grab token matches.
            if (attachment.grabbed && (boss.state() != 5 || boss.grabToken() != attachment.token)) continue;
            // Halves the gap each tick: from 1 toward a goal of 3, progress goes 2, then 2.5, then
            // 2.75.
            attachment.progress += (attachment.goal - attachment.progress) * 0.5f;
            Vec3 point = attachment.grabbed ?
                    boss.grabPoint(attachment.side, attachment.anchorX, attachment.anchorY, attachment.anchorZ, passenger) :
                    boss.climbPoint(attachment.progress, attachment.side);
            // Adds the passenger's y offset so the entity sits on the point; zeroing motion and
            // fall distance next keeps physics from pulling it away and stops fall distance
            // building while attached.
            passenger.func_70107_b(point.field_72450_a, point.field_72448_b + passenger.field_70129_M, point.field_72449_c);
            passenger.field_70179_y = passenger.field_70181_x = passenger.field_70159_w = 0d;
            passenger.field_70143_R = 0f;
            if (passenger == mc.field_71439_g) {
                boolean sneak = GameSettings.func_100015_a(mc.field_71474_y.field_74311_E);
                if (attachment.grabbed) {
                    // While grabbed, a packet goes out on the first tick (sequence still 0) and
                    // then only when the sneak key changes state, each with a rising sequence
                    // number.
                    if (attachment.sequence != 0 && sneak == attachment.keyDown) continue;
                    attachment.keyDown = sneak;
                    PacketDispatcher.wrapper.sendToServer(new ColossusControlPacket(
                            attachment.boss, attachment.token, ++attachment.sequence, sneak));
                } else if (mc.field_71439_g.field_70173_aa % 3 == 0) {
                    int direction = mc.field_71474_y.field_74351_w.func_151470_d() ? 1 :
                            mc.field_71474_y.field_74368_y.func_151470_d() ? -1 : 0;
                    PacketDispatcher.wrapper.sendToServer(new ColossusControlPacket(
                            attachment.boss, direction, mc.field_71474_y.field_74314_A.func_151470_d(), sneak));
                }
            }
        }
    }

    /** Draws the escape mash prompt. */
    @SubscribeEvent public void overlay(RenderGameOverlayEvent.Post event) {
        // Draws only after the whole overlay, so the prompt appears once per frame.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Uses the record only when it belongs to the world currently shown.
        if (mc.field_71441_e == null || mc.field_71441_e != world || mc.field_71439_g == null) return;
        Attachment attachment = attached.get(mc.field_71439_g.func_145782_y());
        if (attachment == null || !attachment.grabbed) return;
        Entity root = world.func_73045_a(attachment.boss);
        if (!(root instanceof EntityPrismarineColossus) || !root.func_70089_S()) return;
        EntityPrismarineColossus boss = (EntityPrismarineColossus) root;
        int ticks = boss.grabTicksLeft();
        // Hides the prompt when the boss's grab token no longer matches or no grab ticks remain.
        if (boss.grabToken() != attachment.token || ticks == 0) return;
        String key = GameSettings.func_74298_c(mc.field_71474_y.field_74311_E.func_151463_i());
        // Shows the bound sneak key name, presses so far (goal cut to a whole number) and presses
        // required.
        String text = I18n.func_135052_a("colossus.escape", key, (int) attachment.goal, attachment.required);
        int x = event.resolution.func_78326_a() / 2;
        int y = event.resolution.func_78328_b() * 2 / 3;
        // Panel half width is at least 56 pixels, or the text half width plus 6 when wider.
        int half = Math.max(56, mc.field_71466_p.func_78256_a(text) / 2 + 6);
        Gui.func_73734_a(x - half, y - 4, x + half, y + 15, 0xB0182421);
        // Timer bar along the panel bottom scales with remaining ticks over 80: with half 56 and
        // 40 ticks left it is 112 * 40 / 80 = 56 pixels wide.
        Gui.func_73734_a(x - half, y + 13, x - half + (half * 2 * ticks / 80), y + 15, 0xFF55D3B2);
        mc.field_71466_p.func_78261_a(text, x - mc.field_71466_p.func_78256_a(text) / 2, y, 0xE5FFF7);
    }

    /** Client interpolation and latest committed phase for one rider. */
    private static final class Attachment {
        int boss;
        int token;
        /**
         * Escape presses needed while grabbed; accepted only from 1 to 16.
         */
        int required;
        /**
         * Count of control packets sent for this grab; zero means none yet.
         */
        int sequence;
        int side = 1;
        float progress;
        float goal;
        float anchorX;
        float anchorY;
        float anchorZ;
        boolean grabbed;
        /**
         * Sneak state last reported to the server.
         */
        boolean keyDown;
        long seen;
    }
}
