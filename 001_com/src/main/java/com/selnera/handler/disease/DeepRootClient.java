/*
 * Draws disease growths onto infected living entities on the client and bends their posture as the
 * disease's visual stage rises. A render-tick handler saves the frame's partial tick, and every
 * interpolation below reads it. Before an entity renders, posture pushes a lean-and-squash matrix
 * and records the entity on a stack. After it renders, rendered draws torso growths and a head
 * growth or tracking eye inside that matrix, and then restorePosture, which runs last, pops it.
 * The visual stage, the spasm flag and the eye state live in the per-entity DiseaseHost, which
 * renderEye both reads and writes.
 */
package com.selnera.handler.disease;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelChicken;
import net.minecraft.client.model.ModelHorse;
import net.minecraft.client.model.ModelOcelot;
import net.minecraft.client.model.ModelQuadruped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.ModelVillager;
import net.minecraft.client.model.ModelWolf;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RendererLivingEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderLivingEvent;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

@SideOnly(Side.CLIENT)
public final class DeepRootClient {

    /**
     * Reflective handles for the renderer's model and for model parts that are read through
     * reflection; each lookup lists a readable and a runtime name so either environment resolves.
     */
    private static final Field MODEL = ReflectionHelper.findField(
            RendererLivingEntity.class, "mainModel", "field_77045_g");
    private static final Field CAT_BODY = ReflectionHelper.findField(
            ModelOcelot.class, "ocelotBody", "field_78162_h");
    private static final Field HORSE_BODY = ReflectionHelper.findField(
            ModelHorse.class, "body", "field_110715_k");
    private static final Field CAT_HEAD = ReflectionHelper.findField(
            ModelOcelot.class, "ocelotHead", "field_78156_g");
    private static final Field HORSE_HEAD = ReflectionHelper.findField(
            ModelHorse.class, "head", "field_110709_a");
    /**
     * These two quadruped fields are read only as a child head's y and z offsets in model units,
     * divided by 16 in childTransform.
     */
    private static final Field CHILD_HEAD_Y = ReflectionHelper.findField(
            ModelQuadruped.class, "field_78145_g");
    private static final Field CHILD_HEAD_Z = ReflectionHelper.findField(
            ModelQuadruped.class, "field_78151_h");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("hbm:textures/blocks/fleshv2.png");

    /**
     * The five part trees share one base and are built once; only their scale, rotation and count
     * change per stage at draw time.
     */
    private final ModelRenderer roots;
    private final ModelRenderer bulbs;
    private final ModelRenderer sprouts;
    private final ModelRenderer lesion;
    private final ModelRenderer crown;
    /**
     * Entities whose posture matrix is still pushed, newest on top, so each pop in restorePosture
     * matches the Pre event that pushed it.
     */
    private final Deque<EntityLivingBase> postures = new ArrayDeque<>();
    /**
     * Written once per frame at render-tick start; read by angle, posture, rendered and renderEye
     * for sub-tick interpolation.
     */
    private float partialTicks;

    // Builds the procedural growth models drawn onto infected entities.
    public DeepRootClient() {
        ModelBase metre = new ModelBase() { };
        // Both texture-size fields are set to 16, and every box maps from texture offset 0,0 of
        // the bound flesh texture.
        metre.field_78089_u = metre.field_78090_t = 16;

        roots = new ModelRenderer(metre, 0, 0);
        roots.func_78789_a(-0.5f, -5f, -0.5f, 1, 9, 1);
        // Each trunk gets branches from branch; for example, roots gets a 1x5x1 section pivoted at
        // (-0.1, -2, 0) and tilted 0.65 radians.
        branch(metre, roots, -0.10f, -2f, 0f, 0.65f, 1, 5, 1);
        branch(metre, roots, 0f, 1f, 0f, -0.85f, 1, 4, 1);
        bulbs = new ModelRenderer(metre, 0, 0);
        bulbs.func_78789_a(-2f, -2f, -1f, 4, 4, 3);
        branch(metre, bulbs, 1.2f, -1f, 1f, -0.3f, 2, 3, 2);
        sprouts = new ModelRenderer(metre, 0, 0);
        sprouts.func_78789_a(-0.5f, -11f, 1f, 1, 12, 1);
        branch(metre, sprouts, 0f, -5f, 1f, 0.6f, 1, 8, 1);
        branch(metre, sprouts, 0f, -8f, 1f, -0.8f, 1, 6, 1);
        lesion = new ModelRenderer(metre, 0, 0);
        lesion.func_78789_a(-2f, -2f, -0.2f, 4, 4, 1);
        crown = new ModelRenderer(metre, 0, 0);
        crown.func_78789_a(-3.5f, -3f, -0.5f, 7, 6, 3);
        branch(metre, crown, -2.5f, -1.5f, 1f, -0.85f, 3, 7, 3);
        branch(metre, crown, 2f, -2f, 1.5f, 0.45f, 2, 10, 2);
        branch(metre, crown, 3f, 1f, 2f, 1.25f, 1, 8, 1);
    }

    /**
     * Adds one child section to parent: it is pivoted at (x, y, z) and rotated about Z by rotation
     * radians, and its box is centred on the pivot in x, runs height units toward negative y and
     * sideZ units toward positive z. Because it is a child, it follows the parent's transform when
     * the parent renders.
     */
    private static void branch(ModelBase metre, ModelRenderer parent, float x, float y, float z,
                               float rotation, int sideX, int height, int sideZ) {
        ModelRenderer section = new ModelRenderer(metre, 0, 0);
        section.func_78793_a(x, y, z);
        section.field_78808_h = rotation;
        section.func_78789_a(-sideX * 0.5f, -height, 0f, sideX, height, sideZ);
        parent.func_78792_a(section);
    }

    @SubscribeEvent
    public void frame(TickEvent.RenderTickEvent event) {
        // Only the START phase is used, so the value is fixed before any entity of this frame
        // renders.
        if (event.phase == TickEvent.Phase.START) {
            partialTicks = event.renderTickTime;
        }
    }

    /**
     * Requires a client-side entity in the currently loaded world that is alive, not invisible and
     * not a sleeping player, with a view entity present. Distance is compared squared against
     * 48*48 = 2304 to avoid a square root.
     */
    private boolean visible(EntityLivingBase entity) {
        Minecraft mc = Minecraft.func_71410_x();
        return entity.field_70170_p.field_72995_K && entity.field_70170_p == mc.field_71441_e
                && entity.func_70089_S() && !entity.func_82150_aj() && mc.field_71451_h != null
                && mc.field_71451_h.func_70068_e(entity) <= 48 * 48
                && (!(entity instanceof EntityPlayer) || !((EntityPlayer) entity).func_70608_bn());
    }

    /**
     * HIGH priority so the lean is pushed before normal-priority handlers and before the model
     * draws.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void posture(RenderLivingEvent.Pre event) throws IllegalAccessException {
        DiseaseHost data = DiseaseHost.get(event.entity);
        // The same body lookup as rendered, so an entity whose model has no known torso gets
        // neither a lean nor growths.
        if (data.deepRootVisualStage == 0 || !visible(event.entity)
                || body((ModelBase) MODEL.get(event.renderer)) == null) {
            return;
        }
        GL11.glPushMatrix();
        // Push and record happen together; restorePosture pops only when this entity is on top.
        postures.push(event.entity);
        float age = event.entity.field_70173_aa + partialTicks;
        // Stage 1 gives 0, stages 2 and 3 give 0.35 and stage 4 and up give 1, so stage 1 bends
        // only through spasm.
        float amount = data.deepRootVisualStage >= 4 ? 1f
                : data.deepRootVisualStage >= 2 ? 0.35f : 0f;
        float spasm = data.deepRootSpasm ? MathHelper.func_76126_a(age * 2f) * 2f : 0f;
        // The translate-rotate-transform-unrotate-untranslate sandwich pivots the lean at the
        // entity's feet in its own body frame. At stage 4 without spasm: 16 degrees forward, about
        // -6 plus or minus 2 degrees of roll, and a scale of 1.07, 0.92, 1.04.
        GL11.glTranslated(event.x, event.y, event.z);
        GL11.glRotatef(-bodyYaw(event.entity), 0f, 1f, 0f);
        GL11.glRotatef(16f * amount + spasm, 1f, 0f, 0f);
        GL11.glRotatef(amount * (-6f + MathHelper.func_76126_a(age * 0.035f) * 2f)
                + spasm, 0f, 0f, 1f);
        GL11.glScalef(1f + 0.07f * amount, 1f - 0.08f * amount, 1f + 0.04f * amount);
        GL11.glRotatef(bodyYaw(event.entity), 0f, 1f, 0f);
        GL11.glTranslated(-event.x, -event.y, -event.z);
    }

    /**
     * LOWEST priority so it runs after rendered (normal priority), and the growths are drawn while
     * the lean matrix is still applied.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void restorePosture(RenderLivingEvent.Post event) {
        if (!postures.isEmpty() && postures.peek() == event.entity) {
            postures.pop();
            GL11.glPopMatrix();
        }
    }

    @SubscribeEvent
    public void rendered(RenderLivingEvent.Post event) throws IllegalAccessException {
        EntityLivingBase entity = event.entity;
        Minecraft mc = Minecraft.func_71410_x();
        DiseaseHost data = DiseaseHost.get(entity);
        int stage = data.deepRootVisualStage;
        if (stage == 0 || !visible(entity)) {
            return;
        }

        final ModelBase model = (ModelBase) MODEL.get(event.renderer);
        final ModelRenderer torso = body(model);
        // Growths anchor to the torso's first box; an empty, hidden or non-shown torso draws
        // nothing.
        if (torso == null || torso.field_78804_l.isEmpty() || !torso.field_78806_j
                || torso.field_78807_k) {
            return;
        }
        final ModelBox box = (ModelBox) torso.field_78804_l.get(0);

        // The attribute and matrix pushes are paired with the finally block, so the early return
        // at the head check still restores them.
        GL11.glPushAttrib(GL11.GL_TEXTURE_BIT | GL11.GL_ENABLE_BIT
                | GL11.GL_LIGHTING_BIT | GL11.GL_CURRENT_BIT);
        GL11.glPushMatrix();
        try {
            GL11.glTranslated(event.x, event.y, event.z);
            GL11.glRotatef(180f - bodyYaw(entity), 0f, 1f, 0f);
            // Mirror the vanilla upside-down easter egg
            String name = EnumChatFormatting.func_110646_a(entity.func_70005_c_());
            if (("Dinnerbone".equals(name) || "Grumm".equals(name))
                    && !(entity instanceof EntityPlayer
                         && ((EntityPlayer) entity).func_82238_cc())) {
                GL11.glTranslatef(0f, entity.field_70131_O + 0.1f, 0f);
                GL11.glRotatef(180f, 0f, 0f, 1f);
            }
            // Players and villagers get 0.9375, tamed ocelots 0.8 and others 1. A baby villager
            // halves this, and a horse's variant then replaces it: 1 gives 0.87, 2 gives 0.92 and
            // others 1.
            float root = !(entity instanceof EntityPlayer)
                    && !(entity instanceof EntityVillager)
                    ? (entity instanceof EntityOcelot
                            && ((EntityOcelot) entity).func_70909_n() ? 0.8f : 1f)
                    : 0.9375f;
            if (entity instanceof EntityVillager && entity.func_70631_g_()) {
                root *= 0.5f;
            }
            if (entity instanceof EntityHorse) {
                int variant = ((EntityHorse) entity).func_110265_bP();
                root = variant == 1 ? 0.87f : variant == 2 ? 0.92f : 1f;
            }
            // The negative x and y scale with the downward shift set up model space, where y grows
            // downward and one model unit is 1/16 block.
            GL11.glScalef(-root, -root, root);
            GL11.glTranslatef(0f, -1.5078125f, 0f);

            GL11.glPushMatrix();
            childTransform(entity, model, false);
            // Applies the torso's pivot and rotation, so growths follow its animated pose.
            torso.func_78794_c(0.0625f);
            GL11.glEnable(GL12.GL_RESCALE_NORMAL);
            GL11.glDisable(GL11.GL_CULL_FACE);
            mc.func_110434_K().func_110577_a(TEXTURE);
            GL11.glColor4f(0.78f, 0.22f, 0.19f, 1f);
            // Three growths: i=0 on the box's min-x face, i=1 on its max-x face and i=2 on its
            // max-z face. For a box spanning x -4..4, y 0..12 and z -2..2 they sit at (-4, 4.2,
            // 0), (4, 7.8, 0) and (0, 4.2, 2), divided by 16.
            for (int i = 0; i < 3; i++) {
                GL11.glPushMatrix();
                float x = i == 0 ? box.field_78252_a : i == 1 ? box.field_78248_d
                        : (box.field_78252_a + box.field_78248_d) * 0.5f;
                float y = box.field_78250_b + (box.field_78249_e - box.field_78250_b)
                        * (i == 1 ? 0.65f : 0.35f);
                float z = i == 2 ? box.field_78246_f
                        : (box.field_78251_c + box.field_78246_f) * 0.5f;
                GL11.glTranslatef(x / 16f, y / 16f, z / 16f);
                // The side growths turn 90 degrees about Y to face outward from their faces; the
                // third keeps its orientation.
                GL11.glRotatef(i == 0 ? -90f : i == 1 ? 90f : 0f, 0f, 1f, 0f);
                if (data.deepRootSpasm) {
                    GL11.glRotatef(MathHelper.func_76126_a((entity.field_70173_aa
                            + partialTicks) * 2f) * 12f, 0f, 0f, 1f);
                }
                // Stage 1 draws a lesion flattened to 4% depth, in a paler tint that stays set for
                // the rest of the loop.
                if (stage == 1) {
                    GL11.glColor4f(0.72f, 0.42f, 0.38f, 1f);
                    GL11.glScalef(0.7f, 0.7f, 0.04f);
                    lesion.func_78785_a(0.0625f);
                } else {
                    // pulse swings 1 ± 0.035, offset per growth by i*2; x grows while z shrinks by
                    // the same factor. Size is 0.55 for stages 2 and 3, 1.15 at stage 4 and 1.6
                    // beyond.
                    float pulse = 1f + MathHelper.func_76126_a(
                            (entity.field_70173_aa + partialTicks) * 0.075f + i * 2f) * 0.035f;
                    float amount = stage < 4 ? 0.55f : stage == 4 ? 1.15f : 1.6f;
                    GL11.glScalef(amount * pulse, amount, amount / pulse);
                    GL11.glRotatef(MathHelper.func_76126_a((entity.field_70173_aa
                            + partialTicks) * 0.045f + i) * 5f, 0f, 0f, 1f);
                    roots.func_78785_a(0.0625f);
                    bulbs.func_78785_a(0.0625f);
                }
                if (stage >= 5) {
                    // This scale stacks on the one above, so stage-6 sprouts reach 1.6*1.25 = 2.0.
                    float spread = stage == 6 ? 1.25f : 1f;
                    GL11.glScalef(spread, spread, spread);
                    sprouts.func_78785_a(0.0625f);
                }
                GL11.glPopMatrix();
            }
            GL11.glPopMatrix();

            ModelRenderer skull = head(model);
            if (skull == null || skull.field_78804_l.isEmpty() || !skull.field_78806_j
                    || skull.field_78807_k) {
                return;
            }
            GL11.glPushMatrix();
            childTransform(entity, model, true);
            skull.func_78794_c(0.0625f);
            ModelBox skullBox = (ModelBox) skull.field_78804_l.get(0);
            // Anchors the head growth 30% across the head box, 45% down and 0.2 units in front of
            // its min-z face.
            GL11.glTranslatef((skullBox.field_78252_a + (skullBox.field_78248_d
                            - skullBox.field_78252_a) * 0.3f) / 16f,
                    (skullBox.field_78250_b + (skullBox.field_78249_e
                            - skullBox.field_78250_b) * 0.45f) / 16f,
                    (skullBox.field_78251_c - 0.2f) / 16f);
            // Head width over 8, clamped: an 8-wide head gives 1, a 6-wide head gives 0.75 and a
            // 3-wide head is raised to 0.5.
            float headScale = MathHelper.func_76131_a((skullBox.field_78248_d
                    - skullBox.field_78252_a) / 8f, 0.5f, 1.2f);
            GL11.glScalef(headScale, headScale, headScale);
            GL11.glColor4f(0.78f, 0.22f, 0.19f, 1f);
            // Stage 1 draws a flat lesion, stages 2 and 3 draw half-depth bulbs, and stage 4 and
            // up draw the crown with the eye pushed 0.11 further out.
            if (stage < 4) {
                float scale = stage == 1 ? 0.6f : 0.9f;
                GL11.glScalef(scale, scale, stage == 1 ? 0.04f : 0.5f);
                if (stage == 1) {
                    lesion.func_78785_a(0.0625f);
                } else {
                    bulbs.func_78785_a(0.0625f);
                }
            } else {
                crown.func_78785_a(0.0625f);
                GL11.glTranslatef(0f, 0f, -0.11f);
                renderEye(entity, skull, data);
            }
            GL11.glPopMatrix();
        } finally {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }

    /**
     * Maps a known model class to its torso part; any other model returns null, which turns off
     * both posture and growths for that entity. The ocelot and horse parts are read through the
     * reflective handles.
     */
    private static ModelRenderer body(ModelBase model) throws IllegalAccessException {
        if (model instanceof ModelBiped) return ((ModelBiped) model).field_78115_e;
        if (model instanceof ModelVillager) return ((ModelVillager) model).field_78189_b;
        if (model instanceof ModelQuadruped) return ((ModelQuadruped) model).field_78148_b;
        if (model instanceof ModelWolf) return ((ModelWolf) model).field_78183_b;
        if (model instanceof ModelOcelot) return (ModelRenderer) CAT_BODY.get(model);
        if (model instanceof ModelHorse) return (ModelRenderer) HORSE_BODY.get(model);
        if (model instanceof ModelChicken) return ((ModelChicken) model).field_78140_b;
        return null;
    }

    /**
     * Same class mapping as body, returning the head part; null skips the head growth only.
     */
    private static ModelRenderer head(ModelBase model) throws IllegalAccessException {
        if (model instanceof ModelBiped) return ((ModelBiped) model).field_78116_c;
        if (model instanceof ModelVillager) return ((ModelVillager) model).field_78191_a;
        if (model instanceof ModelQuadruped) return ((ModelQuadruped) model).field_78150_a;
        if (model instanceof ModelWolf) return ((ModelWolf) model).field_78185_a;
        if (model instanceof ModelOcelot) return (ModelRenderer) CAT_HEAD.get(model);
        if (model instanceof ModelHorse) return (ModelRenderer) HORSE_HEAD.get(model);
        if (model instanceof ModelChicken) return ((ModelChicken) model).field_78142_a;
        return null;
    }

    /**
     * Reproduces the child scaling so growths sit on baby bodies. A baby horse scales by its size
     * value: at 0.5 the body scales 0.5 and shifts 1.35*0.5 = 0.675, and the head scales 0.5+0.125
     * = 0.625, shifted further by the gait value. Villagers are left out because their halving is
     * already in the root scale.
     */
    private static void childTransform(EntityLivingBase entity, ModelBase model, boolean head)
            throws IllegalAccessException {
        if (entity instanceof EntityHorse && entity.func_70631_g_()) {
            EntityHorse horse = (EntityHorse) entity;
            float age = horse.func_110254_bY();
            float scale = head ? 0.5f + age * age * 0.5f : age;
            GL11.glScalef(scale, scale, scale);
            float gait = head ? horse.func_110258_o(0f) : 0f;
            GL11.glTranslatef(0f, (1.35f - gait * 0.45f) * (1f - age),
                    0.15f * (1f - age) * gait);
        } else if (model.field_78091_s && !(model instanceof ModelVillager)) {
            if (!head) {
                GL11.glScalef(0.5f, 0.5f, 0.5f);
                GL11.glTranslatef(0f, 1.5f, 0f);
            } else if (model instanceof ModelQuadruped) {
                GL11.glTranslatef(0f, CHILD_HEAD_Y.getFloat(model) / 16f,
                        CHILD_HEAD_Z.getFloat(model) / 16f);
            } else if (model instanceof ModelBiped || model instanceof ModelOcelot) {
                GL11.glScalef(0.75f, 0.75f, 0.75f);
                GL11.glTranslatef(0f, model instanceof ModelBiped ? 1f : 0.625f,
                        model instanceof ModelBiped ? 0f : 0.25f);
            } else {
                GL11.glTranslatef(0f, 0.3125f, 0.125f);
            }
        }
    }

    private void renderEye(EntityLivingBase entity, ModelRenderer head, DiseaseHost data) {
        // State advances once per entity tick; later frames in that tick only interpolate. A
        // stored tick of Integer.MIN_VALUE counts as the first update and forces a target search.
        if (data.deepRootEyeTick != entity.field_70173_aa) {
            boolean first = data.deepRootEyeTick == Integer.MIN_VALUE;
            data.deepRootEyeTick = entity.field_70173_aa;
            data.deepRootPrevEyeYaw = data.deepRootEyeYaw;
            data.deepRootPrevEyePitch = data.deepRootEyePitch;
            // The per-entity offset id*17 staggers the 240-tick cycle. Searches happen when the
            // phase is a multiple of 40; at phase 200 (>= 190) the search leaves the target at -1,
            // so the eye idles through phases 190 to 239.
            int retarget = (entity.field_70173_aa + entity.func_145782_y() * 17) % 240;
            if (first || retarget % 40 == 0) {
                data.deepRootEyeTarget = -1;
                // Search radius is 12 blocks squared; tracking in the check below allows 14, so a
                // target drifting slightly away is kept.
                double best = 12 * 12;
                for (Object o : entity.field_70170_p.field_73010_i) {
                    EntityPlayer player = (EntityPlayer) o;
                    double distance = entity.func_70068_e(player);
                    if (retarget < 190 && player != entity && player.func_70089_S()
                            && !player.func_82150_aj() && distance < best) {
                        best = distance;
                        data.deepRootEyeTarget = player.func_145782_y();
                    }
                }
            }
            // The idle wander is used when no target qualifies; the entity id offsets the yaw
            // phase between entities.
            float yaw = MathHelper.func_76126_a(entity.field_70173_aa * 0.017f
                    + entity.func_145782_y()) * 12f;
            float pitch = MathHelper.func_76126_a(entity.field_70173_aa * 0.023f) * 7f;
            Entity target = entity.field_70170_p.func_73045_a(data.deepRootEyeTarget);
            if (retarget < 190 && target instanceof EntityPlayer && target.func_70089_S()
                    && entity.func_70068_e(target) <= 14 * 14) {
                double dx = target.field_70165_t - entity.field_70165_t;
                double dz = target.field_70161_v - entity.field_70161_v;
                // Aims from 85% of the entity's height to the target's eye height.
                double dy = target.field_70163_u + target.func_70047_e() - entity.field_70163_u
                        - entity.field_70131_O * 0.85;
                // Turns the offset into the body's yaw frame with y flipped for model space, then
                // undoes the head's Z, Y and X rotations in the reverse of the order they were
                // applied, so the direction is in head-local axes.
                double yawRad = bodyYaw(entity) * Math.PI / 180.0;
                double x = Math.cos(yawRad) * dx + Math.sin(yawRad) * dz;
                double y = -dy;
                double z = Math.sin(yawRad) * dx - Math.cos(yawRad) * dz;
                double rx = x * Math.cos(head.field_78808_h) + y * Math.sin(head.field_78808_h);
                y = -x * Math.sin(head.field_78808_h) + y * Math.cos(head.field_78808_h);
                x = rx;
                rx = x * Math.cos(head.field_78796_g) - z * Math.sin(head.field_78796_g);
                z = x * Math.sin(head.field_78796_g) + z * Math.cos(head.field_78796_g);
                x = rx;
                rx = y * Math.cos(head.field_78795_f) + z * Math.sin(head.field_78795_f);
                z = -y * Math.sin(head.field_78795_f) + z * Math.cos(head.field_78795_f);
                y = rx;
                // Straight ahead in local space is negative z, so a target directly in front gives
                // atan2(0, 1) = 0 yaw; yaw is clamped to ±48 and pitch to ±30 degrees.
                yaw = MathHelper.func_76131_a((float) (Math.atan2(-x, -z) * 180.0 / Math.PI),
                        -48f, 48f);
                pitch = MathHelper.func_76131_a((float) (Math.atan2(y, Math.sqrt(x * x + z * z))
                        * 180.0 / Math.PI), -30f, 30f);
            }
            // Each tick closes 14% of the gap, capped per tick: a 40-degree yaw gap gives 5.6,
            // clamped to 2.5.
            data.deepRootEyeYaw += MathHelper.func_76131_a((yaw - data.deepRootEyeYaw) * 0.14f,
                    -2.5f, 2.5f);
            data.deepRootEyePitch += MathHelper.func_76131_a((pitch - data.deepRootEyePitch)
                    * 0.14f, -1.8f, 1.8f);
        }

        GL11.glPushMatrix();
        // Interpolates between the last two tick values so motion is smooth between ticks.
        GL11.glRotatef(data.deepRootPrevEyeYaw + (data.deepRootEyeYaw
                - data.deepRootPrevEyeYaw) * partialTicks, 0f, 1f, 0f);
        GL11.glRotatef(data.deepRootPrevEyePitch + (data.deepRootEyePitch
                - data.deepRootPrevEyePitch) * partialTicks, 1f, 0f, 0f);
        // Texturing is off so the three orbs show flat vertex colours: a white, an iris 0.105 in
        // front of it and a pupil 0.024 further out.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        orb(0.145f, 0.14f, 0.120f, 0.90f, 0.70f, 0.65f);
        GL11.glTranslatef(0f, 0f, -0.105f);
        orb(0.078f, 0.080f, 0.025f, 0.70f, 0.29f, 0.08f);
        GL11.glTranslatef(0f, 0f, -0.024f);
        orb(0.025f, 0.058f, 0.006f, 0.06f, 0.015f, 0.01f);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glPopMatrix();
    }

    /**
     * Draws an ellipsoid as 6 latitude by 12 longitude quads (288 vertices) in 30-degree steps
     * from pole to pole. Normals are the unit-sphere points before scaling by the radii.
     */
    private static void orb(float rx, float ry, float rz, float r, float g, float b) {
        Tessellator tess = Tessellator.field_78398_a;
        tess.func_78382_b();
        tess.func_78386_a(r, g, b);
        for (int lat = 0; lat < 6; lat++) {
            for (int lon = 0; lon < 12; lon++) {
                for (int corner = 0; corner < 4; corner++) {
                    // Corners 1 and 2 step one latitude band and corners 2 and 3 one longitude
                    // band, giving a consistent winding around each quad.
                    double va = ((lat + (corner == 1 || corner == 2 ? 1 : 0)) / 6.0 - 0.5)
                            * Math.PI;
                    double vo = (lon + (corner >= 2 ? 1 : 0)) * Math.PI / 6.0;
                    float x = (float) (Math.cos(va) * Math.sin(vo));
                    float y = (float) (Math.sin(va));
                    float z = (float) (Math.cos(va) * Math.cos(vo));
                    tess.func_78375_b(x, y, z);
                    tess.func_78377_a(x * rx, y * ry, z * rz);
                }
            }
        }
        tess.func_78381_a();
    }

    /**
     * Interpolated body yaw. When riding a living mount, it is rebuilt from head yaw: the
     * head-to-mount difference is wrapped and clamped to ±85, and beyond 50 degrees 20% of it is
     * added back. For example, head 100 over mount 0 gives a limit of 85 and a body of 15 + 17 =
     * 32.
     */
    private float bodyYaw(EntityLivingBase entity) {
        float body = angle(entity.field_70760_ar, entity.field_70761_aq);
        if (entity.field_70154_o instanceof EntityLivingBase) {
            EntityLivingBase mount = (EntityLivingBase) entity.field_70154_o;
            float head = angle(entity.field_70758_at, entity.field_70759_as);
            float limit = MathHelper.func_76131_a(MathHelper.func_76142_g(head
                    - angle(mount.field_70760_ar, mount.field_70761_aq)), -85f, 85f);
            body = head - limit;
            if (limit * limit > 2500f) {
                body += limit * 0.2f;
            }
        }
        return body;
    }

    private float angle(float previous, float current) {
        // Wrapping the difference takes the short way across ±180: previous 170 and current -170
        // give a difference of 20, so at partial 0.5 the result is 180.
        return previous + MathHelper.func_76142_g(current - previous) * partialTicks;
    }
}
