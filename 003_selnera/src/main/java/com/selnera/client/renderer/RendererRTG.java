/*
 * Draws the RTG block entity from two OBJ models that share one texture: the generator body and a
 * connector piece. Both are loaded on the first render and cached in static fields. render centres
 * the pose on the block, turns it 180 degrees and draws the body. It then asks renderConnector for
 * each of the four horizontal sides; each call turns the connector by its own angle and draws it
 * unless the neighbour is loaded and air. Without a level no connectors are drawn.
 */
package com.selnera.client.renderer;

import com.selnera.tileentity.machine.TileEntityMachineRTG;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * OBJ + BlockEntityRenderer for the RTG. It renders the generator body at
 * block-center, then stamps the connector model on each cardinal side whose
 * neighbor is not air.
 */
public class RendererRTG implements BlockEntityRenderer<TileEntityMachineRTG> {

    private static final ResourceLocation MODEL_GEN =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/rtg.obj");
    private static final ResourceLocation MODEL_CONNECTOR =
            ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/rtg_connector.obj");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/rtg.png");

    /**
     * A missing resource yields an empty, non-null model, so loading is not retried and nothing is
     * drawn for that part.
     */
    private static volatile ObjModel genModel;
    private static volatile ObjModel connectorModel;

    @Override
    public void render(TileEntityMachineRTG be, float partialTicks, PoseStack pose,
                       MultiBufferSource buffers, int packedLight, int packedOverlay) {
        ObjModel gen = getGenModel();
        ObjModel connector = getConnectorModel();
        VertexConsumer consumer = buffers.getBuffer(RenderType.entityCutout(TEXTURE));

        pose.pushPose();
        pose.translate(0.5, 0.0, 0.5);
        // This 180-degree turn applies to the body and to every connector, because they are all
        // drawn inside this push.
        pose.mulPose(Axis.YP.rotationDegrees(180.0F));

        drawModel(gen, consumer, pose, packedLight, packedOverlay);

        // Connectors are drawn on every cardinal side whose neighbor is not air
        // (unloaded neighbors also get one).
        Level level = be.getLevel();
        BlockPos pos = be.getBlockPos();
        if (level != null) {
            // The angle passed with each side is applied on top of the shared 180-degree turn.
            renderConnector(connector, pose, consumer, level, pos, Direction.EAST, 0.0F,
                    packedLight, packedOverlay);
            renderConnector(connector, pose, consumer, level, pos, Direction.WEST, 180.0F,
                    packedLight, packedOverlay);
            renderConnector(connector, pose, consumer, level, pos, Direction.NORTH, 90.0F,
                    packedLight, packedOverlay);
            renderConnector(connector, pose, consumer, level, pos, Direction.SOUTH, -90.0F,
                    packedLight, packedOverlay);
        }

        pose.popPose();
    }

    private void renderConnector(ObjModel model, PoseStack pose, VertexConsumer consumer,
                                 Level level, BlockPos pos, Direction dir, float rotY,
                                 int packedLight, int packedOverlay) {
        BlockPos neighbor = pos.relative(dir);
        // Checking isLoaded first keeps getBlockState from being queried for a chunk that is not
        // loaded.
        if (level.isLoaded(neighbor)) {
            BlockState neighborState = level.getBlockState(neighbor);
            if (neighborState.isAir()) {
                return;
            }
        }
        // The push and pop keep one side's rotation from adding to the next side's.
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(rotY));
        drawModel(model, consumer, pose, packedLight, packedOverlay);
        pose.popPose();
    }

    /**
     * Writes every face as four vertices in white, with the given light and overlay. A null model
     * draws nothing.
     */
    private void drawModel(ObjModel model, VertexConsumer consumer, PoseStack pose,
                           int packedLight, int packedOverlay) {
        if (model == null) {
            return;
        }
        for (int[][] face : model.faces) {
            for (int[] corner : face) {
                // OBJ indices start at 1; an index of 0 for uv or normal means that field was
                // absent, so the shared default is used.
                float[] v = model.positions.get(corner[0] - 1);
                float[] uv = corner[1] > 0 ? model.uvs.get(corner[1] - 1) : ObjModel.ZERO_UV;
                float[] n = corner[2] > 0 ? model.normals.get(corner[2] - 1) : ObjModel.ZERO_NORMAL;
                consumer.addVertex(pose.last().pose(), v[0], v[1], v[2])
                        .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                        .setUv(uv[0], uv[1])
                        .setOverlay(packedOverlay)
                        .setLight(packedLight)
                        .setNormal(pose.last(), n[0], n[1], n[2]);
            }
        }
    }

    private static ObjModel getGenModel() {
        if (genModel == null) {
            genModel = ObjModel.load(MODEL_GEN);
        }
        return genModel;
    }

    private static ObjModel getConnectorModel() {
        if (connectorModel == null) {
            connectorModel = ObjModel.load(MODEL_CONNECTOR);
        }
        return connectorModel;
    }

    /** Minimal Wavefront OBJ loader (single model, no groups). */
    private static final class ObjModel {
        static final float[] ZERO_UV = new float[]{0f, 0f};
        static final float[] ZERO_NORMAL = new float[]{0f, 1f, 0f};

        final List<float[]> positions = new ArrayList<>();
        final List<float[]> uvs = new ArrayList<>();
        final List<float[]> normals = new ArrayList<>();
        final List<int[][]> faces = new ArrayList<>();

        /**
         * Reads only v, vt, vn and f lines; o and g are ignored, so all faces go into one list in
         * file order.
         */
        static ObjModel load(ResourceLocation location) {
            ObjModel model = new ObjModel();
            Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(location);
            if (resource.isEmpty()) {
                return model;
            }
            // A read error keeps whatever was parsed before it, so the model may be partial.
            try (BufferedReader reader = resource.get().openAsReader()) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    String[] tokens = line.split("\\s+");
                    switch (tokens[0]) {
                        case "v" -> model.positions.add(new float[]{
                                Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])});
                        case "vt" -> model.uvs.add(new float[]{
                                Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2])});
                        case "vn" -> model.normals.add(new float[]{
                                Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])});
                        case "f" -> parseFace(model, tokens);
                        default -> {
                        }
                    }
                }
            } catch (IOException ignored) {
            }
            return model;
        }

        /**
         * Splits each corner on "/"; for example, "3/7/2" gives {3, 7, 2} and "3//2" gives {3, 0,
         * 2}. Faces with fewer than three or more than four corners are dropped.
         */
        private static void parseFace(ObjModel model, String[] tokens) {
            List<int[]> corners = new ArrayList<>();
            for (int i = 1; i < tokens.length; i++) {
                String[] parts = tokens[i].split("/");
                int v = parseInt(parts, 0);
                int vt = parseInt(parts, 1);
                int vn = parseInt(parts, 2);
                corners.add(new int[]{v, vt, vn});
            }
            // the buffer takes quads: a triangle repeats its last corner, a quad is kept whole
            if (corners.size() == 3) {
                model.faces.add(new int[][]{corners.get(0), corners.get(1), corners.get(2), corners.get(2)});
            } else if (corners.size() == 4) {
                model.faces.add(new int[][]{corners.get(0), corners.get(1), corners.get(2), corners.get(3)});
            }
        }

        /**
         * A missing or empty field becomes 0, which drawModel reads as "use the default".
         */
        private static int parseInt(String[] parts, int index) {
            if (index >= parts.length || parts[index].isEmpty()) return 0;
            return Integer.parseInt(parts[index]);
        }
    }
}
