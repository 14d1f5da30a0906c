/*
 * Draws the FENSU block entity from one Wavefront OBJ model and keeps a looping hum in step with
 * the machine. Each render call fetches the cached model and picks a dye-coloured texture from the
 * block entity's colour ordinal. It then centres and turns the pose by the block's facing and
 * draws the Base, Disc and Lights groups in that order through one vertex consumer. After drawing,
 * it updates the shared LOOPS map, which holds at most one hum per block position. Each hum also
 * stops itself from its own tick when the machine goes idle or its block entity is gone.
 */
package com.selnera.client.renderer;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFensu;
import com.selnera.tileentity.machine.TileEntityMachineFENSU;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * OBJ + BlockEntityRenderer for the FENSU. The model is one OBJ with three
 * object groups: {@code Base}, {@code Disc} (spun around the X axis about a
 * pivot 2.5 units up) and {@code Lights} (drawn full-bright). The renderer
 * also drives the machine's looping hum.
 */
public class RendererFENSU implements BlockEntityRenderer<TileEntityMachineFENSU> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/fensu.obj");
    /**
     * Block and sky light both at the maximum of 15, so the Lights group looks the same in the
     * dark.
     */
    private static final int FULL_BRIGHT = LightTexture.pack(15, 15);

    /**
     * Loaded on the first render and then shared by every FENSU. A missing resource yields an
     * empty, non-null model, so loading is not retried and nothing is drawn.
     */
    private static volatile ObjModel model;
    /**
     * One hum per machine position. An entry is removed when the machine goes inactive or its hum
     * has stopped.
     */
    private static final java.util.Map<BlockPos, FensuLoopSoundInstance> LOOPS = new java.util.HashMap<>();

    @Override
    public void render(TileEntityMachineFENSU be, float partialTicks, PoseStack pose, MultiBufferSource buffers,
                       int packedLight, int packedOverlay) {
        ObjModel obj = getModel();
        // Clamping keeps DyeColor.byId within the sixteen dye colours; for example, an ordinal of
        // 20 becomes 15.
        int color = Mth.clamp(be.getColorOrdinal(), 0, 15);
        ResourceLocation texture = textureFor(color);
        VertexConsumer consumer = buffers.getBuffer(RenderType.entityCutout(texture));

        pose.pushPose();
        // Moves the origin to the block's horizontal centre so the facing rotation turns the model
        // about the middle of the block, not its corner.
        pose.translate(0.5, 0.0, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(yawFromFacing(be.getBlockState())));

        // base body, lit with the block's light.
        drawPart(obj, "Base", consumer, pose, packedLight, packedOverlay);

        // spinning disc: rotate on local X inside the model's own space. The angle advances once
        // per game tick in the block entity's clientTick; a frame only blends the last two angles.
        float rot = be.prevRotation + (be.rotation - be.prevRotation) * partialTicks;
        pose.pushPose();
        // Translate up, rotate, translate back: this spins the disc about a horizontal axis 2.5
        // units above the model origin instead of about the origin itself.
        pose.translate(0.0, 2.5, 0.0);
        pose.mulPose(Axis.XP.rotationDegrees(rot));
        pose.translate(0.0, -2.5, 0.0);
        drawPart(obj, "Disc", consumer, pose, packedLight, packedOverlay);
        // Popping here drops the disc rotation, so Lights is drawn with only the facing turn.
        pose.popPose();

        // lights always full-bright.
        drawPart(obj, "Lights", consumer, pose, FULL_BRIGHT, packedOverlay);
        pose.popPose();

        // Runs on every frame the machine is rendered, so a hum is only started while the renderer
        // is being called for this block entity.
        updateLoopSound(be);
    }

    /**
     * Maps the horizontal facing to a Y rotation in degrees, for example NORTH to 90 and SOUTH to
     * 270; vertical facings get 0, the same as EAST.
     */
    private static float yawFromFacing(BlockState state) {
        Direction facing = state.getValue(BlockMachineBase.FACING);
        return switch (facing) {
            case NORTH -> 90.0F;
            case EAST -> 0.0F;
            case WEST -> 180.0F;
            case SOUTH -> 270.0F;
            default -> 0.0F;
        };
    }

    private static void drawPart(ObjModel obj, String part, VertexConsumer consumer, PoseStack pose,
                                 int light, int overlay) {
        // A null model or an unknown group name draws nothing instead of failing.
        if (obj == null) return;
        List<int[][]> faces = obj.parts.get(part);
        if (faces == null) return;
        for (int[][] face : faces) {
            for (int[] corner : face) {
                // OBJ indices start at 1, hence the minus one on each lookup.
                float[] v = obj.positions.get(corner[0] - 1);
                // Index 0 means the corner string left out that field, so shared defaults are
                // used: UV (0, 0) and an upward normal.
                float[] uv = corner[1] > 0 ? obj.uvs.get(corner[1] - 1) : ObjModel.ZERO_UV;
                float[] n = corner[2] > 0 ? obj.normals.get(corner[2] - 1) : ObjModel.ZERO_NORMAL;
                consumer.addVertex(pose.last().pose(), v[0], v[1], v[2])
                        .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                        .setUv(uv[0], uv[1])
                        .setOverlay(overlay)
                        .setLight(light)
                        .setNormal(pose.last(), n[0], n[1], n[2]);
            }
        }
    }

    private static ResourceLocation textureFor(int ordinal) {
        DyeColor color = DyeColor.byId(ordinal);
        // The dye's serialized name picks the file; for example, ordinal 14 (red) gives
        // fensu_red.png.
        return ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/fensus/fensu_" + color.getSerializedName() + ".png");
    }

    private static ObjModel getModel() {
        if (model == null) {
            model = ObjModel.load(MODEL);
        }
        return model;
    }

    private static void updateLoopSound(TileEntityMachineFENSU be) {
        Minecraft mc = Minecraft.getInstance();
        var sounds = new SoundManagerAccess(mc);
        BlockPos pos = be.getBlockPos();
        float speed = be.getSpeed();
        // Hums only with stored power, a positive speed and a mode other than 3; the instance's
        // own tick checks the same three conditions.
        boolean active = be.getPowerLong() > 0L && speed > 0.0F && be.getRelevantMode() != 3;
        // Purges hums that have stopped at any position before this lookup, so a finished hum does
        // not block a new one from starting.
        LOOPS.values().removeIf(FensuLoopSoundInstance::isStopped);
        FensuLoopSoundInstance instance = LOOPS.get(pos);

        if (!active) {
            if (instance != null) {
                sounds.stop(instance);
                LOOPS.remove(pos);
            }
            return;
        }

        // Pitch rises linearly from 0.5 at speed 0 to 2.0 at speed 15; for example, speed 5 gives
        // 0.5 + (5 / 15) × 1.5 = 1.0.
        float pitch = 0.5F + (speed / 15.0F) * 1.5F;
        float volume = 1.0F;
        // a stopped instance cannot be replayed, so start a fresh one
        if (instance == null || instance.isStopped()) {
            instance = new FensuLoopSoundInstance(ModBlocksMachinesFensu.FENSU_HUM.get(), pos);
            // Volume and pitch are set before queueing, so the instance starts with the current
            // values.
            instance.update(volume, pitch);
            LOOPS.put(pos, instance);
            sounds.queue(instance);
        } else {
            // A playing instance only takes the new values; it is not restarted.
            instance.update(volume, pitch);
        }
    }

    /**
     * A looping, block-centred hum with linear distance falloff, tied to one machine position.
     */
    private static final class FensuLoopSoundInstance extends AbstractTickableSoundInstance {
        private final BlockPos pos;

        private FensuLoopSoundInstance(SoundEvent event, BlockPos pos) {
            super(event, SoundSource.BLOCKS, RandomSource.create());
            this.pos = pos;
            this.looping = true;
            this.delay = 0;
            this.relative = false;
            this.attenuation = SoundInstance.Attenuation.LINEAR;
            // The half-block offsets place the sound at the centre of the block, not its corner.
            this.x = pos.getX() + 0.5;
            this.y = pos.getY() + 0.5;
            this.z = pos.getZ() + 0.5;
        }

        void update(float volume, float pitch) {
            this.volume = volume;
            this.pitch = pitch;
        }

        @Override
        public void tick() {
            Level level = Minecraft.getInstance().level;
            if (level == null || !(level.getBlockEntity(pos) instanceof TileEntityMachineFENSU be)) {
                stop();
                return;
            }
            if (be.getPowerLong() <= 0L || be.getSpeed() <= 0.0F || be.getRelevantMode() == 3) {
                stop();
            }
        }
    }

    /** Minimal Wavefront OBJ loader for the FENSU's object groups. */
    private static final class ObjModel {
        static final float[] ZERO_UV = new float[]{0f, 0f};
        static final float[] ZERO_NORMAL = new float[]{0f, 1f, 0f};

        /**
         * Filled in file order; faces refer to these entries by 1-based index.
         */
        final List<float[]> positions = new ArrayList<>();
        final List<float[]> uvs = new ArrayList<>();
        final List<float[]> normals = new ArrayList<>();
        /**
         * Maps a group name to its faces; every face holds exactly four corners of {position, uv,
         * normal} indices.
         */
        final Map<String, List<int[][]>> parts = new HashMap<>();

        static ObjModel load(ResourceLocation location) {
            ObjModel model = new ObjModel();
            Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(location);
            if (resource.isEmpty()) return model;

            // Faces that appear before any o or g line go into Base.
            String currentPart = "Base";
            try (BufferedReader reader = resource.get().openAsReader()) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    String[] tokens = line.split("\\s+");
                    switch (tokens[0]) {
                        // Both o and g switch groups; a name that repeats later appends to the
                        // faces already stored under it.
                        case "o", "g" -> currentPart = tokens[1];
                        case "v" -> model.positions.add(new float[]{Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])});
                        case "vt" -> model.uvs.add(new float[]{Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2])});
                        case "vn" -> model.normals.add(new float[]{Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])});
                        case "f" -> parseFace(model, currentPart, tokens);
                        default -> {}
                    }
                }
            } catch (IOException ignored) {
            }
            // A read error keeps whatever was parsed before it.
            return model;
        }

        /**
         * Corners may be written v, v/vt, v//vn or v/vt/vn. Only triangles and quads are kept; the
         * buffer takes quads, so a triangle repeats its last corner. Other corner counts are dropped.
         */
        private static void parseFace(ObjModel model, String part, String[] tokens) {
            List<int[]> corners = new ArrayList<>();
            for (int i = 1; i < tokens.length; i++) {
                String[] parts = tokens[i].split("/");
                corners.add(new int[]{parseInt(parts, 0), parseInt(parts, 1), parseInt(parts, 2)});
            }
            // The group entry is created even when the face is then dropped.
            List<int[][]> faces = model.parts.computeIfAbsent(part, k -> new ArrayList<>());
            if (corners.size() == 3) {
                faces.add(new int[][]{corners.get(0), corners.get(1), corners.get(2), corners.get(2)});
            } else if (corners.size() == 4) {
                faces.add(new int[][]{corners.get(0), corners.get(1), corners.get(2), corners.get(3)});
            }
        }

        /**
         * A missing or empty field becomes 0; for example, "5//2" gives {5, 0, 2}.
         */
        private static int parseInt(String[] parts, int index) {
            if (index >= parts.length || parts[index].isEmpty()) return 0;
            return Integer.parseInt(parts[index]);
        }
    }

    /**
     * Routes queue and stop calls to the client's sound manager.
     */
    private record SoundManagerAccess(Minecraft mc) {
        void queue(FensuLoopSoundInstance instance) {
            mc.getSoundManager().queueTickingSound(instance);
        }

        void stop(FensuLoopSoundInstance instance) {
            mc.getSoundManager().stop(instance);
        }
    }
}
