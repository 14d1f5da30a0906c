// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer;

/** Collects vertices between a start and a draw; the stand-in only counts them and draws nothing. */
public class Tessellator {

    public static final Tessellator field_78398_a = new Tessellator();
    private boolean drawing;
    private int vertexCount;

    /** Ends the shape and returns how many vertices it had. */
    public int func_78381_a() {
        if (!drawing) throw new IllegalStateException("Not tesselating!");
        drawing = false;
        int count = vertexCount;
        vertexCount = 0;
        return count;
    }

    public void func_78382_b() {
        func_78371_b(7);
    }

    public void func_78371_b(int mode) {
        if (drawing) throw new IllegalStateException("Already tesselating!");
        drawing = true;
        vertexCount = 0;
    }

    public void func_78374_a(double x, double y, double z, double u, double v) {
        func_78377_a(x, y, z);
    }

    public void func_78377_a(double x, double y, double z) {
        vertexCount++;
    }

    public void func_78386_a(float red, float green, float blue) {
    }

    public void func_78369_a(float red, float green, float blue, float alpha) {
    }

    public void func_78384_a(int color, int alpha) {
    }

    public void func_78375_b(float x, float y, float z) {
    }

    public void func_78380_c(int brightness) {
    }
}
