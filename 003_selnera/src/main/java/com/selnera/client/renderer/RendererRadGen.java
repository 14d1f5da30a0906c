/*
 * Draws the radiation generator block entity from an OBJ model that is parsed on first render and
 * then kept in a static field. render turns the pose to the block's facing and draws the named
 * groups Base, Rotor, Light and Glass through drawGroup, each with its own render type and tint.
 * The rotor spins about a horizontal axis only while the machine reports it is on, and the light's
 * green level follows the same state. ObjModel stores every face as four index corners so
 * drawGroup can emit quads directly.
 */
package com.selnera.client.renderer;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.tileentity.machine.TileEntityMachineRadGen;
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
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public class RendererRadGen implements BlockEntityRenderer<TileEntityMachineRadGen> {

    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/radgen.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/rad_gen_body.png");

    /**
     * Shared by all instances and null until the first render; a missing resource leaves an empty
     * model here, so later frames draw nothing and do not retry.
     */
    private static volatile ObjModel model;

    @SuppressWarnings("deprecation")
    @Override
    public void render(TileEntityMachineRadGen be, float tick, PoseStack pose, MultiBufferSource bufferSource, int combinedLight, int combinedOverlay) {
        ObjModel parsed = getModel();
        pose.pushPose();
        // Moving to the block's horizontal center first makes the facing rotation turn the model
        // about the middle of the block instead of its corner.
        pose.translate(0.5, 0.0, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(facingDegrees(be)));

        VertexConsumer solid = bufferSource.getBuffer(RenderType.entityCutout(TEXTURE));
        drawGroup(parsed, "Base", solid, pose, combinedLight, combinedOverlay, 1F, 1F, 1F, 1F);

        // This inner push confines the rotor spin to the Rotor group; Light and Glass are drawn
        // after the matching pop with only the facing transform.
        pose.pushPose();
        if (be.isOn()) {
            // The millisecond remainder runs 0 to 3599, and times -0.1 gives 0 to -359.9 degrees,
            // so one full turn takes 3.6 seconds; a remainder of 900 puts the rotor at -90
            // degrees.
            float rotation = (System.currentTimeMillis() % 3600) * -0.1F;
            // Translating up 1.5, rotating, then translating back pivots the rotor about an axis
            // at height 1.5 rather than at the model origin.
            pose.translate(0.0, 1.5, 0.0);
            pose.mulPose(Axis.XP.rotationDegrees(rotation));
            pose.translate(0.0, -1.5, 0.0);
        }
        drawGroup(parsed, "Rotor", solid, pose, combinedLight, combinedOverlay, 1F, 1F, 1F, 1F);
        pose.popPose();

        boolean on = be.isOn();
        float lightR = on ? 0.0F : 0.0F;
        // Green is full while running and 0.1 when off, so the light dims rather than going black.
        float lightG = on ? 1.0F : 0.1F;
        VertexConsumer lightConsumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        drawGroup(parsed, "Light", lightConsumer, pose, combinedLight, combinedOverlay, lightR, lightG, 0.0F, 1.0F);

        VertexConsumer glass = bufferSource.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // A pale blue tint at 0.3 alpha on the translucent type lets the parts behind the glass
        // show through.
        drawGroup(parsed, "Glass", glass, pose, combinedLight, combinedOverlay, 0.5F, 0.75F, 1.0F, 0.3F);

        pose.popPose();
    }

    /**
     * Turns FACING into a yaw: NORTH 90, WEST 180, SOUTH 270, EAST 0, and any other value such as
     * UP or DOWN also 0.
     */
    private static float facingDegrees(TileEntityMachineRadGen be) {
        Direction facing = be.getBlockState().getValue(BlockMachineBase.FACING);
        return switch (facing) {
            case NORTH -> 90.0F;
            case SOUTH -> 270.0F;
            case WEST -> 180.0F;
            case EAST -> 0.0F;
            default -> 0.0F;
        };
    }

    /**
     * Writes each corner of every face in the named group as one vertex, four per face because the
     * loader pads triangles to quads; returns without drawing when the model or the group is
     * absent.
     */
    private void drawGroup(ObjModel parsed, String group, VertexConsumer consumer, PoseStack pose, int light, int overlay,
                           float red, float green, float blue, float alpha) {
        if (parsed == null) return;
        List<int[][]> faces = parsed.facesByGroup.get(group);
        if (faces == null) return;
        for (int[][] face : faces) {
            for (int[] corner : face) {
                // OBJ indices start at 1, hence the -1; a stored 0 means no index and picks the
                // default, so corner {5,0,2} uses position 4, ZERO_UV and normal 1.
                float[] v = parsed.positions.get(corner[0] - 1);
                float[] uv = corner[1] > 0 ? parsed.uvs.get(corner[1] - 1) : ObjModel.ZERO_UV;
                float[] n = corner[2] > 0 ? parsed.normals.get(corner[2] - 1) : ObjModel.ZERO_NORMAL;
                consumer.addVertex(pose.last().pose(), v[0], v[1], v[2])
                        .setColor(red, green, blue, alpha)
                        .setUv(uv[0], uv[1])
                        .setOverlay(overlay)
                        .setLight(light)
                        .setNormal(pose.last(), n[0], n[1], n[2]);
            }
        }
    }

    /**
     * Parses the model on the first call and hands back the cached instance on later ones.
     */
    private static ObjModel getModel() {
        if (model == null) {
            model = ObjModel.load(MODEL);
        }
        return model;
    }

    /**
     * Minimal OBJ loader that keeps position/uv/normal indices per vertex and groups
     * faces by the nearest preceding o/g directive.
     */
    private static final class ObjModel {
        /**
         * Defaults for corners with no UV or normal index: the texture origin and an upward
         * normal.
         */
        static final float[] ZERO_UV = {0.0F, 0.0F};
        static final float[] ZERO_NORMAL = {0.0F, 1.0F, 0.0F};

        final List<float[]> positions = new ArrayList<>();
        final List<float[]> uvs = new ArrayList<>();
        final List<float[]> normals = new ArrayList<>();
        /**
         * Maps each group name to its faces; a face is four {position, uv, normal} index triples,
         * 1-based with 0 for absent.
         */
        final Map<String, List<int[][]>> facesByGroup = new HashMap<>();
        /**
         * Parser state during load; faces read before any o or g line land in Base.
         */
        String currentGroup = "Base";

        /**
         * Reads line by line, skipping blank lines, # comments and directives the switch does not
         * name; an IOException ends parsing and returns what was read so far.
         */
        static ObjModel load(ResourceLocation location) {
            ObjModel parsed = new ObjModel();
            Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(location);
            if (resource.isEmpty()) return parsed;
            try (BufferedReader reader = resource.get().openAsReader()) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    String[] tokens = line.split("\\s+");
                    switch (tokens[0]) {
                        case "v" -> parsed.positions.add(new float[] {Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])});
                        case "vt" -> parsed.uvs.add(new float[] {Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2])});
                        case "vn" -> parsed.normals.add(new float[] {Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])});
                        // An o or g line without a name switches back to Base.
                        case "o", "g" -> parsed.currentGroup = tokens.length > 1 ? tokens[1] : "Base";
                        case "f" -> parseFace(parsed, tokens);
                    }
                }
            } catch (IOException ignored) {
            }
            return parsed;
        }

        /**
         * The buffer takes quads: a triangle repeats its last corner, a quad is kept whole. Faces
         * with any other corner count are dropped, but their group entry is still created.
         */
        private static void parseFace(ObjModel parsed, String[] tokens) {
            // A token such as 3/7/2 becomes {3,7,2}, and 3//2 becomes {3,0,2}.
            List<int[]> corners = new ArrayList<>();
            for (int i = 1; i < tokens.length; i++) {
                String[] parts = tokens[i].split("/");
                corners.add(new int[] {parseInt(parts, 0), parseInt(parts, 1), parseInt(parts, 2)});
            }
            List<int[][]> groupFaces = parsed.facesByGroup.computeIfAbsent(parsed.currentGroup, k -> new ArrayList<>());
            if (corners.size() == 3) {
                // For f 1 2 3 the stored face is {1,0,0},{2,0,0},{3,0,0},{3,0,0}; the repeated
                // corner gives a quad that draws as the triangle.
                groupFaces.add(new int[][] {corners.get(0), corners.get(1), corners.get(2), corners.get(2)});
            } else if (corners.size() == 4) {
                groupFaces.add(new int[][] {corners.get(0), corners.get(1), corners.get(2), corners.get(3)});
            }
        }

        /**
         * Returns 0 for a missing or empty part, so "4" yields 0 at indexes 1 and 2; a non-numeric
         * part throws NumberFormatException, which load does not catch.
         */
        private static int parseInt(String[] parts, int index) {
            if (index >= parts.length || parts[index].isEmpty()) return 0;
            return Integer.parseInt(parts[index]);
        }
    }
}
