/*
 * Draws a terrain formation entity as its block cells, either spinning in place at its own
 * position or fixed into the carrying giant Enderman's hand. With a carrier, the transform is
 * built from the carrier's interpolated position relative to the camera, its interpolated yaw and
 * the hand bone matrix from a freshly evaluated pose. The blocks therefore follow the arm
 * animation rather than the formation's own position.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.giantenderman.EntityEndermanTerrain;
import com.selnera.entity.mob.giantenderman.EntityGiantEnderman;
import com.selnera.entity.mob.giantenderman.GiantEndermanPose;
import com.selnera.entity.mob.giantenderman.GiantEndermanTerrain;

import java.nio.DoubleBuffer;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** Renders selected terrain using the carried arm while an Enderman owns it. */
public final class RenderEndermanTerrain extends Render {
    private final RenderBlocks blocks = new RenderBlocks();
    private final GiantEndermanPose pose = new GiantEndermanPose();
    /**
     * Reused 16-double buffer that passes a bone's 4x4 matrix to OpenGL each frame.
     */
    private final DoubleBuffer transform = BufferUtils.createDoubleBuffer(16);

    @Override protected ResourceLocation func_110775_a(Entity entity) { return TextureMap.field_110575_b; }

    @Override public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial) {
        EntityEndermanTerrain formation = (EntityEndermanTerrain) entity;
        EntityGiantEnderman carrier = formation.carrier();
        // All attributes and the matrix are pushed here and popped in finally, so block rendering
        // state never leaks into later draws even when a cell throws.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glPushMatrix();
        try {
            if (carrier == null) {
                GL11.glTranslated(x, y, z);
                // 9 degrees per tick turns a loose formation once every 40 ticks about a tilted
                // axis.
                GL11.glRotatef((formation.field_70173_aa + partial) * 9f, 0.6f, 1f, 0.35f);
            } else {
                carrier.evaluate(pose, partial);
                // Camera-relative position of the carrier; the formation's own x, y, z are not
                // used in this branch.
                GL11.glTranslated(interpolate(carrier.field_70142_S, carrier.field_70165_t, partial) -
                                RenderManager.field_78725_b,
                        interpolate(carrier.field_70137_T, carrier.field_70163_u, partial) -
                                RenderManager.field_78726_c,
                        interpolate(carrier.field_70136_U, carrier.field_70161_v, partial) -
                                RenderManager.field_78723_d);
                GL11.glRotatef(-RenderGiantEnderman.interpolatedYaw(carrier, partial), 0f, 1f, 0f);
                transform.clear();
                transform.put(pose.bones[GiantEndermanPose.hand(carrier.activeHand())].matrix);
                // flip sets the limit to the 16 values just written and rewinds to zero, which
                // glMultMatrix needs to read them.
                transform.flip();
                GL11.glMultMatrix(transform);
                // Offset from the hand bone to where the carried blocks sit, then an 18 degree
                // tilt about z.
                GL11.glTranslated(0d, -1.4d, 1.10d);
                GL11.glRotatef(18f, 0f, 0f, 1f);
            }
            func_110777_b(entity);
            GL11.glColor4f(1f, 1f, 1f, 1f);
            for (GiantEndermanTerrain.Cell cell : formation.cells) {
                Block block = Block.func_149729_e(cell.id);
                // Unknown ids and air are skipped; each remaining cell is drawn at its own offset
                // inside its own matrix push.
                if (block == null || block == Blocks.field_150350_a) continue;
                GL11.glPushMatrix();
                GL11.glTranslatef(cell.x, cell.y, cell.z);
                blocks.func_147800_a(block, cell.meta, 1f);
                GL11.glPopMatrix();
            }
        } finally {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    /**
     * Linear blend from previous value a to current b: a = 10, b = 14, partial 0.25 gives 11.
     */
    private static double interpolate(double a, double b, float partial) { return a + (b - a) * partial; }
}
