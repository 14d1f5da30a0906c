/*
 * Draws imported HBM gun OBJ models for held guns. onRenderHand takes over the vanilla main-hand
 * first-person render and draws the model with sizing, equip rise, view sway, per-gun placement,
 * recoil and a muzzle flash. renderStatic draws the same model with a fixed rest transform for
 * each other display context. Both paths look up a static Asset by gun id, load and cache a
 * GunModel by model path, and hand off to draw. draw picks a render type, can apply per-part
 * animation transforms from HbmAnimations, and sends each triangle through emit as a quad.
 * GunModel parses OBJ v, vt, vn, f, o and g lines and fan-triangulates faces into named groups.
 */
package com.selnera.client.renderer;

import com.selnera.Tags;
import com.selnera.client.anim.GunAnimationHandler;
import com.selnera.client.anim.HbmAnimations;
import com.selnera.items.weapon.HbmGunItem;
import com.selnera.items.weapon.HbmWeaponMods;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderHandEvent;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Renders imported HBM gun models in first person by replacing the held item render,
 * and statically for the other item display contexts.
 */
public final class GunFirstPersonRenderer {
    /**
     * Maps a gun's spec id to its model, texture, part list and tints. The static initializer
     * below fills it once, and both render paths read it; a gun id missing here makes both paths
     * return without drawing.
     */
    private static final Map<String, Asset> ASSETS = new HashMap<>();

    static {
        // When an entry lists parts, only those OBJ groups are drawn and sized; an entry with no
        // parts draws every group in the model.
        asset("gun_supershotgun", "supershotty", "textures/models/weapons/supershotty.png",
                "Handle", "Barrel", "Shells");
        // The two-argument form derives the texture from the model name, so "vortex" gives
        // hbm:models/weapons/vortex.obj with hbm:textures/models/weapons/vortex.png and an empty
        // part list.
        asset("gun_vortex", "vortex");
        asset("gun_light_revolver", "bio_revolver");
        asset("gun_uzi", "uzi", "textures/models/weapons/uzi.png",
                "Gun", "Slide", "Magazine", "StockFront", "StockBack");
        asset("gun_greasegun", "greasegun", "textures/models/weapons/greasegun.png",
                "Gun", "Stock", "Handle", "Magazine", "Flap");
        asset("gun_g3", "g3", "textures/models/weapons/g3.png",
                "Rifle", "Stock", "Flash_Hider", "Trigger", "Magazine", "Guide_And_Bolt", "Plug", "Scope");
        asset("gun_stg77", "stg77", "textures/models/weapons/stg77.png",
                "Gun", "Barrel", "Lever", "Safety", "Handle", "Breech", "Magazine");
        asset("gun_maresleg", "maresleg", "textures/models/weapons/maresleg.png",
                "Gun", "Stock", "Barrel", "Lever");
        // Shell parts are recoloured by tint; they are drawn only in first person.
        Map<String, Integer> spasTints = Map.of(
                "Shell", 0xEBC35E, "ShellFore", 0xB52B2B);
        // This is the only tinted entry. Shell and ShellFore are listed as parts so they can be
        // drawn, but draw skips them unless firstPerson is true.
        tintedAsset("gun_spas12", "spas-12", "textures/models/weapons/spas-12.png",
                spasTints, "MainBody", "PumpGrip", "Shell", "ShellFore");
        asset("gun_autoshotgun", "shredder");
        asset("gun_m2", "m2_browning");
        asset("gun_amat", "amat", "textures/models/weapons/amat.png",
                "Gun", "Scope", "Bolt", "Magazine", "BipodLeft", "BipodRight",
                "BipodHingeLeft", "BipodHingeRight", "MuzzleBrake");
        asset("gun_panzerschreck", "panzerschreck", "textures/models/weapons/panzerschreck.png",
                "Tube", "Shield");
        asset("gun_missile_launcher", "missile_launcher", "textures/models/weapons/missile_launcher.png",
                "Launcher", "Front", "Barrel");
        asset("gun_laser_pistol", "laser_pistol", "textures/models/weapons/laser_pistol.png", "Gun");
        asset("gun_lasrifle", "lasrifle");
        asset("gun_flamer", "flamethrower", "textures/models/weapons/flamethrower.png",
                "Gun", "Tank", "Gauge");
    }

    /**
     * Passes no varargs, so the asset gets an empty part list and every group of the OBJ is drawn.
     */
    private static void asset(String gunId, String name) {
        asset(gunId, name, "textures/models/weapons/" + name + ".png");
    }

    /**
     * Both locations use the hbm namespace. List.of and Map.of make immutable collections, and
     * putting an id that already exists replaces the earlier entry.
     */
    private static void asset(String gunId, String name, String texturePath, String... parts) {
        ASSETS.put(gunId, new Asset(
                ResourceLocation.fromNamespaceAndPath("hbm", "models/weapons/" + name + ".obj"),
                ResourceLocation.fromNamespaceAndPath("hbm", texturePath),
                List.of(parts), Map.of()));
    }

    /**
     * Same as asset, but keeps the given tint map. It is keyed by part name, and emit splits each
     * 0xRRGGBB value into channels.
     */
    private static void tintedAsset(String gunId, String name, String texturePath,
                                    Map<String, Integer> tints, String... parts) {
        ASSETS.put(gunId, new Asset(
                ResourceLocation.fromNamespaceAndPath("hbm", "models/weapons/" + name + ".obj"),
                ResourceLocation.fromNamespaceAndPath("hbm", texturePath),
                List.of(parts), tints));
    }

    private static final boolean ANIM_TRANSFORM = Boolean.getBoolean("hbm.anim.transform");

    /**
     * Parsed models keyed by the model location string, so guns that share an OBJ share one parse.
     * A missing or failed load caches an empty model, which is then never retried.
     */
    private static final Map<String, GunModel> MODELS = new HashMap<>();
    /**
     * Ids already written by the one-time info logs, plus "equip:"-prefixed keys, so each of those
     * lines appears once per id.
     */
    private static final Set<String> LOGGED = new HashSet<>();

    /** Longest-axis length of the first-person gun before the per-gun tune fraction. */
    private static final float TARGET_LENGTH = 0.95F;

    /** How strongly view turning sways the held gun. */
    private static final float TURN_MAGNITUDE = 2.75F;

    /** Guns rendered translucent, with both windings emitted. */
    private static final Set<String> TRANSLUCENT = Set.of(
            "gun_light_revolver");

    /** Guns rendered with the opaque solid render type. */
    private static final Set<String> SOLID = Set.of(
            "gun_laser_pistol");

    /** Per-gun first-person placement: {length fraction of {@code TARGET_LENGTH}, tx, ty, tz, yaw, pitch}. */
    private static final float[] DEFAULT_TUNE = {0.88F, 0.34F, -0.20F, -0.58F, -52F, -14F};
    /**
     * Guns missing here use DEFAULT_TUNE. For example, gun_m2 fits its longest drawn axis to 0.95
     * * 0.55 = 0.5225 units.
     */
    private static final Map<String, float[]> TUNE = Map.ofEntries(
            Map.entry("gun_supershotgun", new float[]{0.62F, 0.18F, -0.20F, -0.60F, -52F, -10F}),
            Map.entry("gun_vortex",       new float[]{0.62F, 0.20F, -0.20F, -0.60F, -52F, -12F}),
            Map.entry("gun_spas12",       new float[]{0.74F, 0.10F, -0.10F, -0.56F, -60F, -10F}),
            Map.entry("gun_panzerschreck",new float[]{0.72F, 0.30F, -0.18F, -0.58F, -46F, -12F}),
            Map.entry("gun_laser_pistol", new float[]{0.44F, 0.34F, -0.16F, -0.48F, -50F, -12F}),
            Map.entry("gun_light_revolver",new float[]{0.54F, 0.34F, -0.16F, -0.48F, -50F, -12F}),
            Map.entry("gun_flamer",       new float[]{0.80F, 0.32F, -0.20F, -0.58F, -50F, -12F}),
            Map.entry("gun_autoshotgun",   new float[]{0.72F, 0.34F, -0.18F, -0.58F, -50F, -12F}),
            Map.entry("gun_m2",           new float[]{0.55F, 0.24F, -0.18F, -0.62F, -48F, -12F}),
            Map.entry("gun_missile_launcher", new float[]{0.82F, 0.30F, -0.18F, -0.58F, -48F, -12F}),
            Map.entry("gun_amat", new float[]{0.92F, 0.34F, -0.20F, -0.60F, -50F, -14F}));

    /** Extra yaw in degrees, applied before the per-gun yaw; also flips the muzzle flash side. */
    private static final Map<String, Float> EXTRA_YAW = Map.of(
            "gun_supershotgun", 175F,
            "gun_vortex", 180F,
            "gun_m2", 180F);
    /** Extra roll about Z in degrees, applied before the extra yaw. */
    private static final Map<String, Float> ROLL = Map.of(
            "gun_supershotgun", -23.0F);
    /** Extra pitch in degrees, applied before the roll. */
    private static final Map<String, Float> EXTRA_PITCH = Map.of(
            "gun_supershotgun", 4.0F);
    
    /**
     * The texture bound by FLASH_TYPE's texture state for the flash quad drawn in renderFlash.
     */
    private static final ResourceLocation FLASH =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/misc/mflash_4.png");

    /** Additive, unlit, double-sided muzzle flash quad. */
    private static final RenderType FLASH_TYPE = RenderType.create("hbm_muzzle_flash",
            DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS, 256, false, true,
            RenderType.CompositeState.builder()
                    .setShaderState(new RenderStateShard.ShaderStateShard(GameRenderer::getPositionTexColorShader))
                    .setTextureState(new RenderStateShard.TextureStateShard(FLASH, false, false))
                    .setTransparencyState(RenderStateShard.LIGHTNING_TRANSPARENCY)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setLightmapState(RenderStateShard.NO_LIGHTMAP)
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .createCompositeState(false));

    /** Per-gun GUI placement: {scale, pitch, yaw, tx, ty, tz}. */
    private static final Map<String, float[]> INV = Map.ofEntries(
            Map.entry("gun_uzi", new float[]{1.5f, 25f, 45f, 0.0f, 1.0f, 0f}),
            Map.entry("gun_g3", new float[]{0.875f, 25f, 45f, -0.5f, 0.5f, 0f}),
            Map.entry("gun_stg77", new float[]{1.375f, 25f, 45f, -0.5f, 0.5f, 0f}),
            Map.entry("gun_maresleg", new float[]{1.4375f, 25f, 45f, -0.5f, 0.5f, 0f}),
            Map.entry("gun_spas12", new float[]{2.0f, 25f, 45f, 4.25f, -0.5f, 0f}),
            Map.entry("gun_autoshotgun", new float[]{1.25f, 25f, 45f, -1.5f, 0.0f, 0f}),
            Map.entry("gun_m2", new float[]{2.625f, 25f, 45f, 0.5f, -1.25f, 0f}),
            Map.entry("gun_amat", new float[]{0.9375f, 25f, 45f, -0.5f, 0.5f, 0f}),
            Map.entry("gun_panzerschreck", new float[]{1.5f, 25f, 45f, -0.5f, 0.5f, 0f}),
            Map.entry("gun_missile_launcher", new float[]{1.5f, 25f, 45f, 0.0f, -0.5f, 0f}),
            Map.entry("gun_laser_pistol", new float[]{1.75f, 25f, 45f, 0.0f, -0.5f, 0f}),
            Map.entry("gun_lasrifle", new float[]{1.03125f, 25f, 45f, 0.75f, 0.0f, 0f}),
            Map.entry("gun_flamer", new float[]{1.25f, 25f, 45f, -1.0f, 1.0f, 0f}),
            Map.entry("gun_greasegun", new float[]{1.5f, 25f, 45f, -0.5f, 2.0f, 0f}));

    /** Enables throttled debug logging when above zero ({@code -Dhbm.anim.debug}). */
    private static final int DEBUG_FRAMES = Integer.getInteger("hbm.anim.debug", 0);

    /** Muzzle flash; disable with {@code -Dhbm.flash=false}. */
    private static final boolean FLASH_ON = !"false".equals(System.getProperty("hbm.flash"));
    /** Per-part animation transforms; disable with {@code -Dhbm.anim.transform=false}. */
    private static final boolean ANIM_ON = !"false".equals(System.getProperty("hbm.anim.transform"));
    private static final boolean PUSH_PER_PART =
            Boolean.getBoolean("hbm.anim.push");

    /** Frame counters that throttle the debug logs. */
    private static int animFrames = 0;
    private static int idleFrames = 0;
    private static int handFrames = 0;
    private static int renderFrames = 0;

    /**
     * Not instantiable; every member is static.
     */
    private GunFirstPersonRenderer() {
    }

    /**
     * Replaces the main-hand first-person render with the gun's model when one is loaded.
     */
    public static void onRenderHand(RenderHandEvent event) {
        // Off-hand renders are left to vanilla.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        ItemStack stack = event.getItemStack();
        // The counter advances only when DEBUG_FRAMES is positive, because && short-circuits. The
        // line is then logged on every 40th main-hand call.
        if (DEBUG_FRAMES > 0 && handFrames++ % 40 == 0) {
            Tags.LOGGER.info("HBM_HAND id={} empty={} item={} playing={}",
                    stack.isEmpty() ? "-" : stack.getItem(), stack.isEmpty(),
                    stack.getCount(), stack.isEmpty() ? false
                            : HbmAnimations.isPlaying(stack.getItem() instanceof HbmGunItem g ? g.spec().id() : "-"));
        }
        // Non-gun items, guns with no asset and empty models all return without cancelling, so
        // vanilla draws the held item as usual.
        if (!(stack.getItem() instanceof HbmGunItem gun)) return;
        Asset asset = ASSETS.get(gun.spec().id());
        if (asset == null) return;
        // The first call for a model path parses it through GunModel.load; later calls, from
        // either render path, reuse the cached instance.
        GunModel model = MODELS.computeIfAbsent(asset.model().toString(), key -> GunModel.load(asset.model()));
        if (model.isEmpty()) return;
        if (LOGGED.add(gun.spec().id()))
            Tags.LOGGER.info("HBM_GUNRENDER id={} model={} texture={} parts={} faces={}/{} axis={} scale={} len={}",
                    gun.spec().id(), asset.model(), asset.texture(), asset.parts(),
                    model.facesFor(asset.parts()).size(), model.faces.size(), model.axis,
                    model.scale, model.halfLength);
        // The event is cancelled before drawing so vanilla does not also draw the item on top of
        // the model.
        event.setCanceled(true);
        render(event, stack, model, asset, gun.spec().id());
    }

    /**
     * Builds the first-person transform on the event's pose stack and draws the model. The push
     * here and the pop at the end keep these transforms from leaking into later renders. Because
     * PoseStack post-multiplies, a transform issued later acts on the vertices earlier.
     */
    private static void render(RenderHandEvent event, ItemStack stack, GunModel model, Asset asset, String id) {
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // Is 1 while flashTicks is positive and the gun is not silenced, else 0. It gates the fire
        // nudge, the recoil and the flash quad.
        float flash = HbmGunItem.flashTicks(stack) > 0 && !HbmWeaponMods.silenced(stack) ? 1.0F : 0.0F;

        // Sizing: fit the longest axis of the drawn parts to the per-gun target length.
        float[] bounds = model.boundsFor(asset.parts());
        float sizeX = bounds[3] - bounds[0];
        float sizeY = bounds[4] - bounds[1];
        float sizeZ = bounds[5] - bounds[2];
        float longest = Math.max(sizeX, Math.max(sizeY, sizeZ));
        float[] tune = TUNE.getOrDefault(id, DEFAULT_TUNE);
        float target = TARGET_LENGTH * tune[0];
        float tx = tune[1], ty = tune[2], tz = tune[3];
        float yaw = tune[4], pitch = tune[5];
        // Example with default tune and a longest side of 2.0: target = 0.95 * 0.88 = 0.836, so
        // scale = 0.418. Bounds of 0.0001 or less keep scale 1 instead of dividing by a near-zero
        // length.
        float scale = longest <= 0.0001F ? 1F : target / longest;

        // Draw-down / reload: lower and tilt the gun while it rises into view.
        float rise = GunAnimationHandler.equipRise(id);
        // Counts only when debugging, and logs every 20th frame.
        if (DEBUG_FRAMES > 0 && renderFrames++ % 20 == 0) {
            Tags.LOGGER.info("HBM_RISE id={} rise={} playing={} partial={}",
                    id, rise, HbmAnimations.isPlaying(id), event.getPartialTick());
        }
        // LOGGED.add returns true only the first time, so the equip line is logged once per gun,
        // on the first frame with a visible rise.
        if (rise > 0.05F && LOGGED.add("equip:" + id)) {
            Tags.LOGGER.info("HBM_EQUIP id={} rise={} reload={} dt={}",
                    id, rise, HbmGunItem.reloadTicks(stack), event.getPartialTick());
        }
        // At rise 1 the gun drops 0.35, moves 0.12 toward +Z and pitches by -30 degrees; both
        // scale linearly with rise. Rises of 0.001 or less skip the whole step.
        if (rise > 0.001F) {
            pose.translate(0.0D, -rise * 0.35D, rise * 0.12D);
            pose.mulPose(Axis.XP.rotationDegrees(-rise * 30.0F));
        }

        // Sway with the lag between the view angles and the hand bob angles.
        LocalPlayer player = Minecraft.getInstance().player;
        // Sway uses the gap between the view angle and the interpolated bob angle, times 0.1 *
        // TURN_MAGNITUDE = 0.275. A 10 degree gap therefore tilts the gun 2.75 degrees. With no
        // local player, sway is skipped.
        if (player != null) {
            float partial = event.getPartialTick();
            float xBob = Mth.lerp(partial, player.xBobO, player.xBob);
            float yBob = Mth.lerp(partial, player.yBobO, player.yBob);
            pose.mulPose(Axis.XP.rotationDegrees((player.getViewXRot(partial) - xBob) * 0.1F * TURN_MAGNITUDE));
            pose.mulPose(Axis.YP.rotationDegrees((player.getViewYRot(partial) - yBob) * 0.1F * TURN_MAGNITUDE));
        }

        // Per-gun placement in view space, nudged slightly on fire.
        pose.translate(tx, ty, tz + flash * 0.02);
        // The uniform scale comes after the placement translate, so tx, ty and tz stay in view
        // units while the centring translate after it works in model units.
        pose.scale(scale, scale, scale);

        // Centre the drawn parts on the origin.
        pose.translate(-(bounds[0] + bounds[3]) * 0.5F, -(bounds[1] + bounds[4]) * 0.5F,
                -(bounds[2] + bounds[5]) * 0.5F);

        // Bring the model's longest source axis onto Z.
        switch (model.axis) {
            // model.axis comes from normalize over every position in the OBJ, not just the drawn
            // parts. An X-long model is yawed 90 degrees and a Y-long one pitched -90 degrees;
            // Z-long models are left alone.
            case 0 -> pose.mulPose(Axis.YP.rotationDegrees(90F));
            case 1 -> pose.mulPose(Axis.XP.rotationDegrees(-90F));
            default -> {
            }
        }
        // Only gun_supershotgun has entries in EXTRA_PITCH and ROLL, so for every other gun these
        // lookups return null and are skipped.
        Float extraPitch = EXTRA_PITCH.get(id);
        if (extraPitch != null) pose.mulPose(Axis.XP.rotationDegrees(extraPitch));
        Float roll = ROLL.get(id);
        if (roll != null) pose.mulPose(Axis.ZP.rotationDegrees(roll));
        Float extra = EXTRA_YAW.get(id);
        if (extra != null) pose.mulPose(Axis.YP.rotationDegrees(extra));
        // The per-gun yaw and pitch from the tune array.
        pose.mulPose(Axis.YP.rotationDegrees(yaw));
        pose.mulPose(Axis.XP.rotationDegrees(pitch));

        // Fire kick: nudge back toward the camera (+Z), scaled by the remaining flash ticks.
        float recoil = flash * (HbmGunItem.flashTicks(stack) / 3.0F);
        // recoil = flash * flashTicks / 3. At 3 ticks it is 1, giving 0.06 toward +Z and -3
        // degrees of pitch; at 1 tick it is about 0.333, giving 0.02 and -1 degree. When not
        // flashing, flash is 0 and the kick is skipped.
        if (recoil > 0.0F) {
            pose.translate(0.0, 0.0, recoil * 0.06D);
            pose.mulPose(Axis.XP.rotationDegrees(-recoil * 3.0F));
        }

        // A gun is put in at most one of TRANSLUCENT and SOLID; draw gives glass precedence if
        // both were set.
        boolean glass = TRANSLUCENT.contains(id);
        boolean solid = SOLID.contains(id);
        // Per-part animation transforms apply only while HbmAnimations reports the gun as playing;
        // firstPerson true lets tinted parts draw.
        draw(pose, event.getMultiBufferSource(), event.getPackedLight(), model, asset, id,
               glass, solid, HbmAnimations.isPlaying(id), true);

        // Places the flash at half the fitted length plus 0.03; with the default tune that is
        // 0.836 * 0.5 + 0.03 = 0.448. Guns with an EXTRA_YAW entry are turned roughly 180 degrees,
        // so the sign flips the flash to the other end.
        if (flash > 0.0F) renderFlash(event, pose, target * 0.5F + 0.03F, EXTRA_YAW.get(id) != null ? -1F : 1F);
        pose.popPose();
    }

    /**
     * STATIC gun render in an arbitrary {@link ItemDisplayContext}, for the non-first-person
     * (third-person hand, head, item frame, drop, GUI) paths. Picks a rest transform per
     * context -- NOT the first-person aim/recoil/equip path. Returns quietly for anything but
     * an imported gun.
     */
    public static void renderStatic(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                                    MultiBufferSource buffer, int light, int overlay) {
        // Uses the same lookup and cache as onRenderHand, so a model parsed in one path is reused
        // by the other.
        if (!(stack.getItem() instanceof HbmGunItem gun)) return;
        String id = gun.spec().id();
        Asset asset = ASSETS.get(id);
        if (asset == null) return;
        GunModel model = MODELS.computeIfAbsent(asset.model().toString(),
                key -> GunModel.load(asset.model()));
        if (model.isEmpty()) return;
        // Stays false, so tinted parts are never drawn in these contexts.
        boolean firstPerson = false;
        switch (context) {
            case THIRD_PERSON_RIGHT_HAND -> setupThirdPerson(pose, false);
            case THIRD_PERSON_LEFT_HAND  -> setupThirdPerson(pose, true);
            // Item frames: move toward the block-space centre, turn 180 degrees, then apply the
            // shared 1/8 entity scale and -90 degree yaw.
            case FIXED  -> { pose.translate(0.5, 0.34, 0.53125); pose.mulPose(Axis.YP.rotationDegrees(180f)); setupEntity(pose); }
            // GUI: flip Y, rotate 90 degrees about Z around the slot centre (translate in, rotate,
            // translate back), then pitch 30 and yaw 225 degrees. Scaling by 1/16 lets setupInv
            // work in sixteenths of a slot.
            case GUI -> {
                pose.translate(0.0, 1.0, 0.0);
                pose.scale(1.0F, -1.0F, 1.0F);
                pose.translate(0.5, 0.5, 0.0);
                pose.mulPose(Axis.ZP.rotationDegrees(90.0F));
                pose.translate(-0.5, -0.5, 0.0);
                pose.translate(0.5, 0.375D, 0.0);
                pose.mulPose(Axis.XP.rotationDegrees(30.0F));
                pose.mulPose(Axis.YP.rotationDegrees(225.0F));
                float unit = 0.0625F;
                pose.scale(unit, unit, unit);
                setupInv(pose, id);

            }
            // Dropped items use half scale on top of the entity setup.
            case GROUND -> { pose.translate(0.5, 0.25, 0.5); pose.scale(0.5F, 0.5F, 0.5F); setupEntity(pose); }
            // Head slot: scale 1.6 with Y and Z negated, turn 180 degrees, lift by 0.25, then
            // reuse the right-hand third-person pose.
            case HEAD -> { pose.translate(0.5, 0.5, 0.5); pose.scale(1.6F, -1.6F, -1.6F);
                pose.mulPose(Axis.YP.rotationDegrees(180f)); pose.translate(0.0, 0.25, 0.0);
                setupThirdPerson(pose, false); }
            // Any other context, including the first-person ones, draws nothing here.
            default -> { return; }
        }
        // canPush is false, so animation transforms never apply outside first person.
        draw(pose, buffer, light, model, asset, id,
                TRANSLUCENT.contains(id), SOLID.contains(id), false, firstPerson);
    }

    /**
     * Mirrors Z, moves to (8, 8), which is the slot centre at 1/16 scale, then rotates 225 degrees
     * about Z and 90 degrees about Y. Guns with an INV entry then get scale, pitch, yaw and
     * translate in that order. For example, gun_m2 gets scale 2.625, pitch 25, yaw 45 and a shift
     * of (0.5, -1.25, 0). Guns without an entry get only the base pose.
     */
    private static void setupInv(PoseStack pose, String id) {
        pose.scale(1.0F, 1.0F, -1.0F);
        pose.translate(8.0, 8.0, 0.0);
        pose.mulPose(Axis.ZP.rotationDegrees(225f));
        pose.mulPose(Axis.YP.rotationDegrees(90f));

        float[] inv = INV.get(id);
        if (inv != null) {
            pose.scale(inv[0], inv[0], inv[0]);
            pose.mulPose(Axis.XP.rotationDegrees(inv[1]));
            pose.mulPose(Axis.YP.rotationDegrees(inv[2]));
            pose.translate(inv[3], inv[4], inv[5]);
        }
    }
    /**
     * Shared by item frames and dropped items: 1/8 scale and a -90 degree yaw.
     */
    private static void setupEntity(PoseStack pose) {
        pose.scale(0.125F, 0.125F, 0.125F);
        pose.mulPose(Axis.YP.rotationDegrees(-90f));
    }
    /**
     * s mirrors the roll, the yaw and the sideways shift for the left hand. The 3.5 shift follows
     * the 1/8 scale, so it equals 0.4375 parent units.
     */
    private static void setupThirdPerson(PoseStack pose, boolean left) {
        float s = left ? -1.0F : 1.0F;
        pose.scale(0.125F, 0.125F, 0.125F);
        pose.mulPose(Axis.ZP.rotationDegrees(15.0F * s));   // roll, mirrored for the left hand
        pose.mulPose(Axis.YP.rotationDegrees(12.5F * s));   // yaw, mirrored for the left hand
        pose.mulPose(Axis.XP.rotationDegrees(15.0F));       // pitch
        pose.translate(3.5 * s, 0.0, 0.0);                  // shift toward the holding hand
    }

    /**
     * Emits the gun's triangulated part faces into {@code buffer} under {@code pose}.
     * @param canPush applies the animation bus transform to each part
     * @param firstPerson tinted parts are drawn only when this is set
     */
    private static void draw(PoseStack pose, MultiBufferSource buffer, int light, GunModel model, Asset asset, String id,
                            boolean glass, boolean solid, boolean canPush, boolean firstPerson) {
        // glass is checked first, then solid; everything else uses cutout without culling. All
        // three bind the asset's texture.
        RenderType type = glass ? RenderType.entityTranslucent(asset.texture())
                : solid ? RenderType.entitySolid(asset.texture())
                : RenderType.entityCutoutNoCull(asset.texture());
        VertexConsumer buf = buffer.getBuffer(type);
        // The pivot comes from the bounds of the drawn parts and is shared by every part, so parts
        // animated without a bus offset all turn about the same point.
        float[] bounds = model.boundsFor(asset.parts());
        float[] pivot = restPivot(bounds);
        // Each part draws with base times its own animation matrix, so one part's motion never
        // carries over to another.
        Matrix4f base = pose.last().pose();
        // Assets without a part list draw every OBJ group.
        Iterable<String> parts = asset.parts().isEmpty() ? model.groupFaces.keySet() : asset.parts();
        for (String part : parts) {
            List<int[][]> faces = model.groupFaces.get(part);
            // Listed names that match no OBJ group are skipped silently.
            if (faces == null || faces.isEmpty()) continue;
            Integer tint = asset.tints().get(part);
            // Tinted parts are left out outside first person; untinted parts draw in white, which
            // leaves the texture colours unchanged.
            if (tint != null && !firstPerson) continue;
            int rgb = tint == null ? 0xFFFFFF : tint;
            // A fresh identity for each part; it stays identity unless animation is both allowed
            // and turned on.
            Matrix4f m = new Matrix4f();
            if (canPush && ANIM_ON) applyBus(m, part, pivot);

            // Copies base before multiplying, since Matrix4f.mul changes its receiver and base is
            // shared by all parts.
            Matrix4f reference = new Matrix4f(base).mul(m);

            for (int[][] tri : faces) {
                emit(buf, reference, light, model, tri, rgb);
                // Glass also gets the reversed winding so its back faces show.
                if (glass) emit(buf, reference, light, model, new int[][]{tri[0], tri[2], tri[1]}, rgb);
            }
            // Static or non-playing draws use only the idle debug log, throttled to every 40th
            // part, and skip the animation log below.
            if (!canPush) {
                if (DEBUG_FRAMES > 0 && idleFrames++ % 40 == 0) {
                    // Debug only: takes the pivot into view space and then through the projection,
                    // so the log shows where the pivot lands in normalised device coordinates.
                    Vector4f v = reference.transform(new Vector4f(pivot[0], pivot[1], pivot[2], 1.0F));
                    Vector4f clip = new Vector4f(v).mul(new Matrix4f(RenderSystem.getProjectionMatrix()));
                    Tags.LOGGER.info("HBM_IDLE_FRAME id={} view=({},{},{}) ndc=({},{}) scale00={}",
                            id, v.x, v.y, v.z, clip.x / clip.w, clip.y / clip.w, reference.m00());
                }
                continue;
            }
            // Logs every 20th animated part when debugging, including the matrix translation
            // column.
            if (DEBUG_FRAMES > 0 && animFrames++ % 20 == 0) {
                Vector4f v = reference.transform(new Vector4f(pivot[0], pivot[1], pivot[2], 1.0F));
                Vector4f clip = new Vector4f(v).mul(new Matrix4f(RenderSystem.getProjectionMatrix()));
                Tags.LOGGER.info("HBM_ANIM_FRAME id={} part={} view=({},{},{}) ndc=({},{}) matrixT=({},{},{}) scale00={} pose00={}",
                        id, part, v.x, v.y, v.z, clip.x / clip.w, clip.y / clip.w,
                        reference.m30(), reference.m31(), reference.m32(), reference.m00(), pose.last().pose().m00());
            }
        }
    }
    /**
     * Starts from the centre of the bounds and moves along the longest axis toward its max end by
     * the bias. Ties prefer X, then Y, then Z. With X bounds -1..3 and bias 1, cx = 1 and the
     * pivot's x = 1 + (3 - 1) * 1 = 3; bias 0 keeps the centre.
     */
    private static float[] restPivot(float[] bounds) {
        float cx = (bounds[0] + bounds[3]) * 0.5F;
        float cy = (bounds[1] + bounds[4]) * 0.5F;
        float cz = (bounds[2] + bounds[5]) * 0.5F;
        float dx = bounds[3] - bounds[0];
        float dy = bounds[4] - bounds[1];
        float dz = bounds[5] - bounds[2];
        int axis = dx >= dy && dx >= dz ? 0 : dy >= dz ? 1 : 2;
        float min = bounds[axis];
        float max = bounds[axis + 3];
        float rear = max;

        // Read on every call. A value that is not a number throws NumberFormatException here.
        float bias = Float.parseFloat(System.getProperty("hbm.pivot.bias", "1.0"));
        return switch (axis) {
            case 0 -> new float[]{cx + (rear - cx) * bias, cy, cz};
            case 1 -> new float[]{cx, cy + (rear - cy) * bias, cz};
            default -> new float[]{cx, cy, cz + (rear - cz) * bias};
        };
    }
    /**
     * Builds T(t0..2) times the axis rotations times T(-offset) times S(t6..8). A vertex is
     * therefore scaled, shifted so the offset point sits at the origin, rotated, then moved by the
     * bus translation. If the bus entry is identity, m stays identity.
     */
    private static void applyBus(Matrix4f m, String part, float[] defPivot) {
        m.identity();
        double[] t = HbmAnimations.get(part);
        if (HbmAnimations.isIdentity(t)) return;
        // Use the bus offset when present, otherwise the rest pivot of the model.
        boolean has = HbmAnimations.hasOffset(part);
        float ox = has ? (float) t[9] : defPivot[0];
        float oy = has ? (float) t[10] : defPivot[1];
        float oz = has ? (float) t[11] : defPivot[2];
        m.translate((float) t[0], (float) t[1], (float) t[2]);
        // t[12..14] give the rotation order as axis indices: 0 is X, 1 is Y, and any other value
        // is Z. Each axis's angle, in degrees, is read from t[3 + axis].
        int[] order = {(int) t[12], (int) t[13], (int) t[14]};
        for (int axis : order) {
            float rad = (float) Math.toRadians(t[3 + axis]);
            switch (axis) {
                case 0 -> m.rotateX(rad);
                case 1 -> m.rotateY(rad);
                default -> m.rotateZ(rad);
            }
        }
        m.translate(-ox, -oy, -oz);
        m.scale((float) t[6], (float) t[7], (float) t[8]);
    }

    /**
     * Sends one triangle as a quad with position, tint, flipped UV, no overlay, the given light
     * and a transformed normal. For example, rgb 0xFFFFFF gives 255 for each channel.
     */
    private static void emit(VertexConsumer buf, Matrix4f transform, int light, GunModel model, int[][] tri, int rgb) {
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        // Flat face normal for faces whose first corner has no vertex normal.
        float[] fallback = tri[0][2] > 0 ? null : faceNormal(model, tri);

        // The buffer takes quads, so the triangle's last corner is sent twice.
        for (int[] p : new int[][]{tri[0], tri[1], tri[2], tri[2]}) {
            // Corners are v/vt/vn indices; the OBJ V axis is flipped for Minecraft's UVs.
            float[] pos = model.positions.get(p[0] - 1);
            // OBJ indices start at 1, hence the -1. Corners without a texture index use the shared
            // (0, 0) UV.
            float[] texCoord = p[1] > 0 ? model.uvs.get(p[1] - 1) : GunModel.ZERO_UV;
            // Uses the corner's own normal when its index is in range, otherwise the face's
            // fallback normal.
            float[] src = p[2] > 0 && p[2] <= model.normals.size() ? model.normals.get(p[2] - 1) : fallback;
            // Turns the normal by the upper 3x3 of the transform, using the same matrix as the
            // positions, then renormalises it.
            float normalX = transform.m00() * src[0] + transform.m10() * src[1] + transform.m20() * src[2];
            float normalY = transform.m01() * src[0] + transform.m11() * src[1] + transform.m21() * src[2];
            float normalZ = transform.m02() * src[0] + transform.m12() * src[1] + transform.m22() * src[2];
            float inv = (float) Math.sqrt(normalX * normalX + normalY * normalY + normalZ * normalZ);
            // A near-zero length gives a zero normal rather than dividing by it.
            inv = inv < 1.0e-6F ? 0F : 1F / inv;
            buf.addVertex(transform, pos[0], pos[1], pos[2])
                    .setColor(r, g, b, 0xFF)
                    .setUv(texCoord[0], 1F - texCoord[1])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(light)
                    .setNormal(normalX * inv, normalY * inv, normalZ * inv);
        }
    }

    /**
     * Flat normal of a triangle from the cross product of its edges; +Y for degenerate triangles.
     */
    private static float[] faceNormal(GunModel model, int[][] tri) {
        float[] a = model.positions.get(tri[0][0] - 1);
        float[] b = model.positions.get(tri[1][0] - 1);
        float[] c = model.positions.get(tri[2][0] - 1);
        float ux = b[0] - a[0], uy = b[1] - a[1], uz = b[2] - a[2];
        float vx = c[0] - a[0], vy = c[1] - a[1], vz = c[2] - a[2];
        float nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        return len < 1.0e-6F ? new float[]{0F, 1F, 0F} : new float[]{nx / len, ny / len, nz / len};
    }

    /** Draws the full-bright muzzle flash quad {@code dist} along the barrel, on the side given by {@code sgn}. */
    private static void renderFlash(RenderHandEvent event, PoseStack pose, float dist, float sgn) {
        // Returns before touching the pose when hbm.flash is "false".
        if (!FLASH_ON) return;
        VertexConsumer buf = event.getMultiBufferSource().getBuffer(FLASH_TYPE);
        pose.pushPose();
        // Moves along the local Z the pose has after the gun's rotations. With sgn 1 the flash
        // goes toward -Z, and with -1 toward +Z.
        pose.translate(0.0, 0.0, -dist * sgn);
        Matrix4f matrix = pose.last().pose();
        // Packs full block and sky light, so the flash is bright regardless of the surroundings.
        int light = LightTexture.pack(15, 15);
        float s = 0.26F;
        // Draws a square 0.52 units wide at local z = 0, showing only the u 0.06..0.45 and v
        // 0.6..0.98 part of the flash texture.
        quad(buf, matrix, light, -s, -s, s, -s, s, s, -s, s, 0.06F, 0.45F, 0.6F, 0.98F);
        pose.popPose();
    }

    /**
     * Sends four corners in the order given, using v1 for the first two and v0 for the last two,
     * in opaque white with a fixed +Z normal.
     */
    private static void quad(VertexConsumer buf, Matrix4f matrix, int light, float x0, float y0, float x1,
                             float y1, float x2, float y2, float x3, float y3, float u0, float u1, float v0, float v1) {
        buf.addVertex(matrix, x0, y0, 0F).setColor(0xFF, 0xFF, 0xFF, 0xFF).setUv(u0, v1)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0F, 0F, 1F);
        buf.addVertex(matrix, x1, y1, 0F).setColor(0xFF, 0xFF, 0xFF, 0xFF).setUv(u1, v1)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0F, 0F, 1F);
        buf.addVertex(matrix, x2, y2, 0F).setColor(0xFF, 0xFF, 0xFF, 0xFF).setUv(u1, v0)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0F, 0F, 1F);
        buf.addVertex(matrix, x3, y3, 0F).setColor(0xFF, 0xFF, 0xFF, 0xFF).setUv(u0, v0)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(0F, 0F, 1F);
    }

    /**
     * An empty parts list means every group is drawn. Tints map a part name to an RGB value, and
     * tinted parts draw only in first person.
     */
    private record Asset(ResourceLocation model, ResourceLocation texture, List<String> parts,
                         Map<String, Integer> tints) {
    }

    /**
     * Triangulated OBJ model with its faces grouped by OBJ object/group name.
     */
    private static final class GunModel {
        /**
         * Shared by every corner without a texture index; the shown code only reads it.
         */
        static final float[] ZERO_UV = {0F, 0F};
        /**
         * Positions, UVs and normals are stored in file order, so an OBJ index n is found at list
         * index n - 1.
         */
        final List<float[]> positions = new ArrayList<>();
        final List<float[]> uvs = new ArrayList<>();
        final List<float[]> normals = new ArrayList<>();
        /**
         * Every triangle in file order. groupFaces holds the same triangle arrays under their o or
         * g name; faces that come before any o or g line go under "".
         */
        final List<int[][]> faces = new ArrayList<>();
        final Map<String, List<int[][]>> groupFaces = new HashMap<>();

        // Normalisation values, filled by {@link #normalize} after parse.
        float cx, cy, cz, scale = 1F, halfLength = 0.5F;
        /**
         * Stays 2 (Z) when the model has no positions, because normalize returns early.
         */
        int axis = 2;          // longest source axis

        /**
         * A model counts as empty when it has no faces, even if vertices were read; both render
         * paths then skip drawing.
         */
        boolean isEmpty() {
            return faces.isEmpty();
        }

        /**
         * An empty part list returns the full faces list itself. Otherwise it joins the listed
         * groups in the given order, skips unknown names, and repeats a group as often as its name
         * appears.
         */
        List<int[][]> facesFor(List<String> parts) {
            if (parts.isEmpty()) return faces;
            List<int[][]> selected = new ArrayList<>();
            for (String part : parts) {
                List<int[][]> group = groupFaces.get(part);
                if (group != null) selected.addAll(group);
            }
            return selected;
        }

        /** Bounds {minX, minY, minZ, maxX, maxY, maxZ} of the given groups' faces; a unit box when there are none. */
        float[] boundsFor(List<String> parts) {
            // Each corner of each selected triangle widens the box, so vertices no drawn face uses
            // are ignored.
            float minimumX = Float.MAX_VALUE;
            float minimumY = Float.MAX_VALUE;
            float minimumZ = Float.MAX_VALUE;
            float maximumX = -Float.MAX_VALUE;
            float maximumY = -Float.MAX_VALUE;
            float maximumZ = -Float.MAX_VALUE;
            boolean found = false;
            for (int[][] face : facesFor(parts)) for (int[] corner : face) {
                found = true;
                float[] position = positions.get(corner[0] - 1);
                minimumX = Math.min(minimumX, position[0]);
                minimumY = Math.min(minimumY, position[1]);
                minimumZ = Math.min(minimumZ, position[2]);
                maximumX = Math.max(maximumX, position[0]);
                maximumY = Math.max(maximumY, position[1]);
                maximumZ = Math.max(maximumZ, position[2]);
            }
            // With no selected faces, returns a unit box centred on the origin; render then sees a
            // longest side of 1.
            if (!found) return new float[]{-0.5F, -0.5F, -0.5F, 0.5F, 0.5F, 0.5F};
            return new float[]{minimumX, minimumY, minimumZ, maximumX, maximumY, maximumZ};
        }

        float centerYOffset() {
            return 0F;
        }

        /** Loads an OBJ model from the resource manager; returns an empty model on failure. */
        static GunModel load(ResourceLocation id) {
            // A missing resource logs a warning and gives an empty model. The caller caches it, so
            // the warning appears once per path.
            GunModel model = new GunModel();
            Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(id);
            if (resource.isEmpty()) {
                Tags.LOGGER.warn("Missing first-person gun model {}", id);
                return model;
            }
            // try-with-resources closes the reader both on success and when an IOException is
            // thrown.
            try (BufferedReader reader = resource.get().openAsReader()) {
                String currentGroup = "";
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    // Numbers are parsed with Float.parseFloat, and NumberFormatException is not
                    // caught by the IOException handler, so a bad number ends load with that
                    // exception.
                    String[] tokens = line.split("\\s+");
                    switch (tokens[0]) {
                        case "v" -> model.positions.add(new float[]{
                                Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])});
                        case "vt" -> model.uvs.add(new float[]{
                                Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2])});
                        case "vn" -> model.normals.add(new float[]{
                                Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])});
                        // A group name is everything after the first space, trimmed, so names
                        // containing spaces stay whole. A bare o or g returns later faces to the
                        // "" group.
                        case "o", "g" -> currentGroup = tokens.length > 1
                                ? line.substring(line.indexOf(' ') + 1).trim()
                                : "";
                        case "f" -> parseFace(model, tokens, currentGroup);
                        default -> {}
                    }
                }
            } catch (IOException exception) {
                Tags.LOGGER.warn("Failed to parse first-person gun model {}", id, exception);
                // An IOException partway through returns whatever was parsed so far, without
                // normalize.
                return model;
            }
            // Runs after parsing so every vertex counts toward the centre, axis and scale.
            model.normalize();
            return model;
        }

        /**
         * Each token is v, v/vt, v//vn or v/vt/vn, and any missing field becomes 0. Faces with
         * fewer than three corners are dropped. A fan turns corners a, b, c, d into (a, b, c) and
         * (a, c, d), so n corners give n - 2 triangles that share corner arrays.
         */
        private static void parseFace(GunModel model, String[] tokens, String group) {
            List<int[]> polygon = new ArrayList<>();
            for (int index = 1; index < tokens.length; index++) {
                String[] fields = tokens[index].split("/");
                polygon.add(new int[]{
                        parseInt(fields, 0), parseInt(fields, 1), parseInt(fields, 2)
                });
            }
            if (polygon.size() < 3) return;
            // Fan-triangulate the polygon.
            for (int index = 1; index + 1 < polygon.size(); index++) {
                int[][] triangle = {polygon.get(0), polygon.get(index), polygon.get(index + 1)};
                model.faces.add(triangle);
                model.groupFaces.computeIfAbsent(group, key -> new ArrayList<>()).add(triangle);
            }
        }

        /**
         * An absent or empty field, as in the middle of "v//vn", gives 0, which emit reads as "no
         * index".
         */
        private static int parseInt(String[] fields, int index) {
            if (index >= fields.length || fields[index].isEmpty()) return 0;
            return Integer.parseInt(fields[index]);
        }

        /**
         * Works over every position in the file, not only those used by faces. Example sizes 2, 1,
         * 0.5 give axis 0, scale 0.55 / 2 = 0.275 and halfLength 0.275. render uses axis; scale
         * and halfLength appear in the one-time render log.
         */
        private void normalize() {
            if (positions.isEmpty()) return;
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
            for (float[] p : positions) {
                minX = Math.min(minX, p[0]);
                minY = Math.min(minY, p[1]);
                minZ = Math.min(minZ, p[2]);
                maxX = Math.max(maxX, p[0]);
                maxY = Math.max(maxY, p[1]);
                maxZ = Math.max(maxZ, p[2]);
            }
            cx = (minX + maxX) * 0.5F;
            cy = (minY + maxY) * 0.5F;
            cz = (minZ + maxZ) * 0.5F;
            float sx = maxX - minX, sy = maxY - minY, sz = maxZ - minZ;
            float longest = Math.max(sx, Math.max(sy, sz));
            // Exact float comparisons choose X, then Y, then Z when sides are equal.
            axis = longest == sx ? 0 : longest == sy ? 1 : 2;
            // Scale that fits the longest axis to 0.55 units.
            scale = longest <= 0.0001F ? 1F : 0.55F / longest;
            halfLength = (longest * 0.5F) * scale;
        }
    }
}
