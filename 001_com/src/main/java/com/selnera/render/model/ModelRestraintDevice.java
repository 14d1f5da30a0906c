/*
 * Builds and animates a block model for five restraint-device kinds out of cuboids on a 64 by 64
 * texture. The constructor picks one builder by kind. Each builder fills the fixed frame group
 * plus whichever moving groups that kind needs (blade, hatch, straps or injector). Every box in a
 * group hangs under that group's single part, so render can shift or turn a whole group by setting
 * one pivot or angle. render takes an animation time t, an open fraction, a strap fraction and a
 * running flag, sets every moving group, then draws the frame, the groups this kind uses, and the
 * straps.
 */
package com.selnera.render.model;

import com.selnera.blocks.machine.BlockRestraintDevice;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

public final class ModelRestraintDevice extends ModelBase {
    /**
     * Fixed at construction; render checks it again to choose which moving groups to draw and how
     * the straps move.
     */
    private final BlockRestraintDevice.Kind kind;
    /**
     * Group parts that carry no box of their own; builders hang child boxes under them, and groups
     * a kind does not use stay empty.
     */
    private final ModelRenderer frame, blade, hatch, straps, injector;

    public ModelRestraintDevice(BlockRestraintDevice.Kind kind) {
        this.kind = kind;
        // Texture width and height are both 64; timber and metal read texture rows starting at v 0
        // and v 32, and strap and trim pieces read from u 32.
        field_78089_u = field_78090_t = 64;
        frame = new ModelRenderer(this);
        blade = new ModelRenderer(this);
        hatch = new ModelRenderer(this);
        straps = new ModelRenderer(this);
        injector = new ModelRenderer(this);
        // A kind with no case here leaves every group empty.
        switch (kind) {
            case GUILLOTINE: guillotine(); break;
            case BULL: bull(); break;
            case CHAIR: chair(); break;
            case TABLE: table(); break;
            case HANGING: hanging(); break;
        }
    }

    /**
     * Each box becomes a new child at texture offset (u, v), positioned in the parent's space, so
     * moving the parent moves the box with it.
     */
    private void box(ModelRenderer parent, int u, int v, float x, float y, float z, int w, int h, int d) {
        ModelRenderer r = new ModelRenderer(this, u, v);
        r.func_78789_a(x, y, z, w, h, d);
        parent.func_78792_a(r);
    }

    /**
     * Both helpers add to frame, whose pivot render never changes; they differ only in texture
     * offset.
     */
    private void timber(float x, float y, float z, int w, int h, int d) { box(frame, 0, 0, x, y, z, w, h, d); }
    private void metal(float x, float y, float z, int w, int h, int d) { box(frame, 0, 32, x, y, z, w, h, d); }

    private void guillotine() {
        timber(-22, 0, -21, 44, 3, 42);
        timber(-18, 3, -3, 4, 55, 6);
        timber(14, 3, -3, 4, 55, 6);
        timber(-18, 56, -3, 36, 4, 6);
        timber(-12, 9, -18, 24, 3, 38);
        timber(-12, 12, -17, 3, 12, 3);
        timber(9, 12, -17, 3, 12, 3);
        timber(-14, 24, -3, 10, 5, 6);
        timber(4, 24, -3, 10, 5, 6);
        timber(-5, 29, -3, 10, 3, 6);
        metal(-14, 30, -2, 1, 25, 2);
        metal(13, 30, -2, 1, 25, 2);
        for (int x : new int[] {-17, 15}) for (int y : new int[] {5, 25, 52}) metal(x, y, -4, 2, 2, 1);
        box(blade, 0, 32, -13, 0, -1, 26, 7, 2);
        // Six overlapping steps form the slanted edge: step i starts at x -13 + 4i, reaches i
        // units higher and is 2 + i tall, e.g. i = 5 gives x 7, top -5, height 7.
        for (int i = 0; i < 6; i++) box(blade, 0, 32, -13 + i * 4, -i, -1, 5, 2 + i, 2);
        metal(19, 18, -1, 2, 14, 2);
        metal(17, 31, -2, 6, 2, 4);
        box(straps, 32, 0, -9, 12, 5, 18, 2, 3);
        box(straps, 32, 0, -9, 12, 15, 18, 2, 3);
    }

    private void bull() {
        metal(-20, 7, -21, 40, 3, 42);
        metal(-20, 10, -21, 3, 34, 42);
        metal(17, 10, -21, 3, 34, 42);
        metal(-17, 44, -21, 34, 4, 42);
        metal(-17, 9, -23, 34, 35, 2);
        metal(-17, 44, -23, 34, 2, 2);
        metal(-17, 10, 21, 4, 34, 3);
        metal(13, 10, 21, 4, 34, 3);
        metal(-13, 41, 21, 26, 3, 3);
        // The pivot sits on the door's edge at x -13, so the door box spans x 0 to 26 from it, and
        // turning the pivot swings the door about that edge.
        hatch.func_78793_a(-13, 10, 23);
        box(hatch, 0, 32, 0, 0, -1, 26, 31, 2);
        box(hatch, 32, 0, 19, 9, 1, 4, 3, 2);
        for (int x : new int[] {-17, 11}) for (int z : new int[] {-17, 11}) {
            metal(x, 0, z, 6, 10, 6);
            box(frame, 32, 0, x - 1, 0, z - 1, 8, 3, 8);
        }
        metal(-12, 33, -31, 24, 15, 13);
        metal(-10, 29, -37, 20, 10, 9);
        metal(-10, 45, -28, 4, 9, 4);
        metal(6, 45, -28, 4, 9, 4);
        metal(-14, 52, -28, 8, 3, 4);
        metal(6, 52, -28, 8, 3, 4);
        box(frame, 32, 0, -13, 40, -32, 3, 3, 3);
        box(frame, 32, 0, 10, 40, -32, 3, 3, 3);
        metal(-24, 41, -25, 7, 2, 7);
        metal(17, 41, -25, 7, 2, 7);
        metal(-2, 33, 24, 3, 13, 3);
        metal(-2, 30, 26, 3, 5, 5);
        for (int z = -18; z <= 18; z += 9) {
            metal(-22, 14, z, 2, 16, 2);
            metal(20, 14, z, 2, 16, 2);
        }
        box(frame, 32, 0, -10, 2, -14, 20, 3, 28);
        for (int x = -8; x <= 8; x += 4) metal(x, 4, -13, 1, 2, 26);
        metal(12, 48, -8, 4, 7, 4);
    }

    private void chair() {
        timber(-7, 8, -7, 14, 3, 14);
        timber(-7, 10, -7, 14, 23, 3);
        for (int x : new int[] {-7, 4}) for (int z : new int[] {-6, 4}) timber(x, 0, z, 3, 9, 3);
        timber(-8, 13, -6, 3, 3, 15);
        timber(5, 13, -6, 3, 3, 15);
        metal(-8, 8, 5, 2, 7, 2);
        metal(6, 8, 5, 2, 7, 2);
        metal(-4, 0, 8, 8, 2, 5);
        box(frame, 0, 32, -4, 32, -4, 8, 3, 8);
        metal(-2, 35, -2, 4, 3, 4);
        box(straps, 32, 0, -8, 15, 1, 4, 2, 3);
        box(straps, 32, 0, 4, 15, 1, 4, 2, 3);
        box(straps, 32, 0, -6, 10, 2, 12, 2, 3);
        box(frame, 32, 0, 4, 20, -9, 4, 7, 3);
        for (int y = 3; y < 34; y += 3) box(frame, 32, 0, 6, y, -9, 1, 2, 1);
        metal(8, 5, -5, 3, 7, 6);
    }

    private void table() {
        metal(-11, 11, -22, 22, 3, 44);
        box(frame, 0, 0, -10, 14, -21, 20, 2, 42);
        for (int x : new int[] {-9, 6}) for (int z : new int[] {-19, 16}) metal(x, 1, z, 3, 11, 3);
        metal(-9, 3, -1, 18, 2, 2);
        box(frame, 0, 0, -7, 16, -20, 14, 2, 8);
        metal(12, 0, -17, 2, 34, 2);
        metal(3, 33, -17, 11, 2, 2);
        box(frame, 0, 32, 4, 27, -17, 4, 6, 3);
        box(injector, 0, 32, 11, 0, -3, 7, 2, 2);
        box(injector, 32, 0, 8, .5f, -2.5f, 4, 1, 1);
        for (int z : new int[] {-10, 2, 15}) box(straps, 32, 0, -11, 0, z, 22, 2, 3);
        metal(-14, 12, -8, 3, 2, 16);
        metal(11, 12, -8, 3, 2, 16);
    }

    private void hanging() {
        timber(-22, 13, -22, 13, 3, 44);
        timber(9, 13, -22, 13, 3, 44);
        timber(-9, 13, -22, 18, 3, 13);
        timber(-9, 13, 9, 18, 3, 13);
        for (int x : new int[] {-20, 16}) {
            timber(x, 0, -3, 4, 77, 6);
            timber(x - 1, 0, -18, 6, 13, 5);
            timber(x - 1, 0, 13, 6, 13, 5);
        }
        timber(-22, 73, -3, 44, 4, 6);
        // Two braces mirrored by side, each tilted about z by plus or minus 0.65 rad from a pivot
        // at x plus or minus 17.
        for (int side : new int[] {-1, 1}) {
            ModelRenderer r = new ModelRenderer(this, 0, 0);
            r.func_78793_a(side * 17, 58, 0);
            r.field_78808_h = side * .65f;
            r.func_78789_a(-1, 0, -2, 2, 21, 4);
            frame.func_78792_a(r);
        }
        timber(-8, 0, 16, 16, 6, 8);
        timber(-8, 6, 16, 16, 7, 4);
        // The trapdoor pivots at x -9; render tilts it about z only while running.
        hatch.func_78793_a(-9, 13, 0);
        box(hatch, 0, 0, 0, 0, -9, 18, 3, 18);
        metal(-20, 16, -4, 4, 2, 1);
        metal(16, 16, -4, 4, 2, 1);
    }

    public void render(float t, float open, float strap, boolean running) {
        frame.func_78785_a(.0625f);
        // Blade lift in pixels: it rises linearly to 19 over t 0 to 5, holds until t 12, then
        // falls back over 33 units of t, clamped at 0. For example, t 2.5 and t 28.5 both give
        // 9.5, and t 45 or later gives 0. It is 0 whenever the device is not running.
        float blade = running ? t < 5 ? t / 5 * 19 : t < 12 ? 19 : Math.max(0, (45 - t) / 33 * 19) : 0;
        // The pivot y moves from 47 down to 28 at full lift.
        this.blade.field_78797_d = 47 - blade;
        // Set for every kind but drawn only for BULL and HANGING; open 1 turns the hatch -1.65 rad
        // about y.
        hatch.field_78796_g = open * -1.65f;
        // TABLE straps pivot at 30 - 6 * strap (strap 1 gives 24); other kinds use (1 - strap) *
        // 4, which goes from 4 at strap 0 to 0 at strap 1.
        straps.field_78797_d = kind == BlockRestraintDevice.Kind.TABLE ? 30 - strap * 6 : (1 - strap) * 4;
        injector.field_78797_d = 19;
        // The injector slides out and back once over t 0 to 30 along a half sine: t 15 gives -4,
        // and t 30 or later gives about 0.
        injector.field_78800_c = running ? -(float) Math.sin(Math.min(1, t / 30) * Math.PI) * 4 : 0;
        if (kind == BlockRestraintDevice.Kind.GUILLOTINE) this.blade.func_78785_a(.0625f);
        if (kind == BlockRestraintDevice.Kind.BULL) hatch.func_78785_a(.0625f);
        if (kind == BlockRestraintDevice.Kind.HANGING) {
            // HANGING reuses the hatch as a trapdoor. The y turn set above is cleared, and the
            // trapdoor drops about z to -1.4 rad over t 0 to 12.
            hatch.field_78796_g = 0; hatch.field_78808_h = running ? -Math.min(1, t / 12) * 1.4f : 0; hatch.func_78785_a(.0625f);
        }
        if (kind == BlockRestraintDevice.Kind.TABLE) injector.func_78785_a(.0625f);
        // Straps are drawn for every kind; BULL and HANGING add no strap boxes, so nothing shows
        // for them.
        straps.func_78785_a(.0625f);
    }
}
