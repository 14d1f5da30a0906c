/*
 * Draws a slowly turning ring of small shaded cubes around the boss. render drops out when the
 * configured limit is zero or the area is off screen, and rebuilds through prepare when the limit
 * changes. It then picks a detail level from the graphics settings and distance and replays one
 * precompiled display list per batch, each with its own spin and wobble. A second pass redraws
 * stream fragments every frame through the Tessellator, pulling them toward the centre. The shared
 * point buffer is written both by Fragment construction and by the stream pass.
 */
package com.selnera.render.entity.mob;

import com.selnera.config.WitherStormConfig;
import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.WitherStormThunderstormPose;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GLAllocation;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.culling.Frustrum;
import net.minecraft.client.renderer.entity.RenderManager;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public final class WitherStormVortex {

    private static final double TAU = Math.PI * 2.0D;
    /**
     * Ring radius and base height are indexed by ring 0..4, so orbit requires ring in that range.
     */
    private static final double[] RADII = {43.0D, 64.0D, 88.0D, 112.0D, 138.0D};
    private static final double[] HEIGHTS = {22.0D, 31.0D, 40.0D, 30.0D, 43.0D};
    /**
     * Five rings of 8 sectors give groups 0..39, and mote groups 40 and 41 make up the 42 batches.
     */
    private static final int SECTORS = 8;
    private static final int BATCHES = 42;
    private static final int LEVELS = 4;
    /**
     * Corner index bits select the cube side: bit 0 is x, bit 1 is y, bit 2 is z. SHADE below is
     * indexed in the same face order.
     */
    private static final int[][] FACES = {
        {5, 1, 3, 7}, {0, 4, 6, 2}, {6, 7, 3, 2},
        {0, 1, 5, 4}, {4, 5, 7, 6}, {1, 0, 2, 3}
    };
    private static final float[] SHADE = {0.83F, 0.67F, 1.0F, 0.48F, 0.75F, 0.91F};

    private final double[] point = new double[3];
    /**
     * Fragment count per detail level; each level draws a prefix of the fragments array.
     */
    private final int[] counts = new int[LEVELS];
    private Fragment[] fragments;
    private Batch[] batches;
    /**
     * maximum is the limit the lists were built for and is 0 when nothing is built; lists is the
     * first display list id, 0 when none are held.
     */
    private int maximum;
    private int lists;

    /** Deterministic hash of (i, salt) mapped to [0, 1). */
    private static double random(int i, int salt) {
        // Int multiplication wraps, and masking the sign bit leaves 0..2^31-1, so dividing by 2^31
        // stays below 1.
        int h = i * 73428767 ^ salt * 912931;
        h ^= h >>> 13;
        h *= 1274126177;
        return (h & Integer.MAX_VALUE) / 2147483648.0D;
    }

    /**
     * Writes a ring point around the centre (-3, ?, 10), with z squashed by 0.88 + 0.02*ring. For
     * ring 0, angle 0, offset 0 and time 0 the wobble is 0 and r is 43, giving (40, 22, 10).
     */
    public static void orbit(int ring, double angle, double radialOffset, double time, double[] out) {
        double wobble = Math.sin(angle * 3.0D + ring + time * 0.008D) * 2.5D;
        double r = RADII[ring] + radialOffset + wobble;
        out[0] = -3.0D + Math.cos(angle) * r;
        out[1] = HEIGHTS[ring] + Math.sin(angle + ring * 1.7D) * r * 0.10D + Math.sin(angle * 2.0D - time * 0.017D + ring) * 2.0D;
        out[2] = 10.0D + Math.sin(angle) * r * (0.88D + ring * 0.02D);
    }

    /**
     * Radians per tick, smaller for outer rings: 0.012 for ring 0 and about 0.00448 for ring 4.
     */
    public static double speed(int ring) {
        return 0.012D / (1.0D + ring * 0.42D);
    }

    public void render(EntityWitherStorm boss, double x, double y, double z, float partial, double distance, Frustrum camera) {
        // The config value is clamped to 0..8192; zero frees any built lists.
        int limit = Math.max(0, Math.min(8192, WitherStormConfig.maxVortexFragments));
        if (limit == 0) { clear(); return; }
        if (!boss.func_70089_S()) return;

        double scale = boss.renderScale(partial) * WitherStormThunderstormPose.size(boss.development());
        // Adding the RenderManager offsets gives world coordinates of the vortex centre for
        // frustum tests, using the same -3/+10 centre shift as orbit.
        double wx = x + RenderManager.field_78725_b - 3.0D * scale;
        double wy = y + RenderManager.field_78726_c;
        double wz = z + RenderManager.field_78723_d + 10.0D * scale;
        // The coarse box is tested before prepare, so an off-screen vortex never triggers a
        // rebuild.
        if (!camera.func_78548_b(wx - 160.0D * scale, wy, wz - 160.0D * scale, wx + 160.0D * scale, wy + 72.0D * scale, wz + 160.0D * scale)) return;
        if (limit != maximum) prepare(limit);

        Minecraft mc = Minecraft.func_71410_x();
        // A setting value of 0 gives 1.0, 1 gives 0.60 and anything else 0.28. A false boolean
        // setting scales this by 0.75.
        double quality = mc.field_71474_y.field_74362_aa == 0 ? 1.0D : mc.field_71474_y.field_74362_aa == 1 ? 0.60D : 0.28D;
        if (!mc.field_71474_y.field_74347_j) quality *= 0.75D;
        // distance is square-rooted, so anything under 180 squared keeps factor 1. For example
        // 90000 gives 180/300 = 0.6, with a floor of 0.16. With maximum 1000 and quality 0.5 the
        // counts are 1000, 625, 350 and 175, and the loop below stops at lod 2.
        quality *= Math.max(0.16D, Math.min(1.0D, 180.0D / Math.max(180.0D, Math.sqrt(distance))));
        // pick the first detail level whose fragment count fits the quality budget
        int lod = 0;
        while (lod < LEVELS - 1 && counts[lod] > (double) maximum * quality) lod++;

        double time = (double) boss.field_70170_p.func_82737_E() + partial;
        // The attributes and lightmap coordinates saved here are restored at the end, in reverse
        // order.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_ENABLE_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        float lx = OpenGlHelper.lastBrightnessX;
        float ly = OpenGlHelper.lastBrightnessY;
        GL11.glPushMatrix();
        GL11.glTranslated(x - 3.0D * scale, y, z + 10.0D * scale);
        GL11.glScaled(scale, scale, scale);
        // A 240/240 lightmap draws the cubes at full brightness regardless of world light.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(true);

        for (int g = 0; g < BATCHES; g++) {
            Batch b = batches[lod * BATCHES + g];
            if (b.count == 0) continue;
            int ring = g / SECTORS;
            // Groups 40 and 41 have ring 5 and spin at a fixed 0.008. Ring sectors gain 0.5% speed
            // per sector index, so they slowly drift apart.
            double spin = time * (ring < 5 ? speed(ring) * (0.98D + (g % SECTORS) * 0.005D) : 0.008D);
            double cosine = Math.cos(spin), sine = Math.sin(spin);
            double bob = Math.sin(time * 0.023D + g * 1.7D) * 1.1D;
            double radius = (b.radius + 8.0D) * scale;
            // The batch centre is rotated by spin about Y exactly as glRotatef(-spin) below does,
            // and the radius gets an extra 8 units of margin.
            double cx = wx + (b.x * cosine - b.z * sine) * scale, cy = wy + (b.y + bob) * scale, cz = wz + (b.x * sine + b.z * cosine) * scale;
            if (!camera.func_78548_b(cx - radius, cy - radius, cz - radius, cx + radius, cy + radius, cz + radius)) continue;
            GL11.glPushMatrix();
            GL11.glRotatef((float) -Math.toDegrees(spin), 0.0F, 1.0F, 0.0F);
            GL11.glTranslated(0.0D, bob, 0.0D);
            GL11.glRotatef((float) (Math.sin(time * 0.009D + g) * 1.2D), 0.0F, 0.0F, 1.0F);
            float breath = 1.0F + (float) Math.sin(time * 0.013D + g) * 0.012F;
            GL11.glScalef(breath, 1.0F, breath);
            // List ids are laid out lod-major, matching the batches array index.
            GL11.glCallList(lists + lod * BATCHES + g);
            GL11.glPopMatrix();
        }

        if (camera.func_78548_b(wx - 155.0D * scale, wy, wz - 155.0D * scale, wx + 155.0D * scale, wy + 65.0D * scale, wz + 155.0D * scale)) {
            Tessellator t = Tessellator.field_78398_a;
            t.func_78382_b();
            for (int i = 0; i < counts[lod]; i++) {
                Fragment f = fragments[i];
                if (!f.stream) continue;
                double angle = f.angle + time * f.orbitSpeed;
                orbit(f.ring, angle, f.radial, time, point);
                // progress is a 0..1 sawtooth and inward is its square, so motion toward the axis
                // and height 33 speeds up. At progress 0.5 the fragment is a quarter of the way
                // in.
                double cycle = time * 0.0014D + f.cycle, progress = cycle - Math.floor(cycle), inward = progress * progress;
                // Adding 3 and subtracting 10 undoes the orbit centre, making the point relative
                // to the translated GL origin.
                double px = (point[0] + 3.0D) * (1.0D - inward), py = point[1] + (33.0D - point[1]) * inward, pz = (point[2] - 10.0D) * (1.0D - inward);
                // The size ramps from 0 to 1 over the first twelfth of the cycle and back down
                // over the last; progress 0.04 gives 0.48.
                double shrink = Math.min(1.0D, Math.min(progress * 12.0D, (1.0D - progress) * 12.0D));
                if (camera.func_78548_b(wx + (px - 2.0D) * scale, wy + (py - 2.0D) * scale, wz + (pz - 2.0D) * scale, wx + (px + 2.0D) * scale, wy + (py + 2.0D) * scale, wz + (pz + 2.0D) * scale)) {
                    f.emit(t, px, py, pz, shrink, time * f.spin);
                }
            }
            t.func_78381_a();
        }
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lx, ly);
        GL11.glPopMatrix();
        GL11.glPopAttrib();
    }

    private void clear() {
        // Setting maximum to 0 makes the next positive limit always trigger prepare.
        if (lists != 0) GLAllocation.func_74523_b(lists);
        maximum = 0;
        lists = 0;
        fragments = null;
        batches = null;
    }

    private void prepare(int limit) {
        clear();
        maximum = limit;
        fragments = new Fragment[limit];
        for (int i = 0; i < limit; i++) fragments[i] = new Fragment(i, point);
        counts[0] = limit;
        // Each level keeps at least min(limit, 5) fragments. Limit 8 gives counts 8, 5, 5, 5, and
        // limit 3 gives 3 at every level.
        counts[1] = Math.min(limit, Math.max(Math.min(limit, 5), (int) (limit * 0.625D)));
        counts[2] = Math.min(limit, Math.max(Math.min(limit, 5), (int) (limit * 0.35D)));
        counts[3] = Math.min(limit, Math.max(Math.min(limit, 5), (int) (limit * 0.175D)));

        // Reserves one contiguous block of 168 list ids.
        lists = GLAllocation.func_74526_a(LEVELS * BATCHES);
        batches = new Batch[LEVELS * BATCHES];
        for (int lod = 0; lod < LEVELS; lod++) {
            for (int g = 0; g < BATCHES; g++) {
                int index = lod * BATCHES + g;
                Batch batch = batches[index] = new Batch();
                GL11.glNewList(lists + index, GL11.GL_COMPILE);
                Tessellator t = Tessellator.field_78398_a;
                t.func_78382_b();
                for (int i = 0; i < counts[lod]; i++) {
                    Fragment f = fragments[i];
                    // Non-stream fragments, motes included, are baked at their rest position with
                    // no spin and full size. A batch with no matching group compiles an empty
                    // list, keeps count 0 and is skipped when drawing.
                    if (!f.stream && f.group == g) { f.emit(t, f.x, f.y, f.z, 1.0D, 0.0D); batch.include(f); }
                }
                t.func_78381_a();
                GL11.glEndList();
                batch.finish();
            }
        }
    }

    /**
     * Accumulates an axis-aligned box around its fragments, padded by each size. finish turns it
     * into a sphere at the box centre whose radius is the half-diagonal: min (0,0,0) and max
     * (2,4,4) give centre (1,2,2) and radius 3.
     */
    private static final class Batch {
        double x, y, z, radius;
        double minX = Double.POSITIVE_INFINITY, minY = minX, minZ = minX;
        double maxX = Double.NEGATIVE_INFINITY, maxY = maxX, maxZ = maxX;
        int count;

        void include(Fragment f) {
            count++;
            minX = Math.min(minX, f.x - f.size); minY = Math.min(minY, f.y - f.size); minZ = Math.min(minZ, f.z - f.size);
            maxX = Math.max(maxX, f.x + f.size); maxY = Math.max(maxY, f.y + f.size); maxZ = Math.max(maxZ, f.z + f.size);
        }

        void finish() {
            if (count == 0) return;
            x = (minX + maxX) * 0.5D; y = (minY + maxY) * 0.5D; z = (minZ + maxZ) * 0.5D;
            double dx = maxX - x, dy = maxY - y, dz = maxZ - z;
            radius = Math.sqrt(dx * dx + dy * dy + dz * dz);
        }
    }

    private static final class Fragment {
        final int ring, group;
        final boolean mote, stream;
        final double angle, radial, size, cycle, spin, orbitSpeed;
        final double x, y, z;
        final float color;
        final double[] corners = new double[24];

        /**
         * Every property comes from the index alone, so rebuilding yields identical fragments.
         * Indices 0..4 are never motes or streams, motes are 61, 122 and so on, and streams are
         * other multiples of 19.
         */
        Fragment(int i, double[] out) {
            ring = i % 5;
            double phase = random(i, 1) * TAU;
            angle = phase + Math.sin(phase * 2.0D) * 0.22D;
            radial = (random(i, 3) - 0.5D) * (7.0D + ring * 2.0D);
            mote = i >= 5 && i % 61 == 0;
            stream = i >= 5 && i % 19 == 0 && !mote;
            // Squaring the random value skews sizes toward the small end of [0.17, 1.07).
            size = mote ? 0.09D : 0.17D + random(i, 4) * random(i, 4) * 0.90D;
            cycle = random(i, 7);
            spin = 0.013D + random(i, 11) * 0.024D;
            orbitSpeed = speed(ring) * (0.90D + random(i, 2) * 0.20D);
            color = mote ? 1.0F : (i % 29 == 0 ? 0.48F : (float) (0.12D + random(i, 10) * 0.12D));

            if (mote) {
                x = Math.cos(angle) * (18.0D + random(i, 8) * 6.0D);
                y = 13.0D + random(i, 9) * 37.0D + Math.sin(phase);
                z = Math.sin(angle) * 21.0D - 2.0D;
                // Motes split between groups 40 and 41 by index parity.
                group = 5 * SECTORS + 0 + (i % 2);
            } else {
                orbit(ring, angle, radial, 0.0D, out);
                x = out[0] + 3.0D;
                y = out[1] + (random(i, 5) - 0.5D) * 5.0D + Math.sin(phase) * random(i, 6) * 3.0D;
                z = out[2] - 10.0D;
                // angle can fall below 0 or reach past TAU, so floorMod wraps it. An angle of -0.1
                // gives floor(-0.127) = -1, which becomes sector 7.
                group = ring * SECTORS + Math.floorMod((int) Math.floor(angle / TAU * SECTORS), SECTORS);
            }

            // The box is size by 0.8*size by size, rotated about X by 0.7*phase and then about Y
            // by phase.
            double ca = Math.cos(phase), sa = Math.sin(phase), cb = Math.cos(phase * 0.7D), sb = Math.sin(phase * 0.7D);
            for (int v = 0; v < 8; v++) {
                double a = ((v & 1) - 0.5D) * size, b = (((v >> 1) & 1) - 0.5D) * size * 0.80D, c = (((v >> 2) & 1) - 0.5D) * size;
                double yy = b * cb - c * sb, zz = b * sb + c * cb;
                corners[v * 3] = a * ca + zz * sa;
                corners[v * 3 + 1] = yy;
                corners[v * 3 + 2] = -a * sa + zz * ca;
            }
        }

        void emit(Tessellator t, double px, double py, double pz, double shrink, double spin) {
            // A zero spin skips the trig calls, so the rest pose is exact.
            double ca = spin == 0.0D ? 1.0D : Math.cos(spin), sa = spin == 0.0D ? 0.0D : Math.sin(spin);
            for (int f = 0; f < 6; f++) {
                float c = color * SHADE[f];
                // Ordinary cubes are tinted 0.62/0.44/1 and motes 0.65/0.10/1, each scaled by
                // color and the face shade.
                t.func_78386_a(c * (mote ? 0.65F : 0.62F), c * (mote ? 0.10F : 0.44F), c);
                for (int v : FACES[f]) {
                    int p = v * 3;
                    double a = corners[p], b = corners[p + 2];
                    t.func_78377_a(px + (a * ca - b * sa) * shrink, py + corners[p + 1] * shrink, pz + (a * sa + b * ca) * shrink);
                }
            }
        }
    }
}
