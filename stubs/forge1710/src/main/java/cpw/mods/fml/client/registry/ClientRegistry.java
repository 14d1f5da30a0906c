// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.client.registry;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

/** Which special renderer draws each mod tile entity class. */
public class ClientRegistry {

    private static final Map<Class<? extends TileEntity>, TileEntitySpecialRenderer> RENDERERS = new HashMap<>();

    public static void bindTileEntitySpecialRenderer(Class<? extends TileEntity> tileClass, TileEntitySpecialRenderer renderer) {
        RENDERERS.put(tileClass, renderer);
    }
}
