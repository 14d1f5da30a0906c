// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

/** A texture atlas: keeps one icon per registered name; the stand-in's icons each span the whole atlas. */
public class TextureMap implements IIconRegister {

    public static final ResourceLocation field_110575_b = new ResourceLocation("textures/atlas/blocks.png");
    public static final ResourceLocation field_110576_c = new ResourceLocation("textures/atlas/items.png");
    private final Map<String, IIcon> icons = new HashMap<>();
    /** 0 for the blocks atlas, 1 for the items atlas (which the particles also draw from). */
    private final int field_94255_a;

    public TextureMap() {
        this(0);
    }

    public TextureMap(int type) {
        field_94255_a = type;
    }

    public int func_130086_a() {
        return field_94255_a;
    }

    public IIcon func_94245_a(String name) {
        return icons.computeIfAbsent(name, key -> new IIcon() {
            public float func_94209_e() { return 0.0F; }
            public float func_94212_f() { return 1.0F; }
            public float func_94206_g() { return 0.0F; }
            public float func_94210_h() { return 1.0F; }
        });
    }
}
