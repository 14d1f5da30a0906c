// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer.culling;

/** The view planes of the camera, read from the current matrices; the stand-in has no camera. */
public class ClippingHelperImpl {

    private static final ClippingHelperImpl instance = new ClippingHelperImpl();

    public static ClippingHelperImpl func_78558_a() {
        return instance;
    }
}
