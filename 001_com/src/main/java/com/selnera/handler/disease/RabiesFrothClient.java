/*
 * Spawns froth particles at the mouths of rabid animals and bats on the client, one render event
 * at a time. Two tick handlers keep shared state: each client tick start resets a budget of four
 * particles, and each render frame start stores the partial tick used for interpolation. After a
 * living entity is rendered, rendered checks the host's DiseaseHost timer, the budget and the
 * viewer. It then asks mouthTransform for a matrix built from the model's boxes through pose and
 * translate. The particle is placed at the transformed point and moves along the transformed
 * forward axis.
 */
package com.selnera.handler.disease;

import com.selnera.particle.ParticleRabiesFroth;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBat;
import net.minecraft.client.model.ModelHorse;
import net.minecraft.client.model.ModelOcelot;
import net.minecraft.client.model.ModelQuadruped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.ModelWolf;
import net.minecraft.client.renderer.entity.RendererLivingEntity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityBat;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraftforge.client.event.RenderLivingEvent;

import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector3f;
import org.lwjgl.util.vector.Vector4f;

/**
 * Client-side froth particles for rabid animals and bats. The mouth position is found by replaying
 * the living renderer's transformations on the entity's model, which itself is left untouched.
 */
@SideOnly(Side.CLIENT) public final class RabiesFrothClient {
    /**
     * Reads the model instance from whichever renderer fired the event; giving both names lets
     * findField resolve in either naming environment.
     */
    private static final Field MODEL = ReflectionHelper.findField(RendererLivingEntity.class, "mainModel", "field_77045_g");
    private static final Field CAT_HEAD = ReflectionHelper.findField(ModelOcelot.class, "ocelotHead", "field_78156_g");
    private static final Field BAT_HEAD = ReflectionHelper.findField(ModelBat.class, "batHead", "field_82895_a");
    private static final Field HORSE_HEAD = ReflectionHelper.findField(ModelHorse.class, "head", "field_110709_a");
    private static final Field HORSE_JAW = ReflectionHelper.findField(ModelHorse.class, "mouthBottom", "field_110708_c");
    // Child head offsets of ModelQuadruped, looked up by their SRG names only.
    private static final Field CHILD_Y = ReflectionHelper.findField(ModelQuadruped.class, "field_78145_g");
    private static final Field CHILD_Z = ReflectionHelper.findField(ModelQuadruped.class, "field_78151_h");
    /**
     * Unit axes passed to Matrix4f.rotate; shared and never modified.
     */
    private static final Vector3f X = new Vector3f(1, 0, 0);
    private static final Vector3f Y = new Vector3f(0, 1, 0);
    private static final Vector3f Z = new Vector3f(0, 0, 1);
    /**
     * Written at the start of every render frame and read by every later rendered call in that
     * frame.
     */
    private float partialTicks;
    /**
     * Set to 4 at each client tick start and decremented once per spawned particle, so at most
     * four froth particles appear per tick across all hosts.
     */
    private int remaining;

    @SubscribeEvent public void tick(TickEvent.ClientTickEvent e) { if (e.phase == TickEvent.Phase.START) remaining = 4; }
    @SubscribeEvent public void frame(TickEvent.RenderTickEvent e) { if (e.phase == TickEvent.Phase.START) partialTicks = e.renderTickTime; }

    @SubscribeEvent
    public void rendered(RenderLivingEvent.Post e) {
        Minecraft mc = Minecraft.func_71410_x();
        EntityLivingBase host = e.entity;
        // Only entities in the client's current world whose world has field_72995_K set qualify,
        // and only when func_70089_S is true and func_82150_aj is false.
        if (host.field_70170_p != mc.field_71441_e || !host.field_70170_p.field_72995_K || !host.func_70089_S() || host.func_82150_aj()) return;
        if (!(host instanceof EntityAnimal) && !(host instanceof EntityBat)) return;
        DiseaseHost data = DiseaseHost.get(host);
        if (!data.rabiesFrothing || host.field_70173_aa < data.nextRabiesFroth) return;
        // The next froth time is set before the budget and viewer checks, so a host skipped below
        // still waits 5 plus nextInt(6), that is 5 to 10 ticks, before trying again.
        data.nextRabiesFroth = host.field_70173_aa + 5 + host.func_70681_au().nextInt(6);
        // With field_74362_aa at 2 nothing spawns; at 1 a random one in three attempts is dropped;
        // a func_70068_e result above 256 also drops it.
        if (remaining == 0 || mc.field_71451_h == null || mc.field_71474_y.field_74362_aa == 2
                || mc.field_71474_y.field_74362_aa == 1 && host.func_70681_au().nextInt(3) == 0
                || mc.field_71451_h.func_70068_e(host) > 256) return;
        try {
            ModelBase model = (ModelBase) MODEL.get(e.renderer);
            Matrix4f pose = mouthTransform(host, model, partialTicks);
            // Null means the model or host type has no known mouth, so nothing spawns and no
            // budget is used.
            if (pose == null) return;
            // Spreads the emission point by up to 0.4 either way along the mouth's local x axis,
            // in model pixel units that the matrix's 1/16 scale shrinks.
            Vector4f local = new Vector4f((host.func_70681_au().nextFloat() - .5f) * .8f, 0, 0, 1);
            Vector4f transformed = Matrix4f.transform(pose, local, null);
            // With w at 0 only rotation and scale apply, and the vector is not normalized, so its
            // length carries the model scale: an adult at scale 1 gives length 0.0625, a speed of
            // 0.01 and a size argument of 1, while a bat at 0.35 gives a size of 0.35.
            Vector4f direction = Matrix4f.transform(pose, new Vector4f(0, 0, -1, 0), null);
            float length = (float) Math.sqrt(direction.x * direction.x + direction.y * direction.y
                    + direction.z * direction.z);
            // The matrix holds no entity translation, so the mouth point is offset from the
            // position interpolated between previous and current coordinates by partialTicks.
            double x = host.field_70142_S + (host.field_70165_t - host.field_70142_S) * partialTicks + transformed.x;
            double y = host.field_70137_T + (host.field_70163_u - host.field_70137_T) * partialTicks + transformed.y;
            double z = host.field_70136_U + (host.field_70161_v - host.field_70136_U) * partialTicks + transformed.z;
            // Repeats the 256 check on the final mouth point using func_70092_e.
            if (mc.field_71451_h.func_70092_e(x, y, z) > 256) return;
            mc.field_71452_i.func_78873_a(new ParticleRabiesFroth(host.field_70170_p, x, y, z,
                    direction.x * .16, direction.y * .16 - .002, direction.z * .16, length * 16f));
            // Only a spawned particle consumes budget.
            remaining--;
        } catch (IllegalAccessException ex) { throw new IllegalStateException("Cannot read animal mouth pose", ex); }
    }

    /**
     * Builds a matrix from entity space to the mouth, or returns null for unlisted models and for
     * ModelQuadruped hosts other than pig, cow or sheep. The locals x and y hold the mouth's
     * offset from the head box and are applied at the end as the y and z translation in model
     * pixels.
     */
    private static Matrix4f mouthTransform(EntityLivingBase host, ModelBase model, float ticks)
            throws IllegalAccessException {
        ModelRenderer head;
        float x;
        float y;
        // The wolf flag changes the rotation order in pose and picks the wolf child offset.
        boolean wolf = model instanceof ModelWolf;
        if (wolf) { head = ((ModelWolf) model).field_78185_a; x = 2.7f; y = -5.4f; }
        else if (model instanceof ModelOcelot) { head = (ModelRenderer) CAT_HEAD.get(model); x = 1.8f; y = -4.4f; }
        else if (model instanceof ModelBat) { head = (ModelRenderer) BAT_HEAD.get(model); x = 2f; y = -3.5f; }
        else if (model instanceof ModelHorse) { head = (ModelRenderer) HORSE_HEAD.get(model); x = -5.2f; y = -7f; }
        else if (model instanceof ModelQuadruped) {
            head = ((ModelQuadruped) model).field_78150_a;
            // ModelQuadruped is shared by several animals, so the host class chooses the offset.
            if (host instanceof EntityPig) { x = 2.8f; y = -9.4f; }
            else if (host instanceof EntityCow) { x = 3.6f; y = -6.4f; }
            else if (host instanceof EntitySheep) { x = 1.8f; y = -6.4f; }
            else return null;
        } else return null;
        float bodyYaw = interpolateYaw(host.field_70760_ar, host.field_70761_aq, ticks);
        // When riding a living entity, body yaw follows the mount's, then is rebuilt from head yaw
        // minus the adjusted head offset; an offset of 60 gives 3600, above 2500, so bodyYaw ends
        // at head yaw minus 60 plus 12.
        if (host.field_70154_o instanceof EntityLivingBase) {
            EntityLivingBase mount = (EntityLivingBase) host.field_70154_o;
            bodyYaw = interpolateYaw(mount.field_70760_ar, mount.field_70761_aq, ticks);
            float offset = MathHelper.func_76142_g(
                    interpolateYaw(host.field_70758_at, host.field_70759_as, ticks) - bodyYaw);
            offset = MathHelper.func_76131_a(offset, -85, 85);
            bodyYaw = interpolateYaw(host.field_70758_at, host.field_70759_as, ticks) - offset;
            if (offset * offset > 2500) bodyYaw += offset * .2f;
        }
        // Each Matrix4f call right-multiplies, so the steps read in render-call order while the
        // last one added acts first on a point.
        Matrix4f matrix = new Matrix4f();
        matrix.rotate((float) Math.toRadians(180 - bodyYaw), Y);
        String name = EnumChatFormatting.func_110646_a(host.func_70005_c_());
        // These names flip the model upside down: lift by field_70131_O plus 0.1, then turn half a
        // turn about Z.
        if ("Dinnerbone".equals(name) || "Grumm".equals(name)) {
            translate(matrix, 0, host.field_70131_O + .1f, 0);
            matrix.rotate((float) Math.PI, Z);
        }
        // A bat with func_82235_h true sits 0.1 lower; otherwise it bobs by a cosine of the age
        // and partial tick, within 0.1 either way.
        if (host instanceof EntityBat) translate(matrix, 0,
                ((EntityBat) host).func_82235_h() ? -.1f : MathHelper.func_76134_b((host.field_70173_aa + ticks) * .3f) * .1f, 0);
        float scale = host instanceof EntityBat ? .35f : host instanceof EntityOcelot
                && ((EntityOcelot) host).func_70909_n() ? .8f : 1;
        // Horse variant overrides the earlier choice: 1 gives 0.87, 2 gives 0.92, any other 1.
        if (host instanceof EntityHorse) {
            int variant = ((EntityHorse) host).func_110265_bP();
            scale = variant == 1 ? .87f : variant == 2 ? .92f : 1;
        }
        // Negating x and y flips the model's axes into entity space while keeping the scale.
        matrix.scale(new Vector3f(-scale, -scale, scale));
        translate(matrix, 0, -1.5078125f, 0);
        if (model.field_78091_s) {
            if (wolf) translate(matrix, 0, .3125f, .125f);
            else if (model instanceof ModelOcelot) {
                matrix.scale(new Vector3f(.75f, .75f, .75f));
                translate(matrix, 0, .625f, .25f);
            } else if (model instanceof ModelQuadruped) {
                // The child head offsets are in model pixels, so dividing by 16 matches the block
                // units used before the 1/16 scale.
                translate(matrix, 0, CHILD_Y.getFloat(model) / 16, CHILD_Z.getFloat(model) / 16);
            }
        }
        if (host instanceof EntityHorse && host.func_70631_g_()) {
            EntityHorse horse = (EntityHorse) host;
            float age = horse.func_110254_bY();
            // The foal head grows from half size: age 0 gives 0.5, age 0.5 gives 0.625, age 1
            // gives 1.
            float headScale = .5f + age * age * .5f;
            matrix.scale(new Vector3f(headScale, headScale, headScale));
            float graze = horse.func_110258_o(0);
            translate(matrix, 0, (.9f * graze + 1.35f * (1 - graze)) * (1 - age), .15f * (1 - age) * graze);
        }
        // From here on units are model pixels, 1/16 of a block, matching the box fields read in
        // pose.
        matrix.scale(new Vector3f(.0625f, .0625f, .0625f));
        pose(matrix, head, wolf);
        // The horse jaw box is posed on top of the head transform, so it inherits the head's
        // movement.
        if (model instanceof ModelHorse) pose(matrix, (ModelRenderer) HORSE_JAW.get(model), false);
        translate(matrix, 0, x, y);
        return matrix;
    }

    /**
     * Applies one box's rotation point, then its Z, Y and X rotations; for the wolf head Z comes
     * last instead of first.
     */
    private static void pose(Matrix4f matrix, ModelRenderer box, boolean wolf) {
        translate(matrix, box.field_78800_c, box.field_78797_d, box.field_78798_e);
        if (!wolf) matrix.rotate(box.field_78808_h, Z);
        matrix.rotate(box.field_78796_g, Y);
        matrix.rotate(box.field_78795_f, X);
        if (wolf) matrix.rotate(box.field_78808_h, Z);
    }

    private static void translate(Matrix4f matrix, float x, float y, float z) { matrix.translate(new Vector3f(x, y, z)); }
    private static float interpolateYaw(float from, float to, float ticks) {
        // The raw difference goes through func_76142_g before scaling, so ticks 0 returns from
        // unchanged.
        return from + MathHelper.func_76142_g(to - from) * ticks;
    }
}
