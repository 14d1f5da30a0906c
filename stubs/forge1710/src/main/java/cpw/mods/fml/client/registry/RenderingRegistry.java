// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.client.registry;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;

/** Which renderer draws each mod entity class. */
public class RenderingRegistry {

    private static final Map<Class<? extends Entity>, Render> RENDERERS = new HashMap<>();

    public static void registerEntityRenderingHandler(Class<? extends Entity> entityClass, Render renderer) {
        RENDERERS.put(entityClass, renderer);
    }
}
