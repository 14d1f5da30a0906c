// Stand-in for the game's ModelPart: boxes and children with a pose; render emits each box's 24 corners.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    private final List<float[]> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void setInitialPose(PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        xRot = pose.xRot;
        yRot = pose.yRot;
        zRot = pose.zRot;
    }

    public ModelPart getChild(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        if (!visible) return;
        poseStack.pushPose();
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) poseStack.scale(xScale, yScale, zScale);
        for (float[] c : cubes)
            for (int i = 0; i < 24; i++) {
                int corner = i % 8;
                // Each box gives 24 vertices cycling its 8 corners three times, with UV fixed at
                // 0,0, texture offsets unused and every normal up; the game's ModelPart emits six
                // textured faces with their own normals.
                buffer.addVertex(poseStack.last(), (c[0] + ((corner & 1) != 0 ? c[3] : 0)) / 16.0F, (c[1] + ((corner & 2) != 0 ? c[4] : 0)) / 16.0F,
                        (c[2] + ((corner & 4) != 0 ? c[5] : 0)) / 16.0F).setColor(color).setUv(0, 0).setOverlay(packedOverlay).setLight(packedLight).setNormal(0, 1, 0);
            }
        for (ModelPart child : children.values()) child.render(poseStack, buffer, packedLight, packedOverlay, color);
        poseStack.popPose();
    }
}
