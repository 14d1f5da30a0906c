// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer.culling;

import net.minecraft.util.AxisAlignedBB;

/** Tells whether a box is in view of the camera at a position; the stand-in has no camera, so every box is in view. */
public class Frustrum {

    public void func_78547_a(double x, double y, double z) {
    }

    public boolean func_78548_b(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return true;
    }

    public boolean func_78546_a(AxisAlignedBB box) {
        return func_78548_b(box.field_72340_a, box.field_72338_b, box.field_72339_c, box.field_72336_d, box.field_72337_e, box.field_72334_f);
    }
}
