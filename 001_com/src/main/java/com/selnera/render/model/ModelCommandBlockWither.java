/*
 * Builds a static skeleton for a wither-like boss as one torso ModelRenderer: three fixed boxes,
 * three head sockets placed from EntityWitherStorm.legacyCommandHeadOffset, and mirrored bones,
 * ribs and a mouth attached as children. All construction happens once in the constructor, so
 * renderSkeleton only has to draw the torso tree. The public CORE constants give a position and
 * size in the same PIXEL-scaled units for code outside this class.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.witherstorm.EntityWitherStorm;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.util.Vec3;

/** Command Block Wither skeleton parts. */
public final class ModelCommandBlockWither extends ModelBase {

    /**
     * One sixteenth; it converts the pixel numbers used below into the units passed to the
     * renderer, e.g. CORE_Y = 17.5 * PIXEL = 1.09375.
     */
    private static final float PIXEL = 1.0F / 16.0F;
    public static final float CORE_Y = 17.5F * PIXEL;
    public static final float CORE_Z = -8.5F * PIXEL;
    public static final float CORE_SIZE = 15.0F * PIXEL;

    private final ModelRenderer torso = new ModelRenderer(this);

    public ModelCommandBlockWither() {
        torso.func_78789_a(-2, 4, -1, 4, 25, 6);
        torso.func_78789_a(-7, 24, 0, 14, 4, 5);
        torso.func_78789_a(-9, 9, -2, 18, 16, 5);

        // The sockets sit on offsets computed by the entity class, so the model follows that
        // layout. Each box height is subtracted from the offset's y, so the box ends exactly at
        // the socket: y - 8 with height 8, or y - 6 with height 6.
        for (int i = 0; i < 3; ++i) {
            Vec3 v = EntityWitherStorm.legacyCommandHeadOffset(i, 0.0F, 16.0F);
            // Index 1 gets a wider 6x8x10 box and ignores the offset's x, keeping it centred at
            // -3..3. The others are 4x6x4 boxes centred on their own x.
            if (i == 1) {
                torso.func_78789_a(-3.0F, (float) v.field_72448_b - 8.0F, (float) v.field_72449_c - 2.0F, 6, 8, 10);
            } else {
                torso.func_78789_a((float) v.field_72450_a - 2.0F, (float) v.field_72448_b - 6.0F, (float) v.field_72449_c - 2.0F, 4, 6, 4);
            }
        }

        // Side takes only the values -1 and 1, so each bone and rib below is built once per side
        // as a mirror pair.
        for (int side = -1; side <= 1; side += 2) {
            bone(side, 5, 26, 2, 13, 4, 5, -0.130F);
            bone(side, 15, 24, 2, 7, 3, 4, -0.960F);
            bone(side, 19, 18.5F, 1, 4, 3, 3, -2.050F);
            chestRib(side, 6.25F, 21, -16.5F, 18);
            chestRib(side, 6.75F, 15.5F, -16.25F, 18);
            chestRib(side, 7, 10, -16.5F, 18);
            bone(side, 1, 7, -3, 8, 3, 8, -0.330F);
            bone(side, 1, 4, -2, 6, 2, 6, -0.480F);
        }

        ModelRenderer mouth = new ModelRenderer(this);
        mouth.func_78793_a(0, 6, 2);
        mouth.func_78789_a(-1.5F, -6, -1.5F, 3, 7, 3);
        mouth.field_78795_f = -0.450F;
        torso.func_78792_a(mouth);
    }

    /**
     * The pivot x is multiplied by side. The 4-wide box starts at -4 on the left and at 0 on the
     * right, so each rib extends outward from the centre on both sides.
     */
    private void chestRib(int side, float x, float y, float z, int length) {
        ModelRenderer rib = new ModelRenderer(this);
        rib.func_78793_a(side * x, y, z);
        rib.func_78789_a(side < 0 ? -4.0F : 0.0F, -1.5F, 0, 4, 3, length);
        rib.field_78795_f = -0.120F;
        torso.func_78792_a(rib);
    }

    /**
     * The box is centred on the pivot in y and z, e.g. height 3 gives -1.5. On the left it starts
     * at -length so it grows outward. Multiplying yaw by side makes the two halves rotate in
     * opposite directions.
     */
    private void bone(int side, float x, float y, float z, int length, int height, int depth, float yaw) {
        ModelRenderer part = new ModelRenderer(this);
        part.func_78793_a(side * x, y, z);
        part.func_78789_a(side < 0 ? -(float) length : 0.0F, -height / 2.0F, -depth / 2.0F, length, height, depth);
        part.field_78808_h = side * yaw;
        torso.func_78792_a(part);
    }

    /**
     * Only torso is drawn; the sockets, bones, ribs and mouth are its children or its own boxes,
     * so they are drawn with it at the same PIXEL scale.
     */
    public void renderSkeleton() {
        torso.func_78785_a(PIXEL);
    }
}
