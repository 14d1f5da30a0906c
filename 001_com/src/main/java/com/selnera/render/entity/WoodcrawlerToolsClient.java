/*
 * Runs two client-side features, one for captured players and one for flashlights. The client tick
 * keeps a held boat's state set and, while the local player's capture state is 2, sends a
 * movement-key bitmask to the server every fifth tick. After the world renders, each nearby player
 * holding a lit flashlight gets an additive light cone clipped against blocks, plus a fading spot
 * where the centre ray hits a surface.
 */
package com.selnera.render.entity;

import com.selnera.handler.GeminiCaptures;
import com.selnera.items.tool.ItemFlashlight;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toserver.WoodcrawlerStrugglePacket;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.item.EntityBoat;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.lwjgl.opengl.GL11;

/** Client-side flashlight beams and struggle input for captured players. */
public final class WoodcrawlerToolsClient {

    /**
     * Counts ticks spent in capture state 2 and resets to 0 on leaving it, so input goes out on
     * the 5th, 10th and later multiples of five ticks of each stay.
     */
    private int inputClock;

    @SubscribeEvent
    public void tick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (event.phase != TickEvent.Phase.END || mc.field_71439_g == null) return;
        // While the local player rides a boat that GeminiCaptures reports as held,
        // func_70270_d(true) is called on it every tick.
        if (mc.field_71439_g.field_70154_o instanceof EntityBoat
                && GeminiCaptures.clientHeld(mc.field_71439_g.field_70154_o)) {
            ((EntityBoat) mc.field_71439_g.field_70154_o).func_70270_d(true);
        }

        // only capture state 2 sends struggle input
        if (GeminiCaptures.clientTick(mc.field_71439_g) != 2) {
            inputClock = 0;
            return;
        }
        if (++inputClock % 5 != 0) return;
        // The mask is 0 while field_71462_r is non-null; otherwise the four key bindings set bits
        // 1, 2, 4 and 8, so holding the first and last gives 9.
        int input = mc.field_71462_r != null ? 0 : (mc.field_71474_y.field_74351_w.func_151470_d() ? 1 : 0)
                | (mc.field_71474_y.field_74368_y.func_151470_d() ? 2 : 0)
                | (mc.field_71474_y.field_74370_x.func_151470_d() ? 4 : 0)
                | (mc.field_71474_y.field_74366_z.func_151470_d() ? 8 : 0);
        PacketDispatcher.wrapper.sendToServer(new WoodcrawlerStrugglePacket(input));
    }

    @SubscribeEvent
    public void render(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null) return;
        // The finally block pops the attributes and matrix even if a beam throws, keeping GL state
        // balanced.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT);
        GL11.glPushMatrix();
        try {
            // Shifting by the negated render offsets lets beams be drawn in world coordinates.
            GL11.glTranslated(-RenderManager.field_78725_b, -RenderManager.field_78726_c, -RenderManager.field_78723_d);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_BLEND);
            // Additive blending with depth writes off lets overlapping beams brighten each other
            // rather than hide each other.
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GL11.glDepthMask(false);

            int drawn = 0;
            for (Object object : mc.field_71441_e.field_73010_i) {
                EntityPlayer player = (EntityPlayer) object;
                ItemStack stack = player.func_70694_bm();
                // Because of short-circuiting, drawn grows only for lit flashlights within 64
                // blocks (4096 squared), so at most 16 such beams are drawn per frame.
                if (!ItemFlashlight.on(stack)
                        || player.func_70068_e(mc.field_71439_g) > 64.0D * 64.0D
                        || ++drawn > 16) continue;
                beam(player, stack, event.partialTicks);
            }
        } finally {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    private static void beam(EntityPlayer player, ItemStack stack, float partial) {
        // The beam starts at the player's eye, interpolated between the last tick and the current
        // position by the partial tick.
        Vec3 origin = Vec3.func_72443_a(
                player.field_70142_S + (player.field_70165_t - player.field_70142_S) * partial,
                player.field_70137_T + (player.field_70163_u - player.field_70137_T) * partial - player.field_70129_M + player.func_70047_e(),
                player.field_70136_U + (player.field_70161_v - player.field_70136_U) * partial);
        Vec3 look = player.func_70676_i(partial);
        // Side and up are perpendicular to the look direction; when looking straight up or down
        // the cross product collapses, the result is not unit length, and the x axis is used
        // instead.
        Vec3 side = look.func_72431_c(Vec3.func_72443_a(0, 1, 0)).func_72432_b();
        if (side.func_72433_c() < 0.1D) side = Vec3.func_72443_a(1, 0, 0);
        Vec3 up = side.func_72431_c(look).func_72432_b();
        double range = ItemFlashlight.range(stack);
        // The cone's end radius grows with range; for example, range 10 gives 0.25 + 1.6 = 1.85.
        double radius = 0.25D + range * 0.16D;
        boolean violet = ItemFlashlight.uv(stack);
        Tessellator tess = Tessellator.field_78398_a;
        // light cone, each edge clipped at the first block hit
        tess.func_78371_b(GL11.GL_TRIANGLE_FAN);
        tess.func_78369_a(violet ? 0.55F : 1.0F, violet ? 0.2F : 0.94F, violet ? 1.0F : 0.65F, 0.06F);
        tess.func_78377_a(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c);
        // Seventeen rim points step by pi/8 from 0 to 2pi, so the last repeats the first and
        // closes the fan.
        for (int i = 0; i <= 16; i++) {
            double angle = Math.PI * i / 8.0D;
            double sx = Math.cos(angle) * radius, sy = Math.sin(angle) * radius;
            Vec3 end = origin.func_72441_c(look.field_72450_a * range + side.field_72450_a * sx + up.field_72450_a * sy,
                    look.field_72448_b * range + side.field_72448_b * sx + up.field_72448_b * sy,
                    look.field_72449_c * range + side.field_72449_c * sx + up.field_72449_c * sy);
            MovingObjectPosition miss = player.field_70170_p.func_147447_a(Vec3.func_72443_a(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c),
                    end, false, true, false);
            // A rim ray that hits a block ends at the hit point, shortening that edge of the cone.
            if (miss != null) end = miss.field_72307_f;
            tess.func_78377_a(end.field_72450_a, end.field_72448_b, end.field_72449_c);
        }
        tess.func_78381_a();

        // light spot on the surface hit along the view direction
        Vec3 end = origin.func_72441_c(look.field_72450_a * range, look.field_72448_b * range, look.field_72449_c * range);
        MovingObjectPosition block = player.field_70170_p.func_147447_a(
                Vec3.func_72443_a(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c), end, false, true, false);
        if (block == null) return;
        // Hit sides 0 to 5 map to normals -y, +y, -z, +z, -x and +x.
        Vec3 normal = block.field_72310_e < 2 ? Vec3.func_72443_a(0, block.field_72310_e == 0 ? -1 : 1, 0)
                : block.field_72310_e < 4 ? Vec3.func_72443_a(0, 0, block.field_72310_e == 2 ? -1 : 1)
                : Vec3.func_72443_a(block.field_72310_e == 4 ? -1 : 1, 0, 0);
        // The spot centre sits 0.003 off the surface so the block face at equal depth does not
        // hide it.
        Vec3 center = block.field_72307_f.func_72441_c(normal.field_72450_a * 0.003D, normal.field_72448_b * 0.003D,
                normal.field_72449_c * 0.003D);
        // The tangent t is x for horizontal faces and y otherwise, so it is never parallel to the
        // normal.
        Vec3 t = Math.abs(normal.field_72448_b) > 0.5D ? Vec3.func_72443_a(1, 0, 0) : Vec3.func_72443_a(0, 1, 0);
        Vec3 b = normal.func_72431_c(t);
        tess.func_78371_b(GL11.GL_TRIANGLE_FAN);
        tess.func_78369_a(violet ? 0.55F : 1.0F, violet ? 0.2F : 0.94F, violet ? 1.0F : 0.65F, 0.45F);
        tess.func_78377_a(center.field_72450_a, center.field_72448_b, center.field_72449_c);
        for (int i = 0; i <= 16; i++) {
            double angle = Math.PI * i / 8.0D;
            // Spot radius grows with distance and is capped: 5 blocks gives 0.4, and 7 or more
            // gives 0.48.
            double spotRadius = Math.min(0.48D, 0.2D + origin.func_72438_d(center) * 0.04D);
            double sx = Math.cos(angle) * spotRadius, sy = Math.sin(angle) * spotRadius;
            // Rim vertices have alpha 0 against 0.45 at the centre, so the spot fades toward its
            // edge.
            tess.func_78369_a(violet ? 0.55F : 1.0F, violet ? 0.2F : 0.94F, violet ? 1.0F : 0.65F, 0.0F);
            tess.func_78377_a(center.field_72450_a + t.field_72450_a * sx + b.field_72450_a * sy,
                    center.field_72448_b + t.field_72448_b * sx + b.field_72448_b * sy,
                    center.field_72449_c + t.field_72449_c * sx + b.field_72449_c * sy);
        }
        tess.func_78381_a();
    }
}
