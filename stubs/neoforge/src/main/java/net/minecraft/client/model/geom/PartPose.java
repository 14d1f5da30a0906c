// Stand-in for the game's PartPose.
package net.minecraft.client.model.geom;

public final class PartPose {
    public static final PartPose ZERO = offsetAndRotation(0, 0, 0, 0, 0, 0);
    public final float x;
    public final float y;
    public final float z;
    public final float xRot;
    public final float yRot;
    public final float zRot;

    private PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    public static PartPose offsetAndRotation(float x, float y, float z, float xr, float yr, float zr) { return new PartPose(x, y, z, xr, yr, zr); }
}
