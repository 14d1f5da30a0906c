/*
 * Draws restraint garments over bound living entities on the client and pins entities held by a
 * rigid device in place. A Pre render handler, running last, saves the model's limb flags, limb
 * swing and held item into a Frame. It then hides the covered limbs, may lay the model flat, and
 * pushes a GL matrix. The Post handler, running first, pops that Frame only when it belongs to the
 * same entity, draws the garments, restores everything and pops the matrix. Separately, the
 * living-tick handler records which entities are anchored, and the client-tick handler moves them
 * onto their anchor at the end of each tick.
 */
package com.selnera.render.entity;

import com.selnera.blocks.machine.BlockRestraintDevice;
import com.selnera.handler.restraint.RestraintState;
import com.selnera.particle.ParticleSpark;
import com.selnera.tileentity.machine.TileEntityRestraintDevice;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.ModelVillager;
import net.minecraft.client.renderer.entity.RendererLivingEntity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.lwjgl.opengl.GL11;

/**
 * Client-side rendering of restraint garments and anchoring of entities held by a
 * {@link RestraintState} device.
 */
public final class RestraintClient {

    /**
     * ReflectionHelper tries each listed name in turn; before() reads the renderer's model through
     * this field to decide whether it is a biped or a villager model.
     */
    private static final Field MAIN_MODEL = ReflectionHelper.findField(RendererLivingEntity.class,
            "mainModel", "field_77045_g");
    /**
     * Bound once in after(); the UV offsets of the garment boxes index into this texture.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("hbm:textures/models/restraint/garments.png");

    /**
     * Stack of saved render state: before() pushes and after() pops only when the top entry's
     * entity matches, so nested render passes unwind in LIFO order.
     */
    private final Deque<Frame> frames = new ArrayDeque<>();
    // entities pinned to a device, repositioned every client tick
    private final Map<Integer, EntityLivingBase> anchored = new HashMap<>();
    /**
     * Each of these four is an empty parent renderer; add() attaches the boxes, and rendering the
     * parent draws all of its children.
     */
    private final ModelRenderer cuffs;
    private final ModelRenderer jacket;
    private final ModelRenderer sleeves;
    private final ModelRenderer seatedLegs;

    public RestraintClient() {
        // 64x64 texture atlas
        ModelBase model = new ModelBase() {};
        model.field_78089_u = 64;
        model.field_78090_t = 64;
        cuffs = new ModelRenderer(model);
        jacket = new ModelRenderer(model);
        sleeves = new ModelRenderer(model);
        seatedLegs = new ModelRenderer(model);

        // one cuff ring per wrist
        for (int base : new int[] { -4, 1 }) {
            // Top and bottom slabs at y 13 and 16, plus two 1-wide side walls at x base and
            // base+2, leave a hollow ring spanning y 13 to 17 and three units across.
            add(model, cuffs, 0, 32, base, 13.0F, 5.0F, 3, 1, 3);
            add(model, cuffs, 0, 32, base, 16.0F, 5.0F, 3, 1, 3);
            add(model, cuffs, 0, 32, base, 14.0F, 5.0F, 1, 2, 3);
            add(model, cuffs, 0, 32, base + 2, 14.0F, 5.0F, 1, 2, 3);
        }
        // A 2x1x1 link from x -1 to 1 joins the two rings, which span x -4 to -1 and 1 to 4.
        add(model, cuffs, 0, 32, -1.0F, 14.0F, 6.0F, 2, 1, 1);
        // jacket body with three straps
        add(model, jacket, 0, 0, -4.5F, 12.0F, -2.5F, 9, 12, 5);
        // Straps use the texture region at u 32 and sit across the body at y 14, 18 and 22.
        for (int y : new int[] {14, 18, 22}) add(model, jacket, 32, 0, -4.6F, y, -2.7F, 10, 1, 6);
        // arms folded behind the back
        add(model, sleeves, 0, 0, -6.0F, 16.0F, 2.0F, 12, 4, 4);
        add(model, sleeves, 0, 0, -5.0F, 12.0F, 3.0F, 10, 4, 4);

        // Each leg gets three boxes from the same texture region: a 3x3x8 thigh at y 8 lying along
        // z, a 3x7x3 shin below it, and a 3x2x5 foot at the bottom.
        for (int base : new int[] { -4, 1 }) {
            add(model, seatedLegs, 32, 0, base, 8.0F, -1.0F, 3, 3, 8);
            add(model, seatedLegs, 32, 0, base, 1.0F, 4.0F, 3, 7, 3);
            add(model, seatedLegs, 32, 0, base, 0.0F, 3.0F, 3, 2, 5);
        }
    }

    /**
     * Creates a child box with texture offset (u, v) on the shared model, sized w by h by d from
     * corner (x, y, z), and attaches it to owner; the shared model carries the texture size set in
     * the constructor.
     */
    private static void add(ModelBase model, ModelRenderer owner, int u, int v,
                            float x, float y, float z, int w, int h, int d) {
        ModelRenderer piece = new ModelRenderer(model, u, v);
        piece.func_78789_a(x, y, z, w, h, d);
        owner.func_78792_a(piece);
    }

    /**
     * Render state captured by before() and restored by after() for one entity's pass; villager
     * passes fill only leftArm, leftLeg and rightLeg.
     */
    private static final class Frame {
        EntityLivingBase entity;
        ModelBiped model; ModelVillager villager;
        boolean leftArm; boolean rightArm; boolean leftLeg; boolean rightLeg;
        boolean chair;
        float limb;
        ItemStack held;
    }

    /**
     * Rigid means anchored to a device; only then is the entity kept in anchored and repositioned
     * each tick.
     */
    private static boolean rigid(RestraintState state) {
        return state.anchored && state.device;
    }

    @SubscribeEvent
    public void entityTick(LivingEvent.LivingUpdateEvent event) {
        // Runs only for client-side worlds; membership in anchored is refreshed every tick, so a
        // released entity drops out at once.
        if (!event.entity.field_70170_p.field_72995_K) return;
        EntityLivingBase entity = event.entityLiving;
        RestraintState state = RestraintState.get(entity);
        if (rigid(state)) anchored.put(entity.func_145782_y(), entity);
        else anchored.remove(entity.func_145782_y());

        // Non-stunned entities stop here; for stunned ones stunTicks counts down by one per tick,
        // and sparks spawn only when its value before decrementing is a multiple of 5 (for example
        // 10 and 5 but not 9) and only while the entity is alive.
        if (!state.stunned()) return;

        // sparks around stunned entities every fifth tick
        if (state.stunTicks-- % 5 != 0 || !entity.func_70089_S()) return;
        Minecraft mc = Minecraft.func_71410_x();
        // 1024 is a squared distance, so sparks appear only within 32 blocks of the local player.
        if (mc.field_71439_g == null || mc.field_71439_g.func_70068_e(entity) > 1024.0D) return;
        Random random = entity.field_70170_p.field_73012_v;
        // Spark count is 3 minus that game option, so 0 gives three sparks, 2 gives one, and 3 or
        // more gives none.
        int count = 3 - mc.field_71474_y.field_74362_aa;
        for (int i = 0; i < count; i++) {
            // Sparks spread across the entity's width horizontally and between 20% and 80% of its
            // height above the bounding box bottom; they drift with a small Gaussian sideways
            // speed and a fixed 0.05 upward speed.
            double x = entity.field_70165_t + (random.nextDouble() - 0.5D) * entity.field_70130_N;
            double y = entity.field_70121_D.field_72338_b + (0.2D + 0.6D * random.nextDouble()) * entity.field_70131_O;
            double z = entity.field_70161_v + (random.nextDouble() - 0.5D) * entity.field_70130_N;
            mc.field_71452_i.func_78873_a(new ParticleSpark(entity.field_70170_p, x, y, z,
                    random.nextGaussian() * 0.08D, 0.05D, random.nextGaussian() * 0.08D));
        }
    }

    @SubscribeEvent
    public void clientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so the repositioning below overrides whatever movement that
        // tick applied.
        if (event.phase != TickEvent.Phase.END) return;
        Iterator<EntityLivingBase> it = anchored.values().iterator();
        while (it.hasNext()) {
            EntityLivingBase entity = it.next();
            RestraintState state = RestraintState.get(entity);
            // Entries are dropped when their world is no longer the client's current world, the
            // entity is flagged dead, or the state stops being rigid; removal goes through the
            // iterator so the loop stays valid.
            if (entity.field_70170_p != Minecraft.func_71410_x().field_71441_e
                    || entity.field_70128_L || !rigid(state)) { it.remove(); continue; }

            // Only a hanging device in the matching, loaded dimension refreshes the anchor from
            // its hanging position at animation time 0; otherwise the last stored anchor is
            // reused.
            if (state.dimension == entity.field_70170_p.field_73011_w.field_76574_g
                    && entity.field_70170_p.func_72899_e(state.x, state.y, state.z)) {
                TileEntity tile = entity.field_70170_p.func_147438_o(state.x, state.y, state.z);
                if (tile instanceof TileEntityRestraintDevice
                        && ((TileEntityRestraintDevice) tile).kind() == BlockRestraintDevice.Kind.HANGING) {
                    TileEntityRestraintDevice device = (TileEntityRestraintDevice) tile;
                    Vec3 anchor = device.hangingPosition(device.animationCycle(0.0F));
                    state.anchorX = anchor.field_72450_a;
                    state.anchorY = anchor.field_72448_b;
                    state.anchorZ = anchor.field_72449_c;
                }
            }

            // Setting the previous-position fields to the new position and zeroing motion leaves
            // no distance for render interpolation or the next tick to move the entity.
            entity.func_70107_b(state.anchorX, state.anchorY, state.anchorZ);
            entity.field_70169_q = entity.field_70142_S = entity.field_70165_t;
            entity.field_70167_r = entity.field_70137_T = entity.field_70163_u;
            entity.field_70166_s = entity.field_70136_U = entity.field_70161_v;
            entity.field_70179_y = 0.0D; entity.field_70181_x = 0.0D; entity.field_70159_w = 0.0D;
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void before(RenderLivingEvent.Pre event) throws IllegalAccessException {
        // Unbound entities and models other than biped or villager get no Frame, which after()
        // detects because the stack top does not match.
        RestraintState state = RestraintState.get(event.entity);
        if (!state.bound()) return;
        ModelBase base = (ModelBase) MAIN_MODEL.get(event.renderer);
        if (!(base instanceof ModelBiped) && !(base instanceof ModelVillager)) return;

        Frame frame = new Frame();
        frame.entity = event.entity;
        frame.limb = event.entity.field_70721_aZ;
        frame.held = event.entity.func_70694_bm();
        // hide the held item for this render pass
        if (frame.held != null) event.entity.func_70062_b(0, null);

        // The device tile is looked up only while occupied; a missing or different tile leaves
        // device null, which later counts as no device.
        TileEntityRestraintDevice device = null;
        if (state.occupied()) {
            TileEntity tile = event.entity.field_70170_p.func_147438_o(state.x, state.y, state.z);
            if (tile instanceof TileEntityRestraintDevice) device = (TileEntityRestraintDevice) tile;
        }
        frame.chair = device != null && device.kind() == BlockRestraintDevice.Kind.CHAIR;

        // This matrix stays pushed through the normal entity render and is popped at the end of
        // after(), so the lying-flat transform below also applies to the garments.
        GL11.glPushMatrix();
        // lie the whole model flat
        if ((device != null && device.kind() == BlockRestraintDevice.Kind.TABLE)
                || (state.asleep > 0 && device == null) || (state.stunned() && !state.device)) {
            // The rotation pivots around the entity: move to its position raised by 0.3 (0.38 on a
            // device), face its body yaw or the device yaw, tip back 90 degrees about x, drop by
            // half its height, undo the yaw, then undo the translation.
            GL11.glTranslated(event.x, event.y + (device == null ? 0.3D : 0.38D), event.z);
            GL11.glRotatef(device == null ? -event.entity.field_70761_aq : device.yaw(), 0.0F, 1.0F, 0.0F);
            GL11.glRotatef(-90.0F, 1.0F, 0.0F, 0.0F);
            GL11.glTranslated(0.0D, -(double) event.entity.field_70131_O / 2.0D, 0.0D);
            GL11.glRotatef(device == null ? event.entity.field_70761_aq : -device.yaw(), 0.0F, 1.0F, 0.0F);
            GL11.glTranslated(-event.x, -event.y, -event.z);
        }

        if (base instanceof ModelBiped) {
            frame.model = (ModelBiped) base;
            frame.leftArm = frame.model.field_78113_g.field_78806_j;
            frame.rightArm = frame.model.field_78112_f.field_78806_j;
            frame.leftLeg = frame.model.field_78124_i.field_78806_j;
            frame.rightLeg = frame.model.field_78123_h.field_78806_j;
            // Arms are hidden whenever a jacket, cuffs or a device apply, because after() draws
            // sleeves in their place.
            if (state.jacket || state.cuffs || state.device) {
                frame.model.field_78113_g.field_78806_j = false;
                frame.model.field_78112_f.field_78806_j = false;
            }
            if (frame.chair) {
                frame.model.field_78124_i.field_78806_j = false;
                frame.model.field_78123_h.field_78806_j = false;
            }
        } else {
            frame.villager = (ModelVillager) base;
            frame.leftArm = frame.villager.field_78190_c.field_78806_j;
            frame.leftLeg = frame.villager.field_78188_e.field_78806_j;
            frame.rightLeg = frame.villager.field_78187_d.field_78806_j;
            // Villager arms are hidden only for the jacket, matching the villager sleeve condition
            // in after().
            if (state.jacket) frame.villager.field_78190_c.field_78806_j = false;
            if (frame.chair) {
                frame.villager.field_78188_e.field_78806_j = false;
                frame.villager.field_78187_d.field_78806_j = false;
            }
        }
        // Zeroing limb swing freezes the walking animation while on a device or incapacitated;
        // after() puts the saved value back.
        if (state.device || state.incapacitated()) event.entity.field_70721_aZ = 0.0F;
        frames.push(frame);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void after(RenderLivingEvent.Post event) {
        // Only a Frame pushed for this same entity is consumed.
        if (frames.isEmpty() || frames.peek().entity != event.entity) return;
        Frame frame = frames.pop();
        RestraintState state = RestraintState.get(event.entity);

        // Attributes and matrix are saved so the translation, rotation, scale and colour used for
        // the garments do not leak into later rendering.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT);
        GL11.glPushMatrix();
        GL11.glTranslated(event.x, event.y, event.z);
        GL11.glRotatef(-event.entity.field_70761_aq, 0.0F, 1.0F, 0.0F);
        // Scaling by height over 1.8 sizes the garments to the entity; for example, an entity 0.9
        // tall gets garments at half size.
        float scale = event.entity.field_70131_O / 1.8F;
        GL11.glScalef(scale, scale, scale);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        // 0.0625 converts the boxes' sixteenth-unit coordinates to blocks.
        if (state.jacket) jacket.func_78785_a(0.0625F);
        if ((frame.model != null && (state.cuffs || state.jacket || state.device))
                || (frame.villager != null && state.jacket)) sleeves.func_78785_a(0.0625F);
        if (state.cuffs) cuffs.func_78785_a(0.0625F);
        if (frame.chair) seatedLegs.func_78785_a(0.0625F);
        GL11.glPopMatrix();
        GL11.glPopAttrib();

        // Restoring the flags, limb swing and held item undoes everything before() changed; the
        // final pop matches the push in before().
        if (frame.model != null) {
            frame.model.field_78113_g.field_78806_j = frame.leftArm;
            frame.model.field_78112_f.field_78806_j = frame.rightArm;
            frame.model.field_78124_i.field_78806_j = frame.leftLeg;
            frame.model.field_78123_h.field_78806_j = frame.rightLeg;
        }
        if (frame.villager != null) {
            frame.villager.field_78190_c.field_78806_j = frame.leftArm;
            frame.villager.field_78188_e.field_78806_j = frame.leftLeg;
            frame.villager.field_78187_d.field_78806_j = frame.rightLeg;
        }
        event.entity.field_70721_aZ = frame.limb;
        if (frame.held != null) event.entity.func_70062_b(0, frame.held);
        GL11.glPopMatrix();
    }
}
